/* Stand-in for the nend SDK (no ad server here): the callbacks of one banner. */
package net.nend.android;

public interface NendAdListener {
    void onReceiveAd(NendAdView view);
    void onFailedToReceiveAd(NendAdView view);
    void onClick(NendAdView view);
}
