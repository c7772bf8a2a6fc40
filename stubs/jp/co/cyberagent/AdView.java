/* Stand-in for the CyberAgent ad SDK: a banner view whose every request is answered "no ad" (no ad server here). */
package jp.co.cyberagent;

import android.app.Activity;
import android.view.View;

import adstub.NoAdServer;

public class AdView extends View {
    public AdView(Activity activity, String adId) {
        super(activity);
    }

    public void request(AdCallback callback) {
        NoAdServer.answer(callback::didFailToReceiveAdWithError);
    }
}
