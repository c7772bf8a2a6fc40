/* Stand-in for the InMobi SDK: a banner view whose every request is answered "no ad" (no ad server here). */
package com.inmobi.androidsdk;

import android.app.Activity;
import android.view.View;

import adstub.NoAdServer;

public class IMAdView extends View {
    private IMAdListener listener;

    public IMAdView(Activity activity, String appId) {
        super(activity);
    }

    public void setIMAdListener(IMAdListener listener) {
        this.listener = listener;
    }

    public void loadNewAd(IMAdRequest request) {
        NoAdServer.answer(() -> listener.onAdRequestFailed(this, IMAdRequest.ErrorCode.NO_FILL));
    }
}
