/* Stand-in for an ad SDK shipped under the package jp.a.a (no ad server here): its banner callbacks. */
package jp.a.a;

public interface p {
    void onReceiveAd(r view);
    void onFailedToReceiveAd(r view);
    void onTouchAd(r view);
}
