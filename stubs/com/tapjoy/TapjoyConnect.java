/*
 * Stand-in for the Tapjoy SDK: the display (banner) and full-screen ad requests, each answered
 * "no ad" through its notifier (no ad server here).
 */
package com.tapjoy;

import adstub.NoAdServer;

public class TapjoyConnect {
    private static final TapjoyConnect INSTANCE = new TapjoyConnect();

    /**
     * Never null here; the Tapjoy SDK returns null until requestTapjoyConnect has run.
     */
    public static TapjoyConnect getTapjoyConnectInstance() {
        return INSTANCE;
    }

    public void getDisplayAd(TapjoyDisplayAdNotifier notifier) {
        NoAdServer.answer(() -> notifier.getDisplayAdResponseFailed("no ad"));
    }

    public void getFullScreenAd(TapjoyFullScreenAdNotifier notifier) {
        NoAdServer.answer(() -> notifier.getFullScreenAdResponseFailed(0));
    }
}
