/* Stand-in for the i-mobile SDK: a banner view whose every request is answered "no ad" (no ad server here). */
package jp.co.imobile.android;

import android.app.Activity;
import android.view.View;

import adstub.NoAdServer;

public class AdView extends View {
    public AdView(Activity activity, String spotId) {
        super(activity);
    }

    public void start(AdViewRequestListener listener) {
        NoAdServer.answer(() -> listener.onFailed(new AdRequestResult("no ad"), this));
    }
}
