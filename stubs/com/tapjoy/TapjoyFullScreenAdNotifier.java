/* Stand-in for the Tapjoy SDK (no ad server here): one of its notifier callbacks. */
package com.tapjoy;

public interface TapjoyFullScreenAdNotifier {
    void getFullScreenAdResponse();
    void getFullScreenAdResponseFailed(int error);
}
