/* Stand-in for the Tapjoy SDK (no ad server here): one of its notifier callbacks. */
package com.tapjoy;

public interface TapjoyEarnedPointsNotifier {
    void earnedTapPoints(int points);
}
