/* Stand-in for the AdResult SDK (no ad server here): the callbacks of one banner. */
package jp.adresult;

public interface AdCallback {
    void didReceiveAd();
    void didReceiveEmptyAd();
}
