/* Stand-in for the AdMob SDK: a banner view whose every request is answered "no ad" (no ad server here). */
package com.google.ads;

import android.app.Activity;
import android.view.View;

import adstub.NoAdServer;

public class AdView extends View implements Ad {
    private AdListener listener;

    /**
     * adUnitId is ignored here; the AdMob SDK sends it with each request.
     */
    public AdView(Activity activity, String adUnitId) {
        super(activity);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        NoAdServer.answer(() -> listener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NO_FILL));
    }
}
