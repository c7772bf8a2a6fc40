/* Stand-in for the Tapjoy SDK (no ad server here): one of its notifier callbacks. */
package com.tapjoy;

public interface TapjoyNotifier {
    void getUpdatePoints(String currencyName, int points);
    void getUpdatePointsFailed(String error);
}
