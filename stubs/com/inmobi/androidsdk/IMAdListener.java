/* Stand-in for the InMobi SDK (no ad server here): the callbacks of one banner. */
package com.inmobi.androidsdk;

public interface IMAdListener {
    void onAdRequestCompleted(IMAdView view);
    void onAdRequestFailed(IMAdView view, IMAdRequest.ErrorCode error);
    void onShowAdScreen(IMAdView view);
    void onDismissAdScreen(IMAdView view);
    void onLeaveApplication(IMAdView view);
}
