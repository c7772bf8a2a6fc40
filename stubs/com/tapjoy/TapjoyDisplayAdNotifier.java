/* Stand-in for the Tapjoy SDK (no ad server here): one of its notifier callbacks. */
package com.tapjoy;

public interface TapjoyDisplayAdNotifier {
    void getDisplayAdResponse(android.view.View view);
    void getDisplayAdResponseFailed(String error);
}
