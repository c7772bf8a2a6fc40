/* Stand-in for the mediba ad SDK: a banner view whose every request is answered "no ad" (no ad server here). */
package mediba.ad.sdk.android.openx;

import android.app.Activity;
import android.view.View;

import adstub.NoAdServer;

public class MasAdView extends View {
    private MasAdListener listener;

    /**
     * The sid is ignored here, while the mediba SDK sends it with its ad requests.
     */
    public MasAdView(Activity activity, String sid) {
        super(activity);
    }

    public void setAdListener(MasAdListener listener) {
        this.listener = listener;
    }

    public void start() {
        NoAdServer.answer(listener::onFailedToReceiveAd);
    }
}
