/* Stand-in for the Tapjoy SDK (no ad server here): one of its notifier callbacks. */
package com.tapjoy;

public interface TapjoyAwardPointsNotifier {
    void getAwardPointsResponse(String currencyName, int points);
    void getAwardPointsResponseFailed(String error);
}
