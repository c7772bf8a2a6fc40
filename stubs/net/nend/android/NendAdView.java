/* Stand-in for the nend SDK: a banner view whose every request is answered "no ad" (no ad server here). */
package net.nend.android;

import android.app.Activity;
import android.view.View;

import adstub.NoAdServer;

public class NendAdView extends View {
    private NendAdListener listener;

    /**
     * The apiKey is ignored here, while the nend SDK sends it with its ad requests.
     */
    public NendAdView(Activity activity, String apiKey) {
        super(activity);
    }

    public void setListener(NendAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        NoAdServer.answer(() -> listener.onFailedToReceiveAd(this));
    }
}
