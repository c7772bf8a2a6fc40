/* Stand-in for the mediba ad SDK (no ad server here): the callbacks of one banner. */
package mediba.ad.sdk.android.openx;

public abstract class MasAdListener {
    public abstract void onReceiveAd();
    public abstract void onFailedToReceiveAd();
    public abstract void onReceiveRefreshedAd();
    public abstract void onFailedToReceiveRefreshedAd();
}
