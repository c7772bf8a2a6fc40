/* Stand-in for an ad SDK shipped under the package jp.a.a: its banner view, answered "no ad" (no ad server here). */
package jp.a.a;

import android.app.Activity;
import android.view.View;

import adstub.NoAdServer;

public class r extends View {
    public r(Activity activity, String mediaId) {
        super(activity);
    }

    public void a(p listener) {
        NoAdServer.answer(() -> listener.onFailedToReceiveAd(this));
    }
}
