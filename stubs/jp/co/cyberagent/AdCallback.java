/* Stand-in for the CyberAgent ad SDK (no ad server here): the callbacks of one banner. */
package jp.co.cyberagent;

public interface AdCallback {
    void didReceiveAd();
    void didFailToReceiveAdWithError();
}
