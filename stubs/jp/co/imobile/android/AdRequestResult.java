/* Stand-in for the i-mobile SDK (no ad server here): the result a request callback carries. */
package jp.co.imobile.android;

public class AdRequestResult {
    public final String message;

    public AdRequestResult(String message) {
        this.message = message;
    }
}
