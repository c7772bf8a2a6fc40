package jp.obdeTia;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.inmobi.androidsdk.IMAdListener;
import com.inmobi.androidsdk.IMAdRequest;
import com.inmobi.androidsdk.IMAdView;
import com.tapjoy.TapjoyAwardPointsNotifier;
import com.tapjoy.TapjoyDisplayAdNotifier;
import com.tapjoy.TapjoyEarnedPointsNotifier;
import com.tapjoy.TapjoyFullScreenAdNotifier;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoySpendPointsNotifier;

import jp.co.imobile.android.AdRequestResult;
import jp.co.imobile.android.AdView;
import jp.co.imobile.android.AdViewRequestListener;

import mediba.ad.sdk.android.openx.MasAdListener;

import net.nend.android.NendAdListener;
import net.nend.android.NendAdView;

/**
 * One listener shared by every ad network's callbacks for a single BannerAd. Any success sets
 * received; any failure bumps failCount and calls refresh on the banner.
 */
class AdResultListener extends MasAdListener
implements AdListener, IMAdListener, com.sprout_ad.AdCallback, TapjoyAwardPointsNotifier,
    TapjoyDisplayAdNotifier, TapjoyEarnedPointsNotifier, TapjoyFullScreenAdNotifier,
    TapjoyNotifier, TapjoySpendPointsNotifier, jp.a.a.p, jp.adresult.AdCallback,
    jp.co.cyberagent.AdCallback, AdViewRequestListener, NendAdListener
{
    AdResultListener(BannerAd paramBannerAd)
    {
        this.state = paramBannerAd;
    }

    void onAdReceived()
    {
        AdLogger.log("onReceive  " + this.tag);
        this.state.received = true;
    }

    /**
     * Failure whose source name is passed in rather than taken from tag; it counts the same as
     * reportFailure.
     */
    void onAdFailed(String paramString1, String paramString2)
    {
        AdLogger.log("fail Ad " + paramString1 + " " + paramString2);
        this.state.failCount += 1;
        this.state.refresh();
    }

    /**
     * Counts a failure against the banner and refreshes it. failCount is never reset in this
     * class, not even on a later success.
     */
    void reportFailure(String paramString)
    {
        AdLogger.log("fail Ad " + paramString + " " + this.tag);
        this.state.failCount += 1;
        this.state.refresh();
    }

    /**
     * Returns this so the tag can be set where the listener is created.
     */
    AdResultListener setTag(String paramString)
    {
        this.tag = paramString;
        return this;
    }

    public void didFailToReceiveAdWithError()
    {
        reportFailure("error");
    }

    public void didReceiveAd()
    {
        onAdReceived();
    }

    public void didReceiveEmptyAd()
    {
        reportFailure("empty");
    }

    public void earnedTapPoints(int paramInt)
    {
        // The point callbacks below only log; they change no banner state.
        AdLogger.log("earnedTapPoints", Integer.valueOf(paramInt));
    }

    public void getAwardPointsResponse(String paramString, int paramInt)
    {
        AdLogger.log("getAwardPointsResponse", paramString, Integer.valueOf(paramInt));
    }

    public void getAwardPointsResponseFailed(String paramString)
    {
        AdLogger.log("getAwardPointsResponse Failed...", paramString);
    }

    /**
     * Tapjoy hands over a ready view, which replaces whatever adView the banner held.
     */
    public void getDisplayAdResponse(View paramView)
    {
        AdLogger.log("getDisplayAdResponse getDisplayAdResponse getDisplayAdResponse", this.state.frame);
        // The old view must leave its parent first; that parent is taken to be a FrameLayout.
        if ((this.state.adView != null) && (this.state.adView.getParent() != null))
        {
            FrameLayout localFrameLayout = (FrameLayout)this.state.adView.getParent();
            localFrameLayout.removeView(this.state.adView);
        }
        this.state.adView = paramView;
        // Fixed 320x50 banner in pixels; the +0.5 rounds to nearest on the int cast. Scale 1.33
        // gives 426.1, so 426 wide.
        this.state.adWidth = (320.0F * this.state.host.renderer.scale + 0.5F);
        this.state.adHeight = (50.0F * this.state.host.renderer.scale + 0.5F);
        this.state.attachView(paramView, new LinearLayout.LayoutParams((int)this.state.adWidth, (int)this.state.adHeight));
        // Measured only after attaching, so the size reflects the new view.
        this.state.bannerWidth = this.state.measureWidth();
        this.state.bannerHeight = this.state.measureHeight();
        this.state.applySize(this.state.bannerWidth, this.state.bannerHeight);
        // 0 is View.VISIBLE.
        this.state.frame.setVisibility(0);
    }

    public void getDisplayAdResponseFailed(String paramString)
    {
        // Uses the fixed source name tapJoy instead of tag in the log.
        onAdFailed("error=" + paramString, "tapJoy");
    }

    public void getFullScreenAdResponse()
    {
        AdLogger.log("ok Ad tapJoy FullScreenAd");
    }

    public void getFullScreenAdResponseFailed(int paramInt)
    {
        // Full-screen results only log; they never touch failCount or refresh.
        AdLogger.log("fail Ad tapJoy FullScreenAd");
    }

    public void getSpendPointsResponse(String paramString, int paramInt)
    {
        AdLogger.log("getSpendPointsResponse", paramString, Integer.valueOf(paramInt));
    }

    public void getSpendPointsResponseFailed(String paramString)
    {
        AdLogger.log("getSpendPointsResponse Failed...", paramString);
    }

    public void getUpdatePoints(String paramString, int paramInt)
    {
        AdLogger.log("getUpdatePoints", paramString, Integer.valueOf(paramInt));
    }

    public void getUpdatePointsFailed(String paramString)
    {
        AdLogger.log("getUpdatePoints Failed...", paramString);
    }

    public void onAdRequestCompleted(IMAdView paramIMAdView)
    {
        onAdReceived();
    }

    public void onAdRequestFailed(IMAdView paramIMAdView, IMAdRequest.ErrorCode paramErrorCode)
    {
        reportFailure("ErrorCode " + paramErrorCode);
    }

    public void onClick(NendAdView paramNendAdView)
    {
    }

    public void onCompleted(AdRequestResult paramAdRequestResult, AdView paramAdView)
    {
        onAdReceived();
    }

    /**
     * overlayShown is set when a network presents its screen and cleared when it is dismissed.
     */
    public void onDismissAdScreen(IMAdView paramIMAdView)
    {
        this.state.overlayShown = false;
    }

    public void onDismissScreen(Ad paramAd)
    {
        this.state.overlayShown = false;
    }

    public void onFailed(AdRequestResult paramAdRequestResult, AdView paramAdView)
    {
        // An empty reason still counts as a failure.
        reportFailure("");
    }

    public void onFailedToReceiveAd()
    {
        reportFailure("");
    }

    public void onFailedToReceiveAd(Ad paramAd, AdRequest.ErrorCode paramErrorCode)
    {
        reportFailure("ErrorCode " + paramErrorCode);
    }

    public void onFailedToReceiveAd(jp.a.a.r paramR)
    {
        reportFailure("");
    }

    public void onFailedToReceiveAd(NendAdView paramNendAdView)
    {
        reportFailure("");
    }

    public void onFailedToReceiveRefreshedAd()
    {
        reportFailure("");
    }

    public void onLeaveApplication(Ad paramAd)
    {
    }

    public void onLeaveApplication(IMAdView paramIMAdView)
    {
    }

    public void onPresentScreen(Ad paramAd)
    {
        this.state.overlayShown = true;
    }

    public void onReceiveAd()
    {
        onAdReceived();
    }

    public void onReceiveAd(Ad paramAd)
    {
        onAdReceived();
    }

    public void onReceiveAd(jp.a.a.r paramR)
    {
        onAdReceived();
    }

    public void onReceiveAd(NendAdView paramNendAdView)
    {
        onAdReceived();
    }

    public void onReceiveRefreshedAd()
    {
        onAdReceived();
    }

    public void onShowAdScreen(IMAdView paramIMAdView)
    {
        this.state.overlayShown = true;
    }

    public void onTouchAd(jp.a.a.r paramR)
    {
    }

    String tag;
    BannerAd state;
}
