/*
 * Holds one banner's frame and tries the ad networks by index. load starts at network 0. refresh
 * uses failCount as the index of the next network to try. request builds that network's view,
 * registers a listener tagged with the network's name, starts the load, and puts the view into the
 * frame at the scaled 320x50 size.
 */
package jp.obdeTia;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.ads.AdRequest;
import com.inmobi.androidsdk.IMAdRequest;
import com.inmobi.androidsdk.IMAdView;
import com.tapjoy.TapjoyConnect;

import mediba.ad.sdk.android.openx.MasAdView;

import net.nend.android.NendAdView;

/**
 * One banner in its frame. It asks the ad networks in turn, one AdResultListener tagged with the
 * network's name each: a failure moves on to the next network, until each has failed once.
 */
public class BannerAd {
    // in the order of the ad_ids setting
    static final String[] NETWORKS = { "adMob", "inMobi", "tapJoy", "imobile", "mediba", "nend", "sprout", "aa", "adresult", "cyberagent" };

    final AdController controller;
    public final ActivityHost host;
    public final FrameLayout frame;
    public View adView;
    public boolean received;
    public int failCount;
    public boolean overlayShown;
    /**
     * Pixel size of the last requested banner: 320x50 game units times the renderer's scale.
     */
    public float adWidth, adHeight;
    public int bannerWidth, bannerHeight;

    BannerAd(ActivityHost host, AdController controller) {
        this.host = host;
        this.controller = controller;
        frame = new FrameLayout(host.activity);
    }

    public void load() {
        received = false;
        failCount = 0;
        request(0);
    }

    /**
     * Asks the next network after a failure; once every network has failed, the banner waits
     * for the controller's next reload.
     */
    public void refresh() {
        // failCount is also the index of the next network; at 10, NETWORKS.length, every network
        // has been tried, and the banner waits for AdController.reload.
        if (failCount < NETWORKS.length) request(failCount);
        else controller.pendingRefresh = true;
    }

    void request(int network) {
        Activity activity = host.activity;
        // The listener's tag and the ad id both come from the same index as the network.
        AdResultListener listener = new AdResultListener(this).setTag(NETWORKS[network]);
        String id = host.gameData.adIds[network];
        View view;
        switch (network) {
        case 0:
            com.google.ads.AdView adMob = new com.google.ads.AdView(activity, id);
            adMob.setAdListener(listener);
            adMob.loadAd(new AdRequest());
            view = adMob;
            break;
        case 1:
            IMAdView inMobi = new IMAdView(activity, id);
            inMobi.setIMAdListener(listener);
            inMobi.loadNewAd(new IMAdRequest());
            view = inMobi;
            break;
        case 2:
            // Tapjoy hands its view over in getDisplayAdResponse
            TapjoyConnect.getTapjoyConnectInstance().getDisplayAd(listener);
            // Returns before the size and attach steps, so this branch does not change the frame
            // here.
            return;
        case 3:
            jp.co.imobile.android.AdView imobile = new jp.co.imobile.android.AdView(activity, id);
            imobile.start(listener);
            view = imobile;
            break;
        case 4:
            MasAdView mediba = new MasAdView(activity, id);
            mediba.setAdListener(listener);
            mediba.start();
            view = mediba;
            break;
        case 5:
            NendAdView nend = new NendAdView(activity, id);
            nend.setListener(listener);
            nend.loadAd();
            view = nend;
            break;
        case 6:
            com.sprout_ad.AdView sprout = new com.sprout_ad.AdView(activity, id);
            sprout.request(listener);
            view = sprout;
            break;
        case 7:
            jp.a.a.r aa = new jp.a.a.r(activity, id);
            aa.a(listener);
            view = aa;
            break;
        case 8:
            jp.adresult.AdView adResult = new jp.adresult.AdView(activity, id);
            adResult.request(listener);
            view = adResult;
            break;
        default:
            jp.co.cyberagent.AdView cyberAgent = new jp.co.cyberagent.AdView(activity, id);
            cyberAgent.request(listener);
            view = cyberAgent;
            break;
        }
        // Example: at scale 3.375 the banner is 1080x168 pixels, with 168.75 truncated.
        adWidth = 320 * host.renderer.scale;
        adHeight = 50 * host.renderer.scale;
        attachView(view, new FrameLayout.LayoutParams((int) adWidth, (int) adHeight, Gravity.CENTER_HORIZONTAL));
    }

    /**
     * The view replaces the banner's former one in the frame.
     */
    public void attachView(View view, ViewGroup.LayoutParams params) {
        // The former view is detached from its parent before the new one is added to the frame.
        if (adView != null && adView != view && adView.getParent() != null) ((ViewGroup) adView.getParent()).removeView(adView);
        adView = view;
        frame.addView(view, params);
    }

    /**
     * Both measures read the layout params rather than a measured size, and both need adView to be
     * set.
     */
    public int measureWidth() {
        return adView.getLayoutParams().width;
    }

    public int measureHeight() {
        return adView.getLayoutParams().height;
    }

    /**
     * Centres the banner's view at that size.
     */
    public void applySize(int width, int height) {
        // Replaces the params outright, so the gravity is always CENTER_HORIZONTAL.
        adView.setLayoutParams(new FrameLayout.LayoutParams(width, height, Gravity.CENTER_HORIZONTAL));
    }
}
