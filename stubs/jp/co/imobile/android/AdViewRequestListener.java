/* Stand-in for the i-mobile SDK (no ad server here): the callbacks of one banner request. */
package jp.co.imobile.android;

public interface AdViewRequestListener {
    void onCompleted(AdRequestResult result, AdView view);
    void onFailed(AdRequestResult result, AdView view);
}
