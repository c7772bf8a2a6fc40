/*
 * Funnels the callbacks of several ad SDKs into one BannerAd. Every success callback goes through
 * onAdReceived, which sets banner.received, and every failure goes through reportFailure or
 * onAdFailed, which raise banner.failCount and call banner.refresh(). Screen open and dismiss
 * callbacks toggle banner.overlayShown. The Tapjoy display-ad response is the one callback that
 * installs a view itself, swapping it into the banner and resizing it, while the Tapjoy point and
 * full-screen callbacks only log.
 */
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
 * One instance serves one banner; because it implements every SDK's listener interface, the same
 * object can be registered with any of them, and all state it writes lives on that banner.
 */
class AdResultListener extends MasAdListener
implements AdListener, IMAdListener, com.sprout_ad.AdCallback, TapjoyAwardPointsNotifier,
    TapjoyDisplayAdNotifier, TapjoyEarnedPointsNotifier, TapjoyFullScreenAdNotifier,
    TapjoyNotifier, TapjoySpendPointsNotifier, jp.a.a.p, jp.adresult.AdCallback,
    jp.co.cyberagent.AdCallback, AdViewRequestListener, NendAdListener
{
    AdResultListener(BannerAd banner)
    {
        this.banner = banner;
    }

    /**
     * Marks success only; unlike the failure paths it neither touches failCount nor asks the
     * banner to refresh.
     */
    void onAdReceived()
    {
        AdLogger.log("onReceive  " + this.tag);
        this.banner.received = true;
    }

    /**
     * Same effect as reportFailure, but the source label is passed in instead of taken from tag;
     * the Tapjoy display-ad failure uses it with "tapJoy".
     */
    void onAdFailed(String reason, String source)
    {
        AdLogger.log("fail Ad " + reason + " " + source);
        this.banner.failCount += 1;
        this.banner.refresh();
    }

    /**
     * Each failure, whatever the SDK or reason, adds one to the banner's failCount before the
     * refresh, so the banner sees a running count of failures.
     */
    void reportFailure(String reason)
    {
        AdLogger.log("fail Ad " + reason + " " + this.tag);
        this.banner.failCount += 1;
        this.banner.refresh();
    }

    /**
     * Returns this so the tag can be set in the expression that builds the listener, as in new
     * AdResultListener(banner).setTag(name).
     */
    AdResultListener setTag(String tag)
    {
        this.tag = tag;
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

    public void earnedTapPoints(int amount)
    {
        AdLogger.log("earnedTapPoints", amount);
    }

    public void getAwardPointsResponse(String currencyName, int pointTotal)
    {
        AdLogger.log("getAwardPointsResponse", currencyName, pointTotal);
    }

    public void getAwardPointsResponseFailed(String error)
    {
        AdLogger.log("getAwardPointsResponse Failed...", error);
    }

    /**
     * Tapjoy hands over a ready view, so this path attaches and sizes it here rather than leaving
     * that to the banner.
     */
    public void getDisplayAdResponse(View view)
    {
        AdLogger.log("getDisplayAdResponse getDisplayAdResponse getDisplayAdResponse", this.banner.frame);
        // The previous view leaves its parent first, since a View that still has a parent cannot
        // be added elsewhere; that parent is taken to be a FrameLayout.
        if ((this.banner.adView != null) && (this.banner.adView.getParent() != null))
        {
            ((FrameLayout)this.banner.adView.getParent()).removeView(this.banner.adView);
        }
        this.banner.adView = view;
        // A fixed 320x50 unit size is scaled, and the added 0.5 rounds when the cast at attachView
        // truncates: at scale 1.5, 480.5 becomes 480 px wide and 75.5 becomes 75 px high.
        this.banner.adWidth = (320.0F * this.banner.host.renderer.scale + 0.5F);
        this.banner.adHeight = (50.0F * this.banner.host.renderer.scale + 0.5F);
        this.banner.attachView(view, new LinearLayout.LayoutParams((int)this.banner.adWidth, (int)this.banner.adHeight));
        // The banner's own size is measured again after the new view is attached, applied, and
        // only then is the frame shown.
        this.banner.bannerWidth = this.banner.measureWidth();
        this.banner.bannerHeight = this.banner.measureHeight();
        this.banner.applySize(this.banner.bannerWidth, this.banner.bannerHeight);
        this.banner.frame.setVisibility(View.VISIBLE);
    }

    public void getDisplayAdResponseFailed(String error)
    {
        onAdFailed("error=" + error, "tapJoy");
    }

    public void getFullScreenAdResponse()
    {
        AdLogger.log("ok Ad tapJoy FullScreenAd");
    }

    /**
     * The error code is not logged or counted; a failed full-screen ad leaves failCount and the
     * banner unchanged.
     */
    public void getFullScreenAdResponseFailed(int error)
    {
        AdLogger.log("fail Ad tapJoy FullScreenAd");
    }

    public void getSpendPointsResponse(String currencyName, int pointTotal)
    {
        AdLogger.log("getSpendPointsResponse", currencyName, pointTotal);
    }

    public void getSpendPointsResponseFailed(String error)
    {
        AdLogger.log("getSpendPointsResponse Failed...", error);
    }

    public void getUpdatePoints(String currencyName, int pointTotal)
    {
        AdLogger.log("getUpdatePoints", currencyName, pointTotal);
    }

    public void getUpdatePointsFailed(String error)
    {
        AdLogger.log("getUpdatePoints Failed...", error);
    }

    public void onAdRequestCompleted(IMAdView adView)
    {
        onAdReceived();
    }

    public void onAdRequestFailed(IMAdView adView, IMAdRequest.ErrorCode errorCode)
    {
        reportFailure("ErrorCode " + errorCode);
    }

    public void onClick(NendAdView adView)
    {
    }

    public void onCompleted(AdRequestResult result, AdView adView)
    {
        onAdReceived();
    }

    /**
     * overlayShown is true while an SDK shows its own ad screen; onPresentScreen and
     * onShowAdScreen set it, the two dismiss callbacks clear it.
     */
    public void onDismissAdScreen(IMAdView adView)
    {
        this.banner.overlayShown = false;
    }

    public void onDismissScreen(Ad ad)
    {
        this.banner.overlayShown = false;
    }

    /**
     * These failures carry no reason, so the log shows an empty reason followed by the tag.
     */
    public void onFailed(AdRequestResult result, AdView adView)
    {
        reportFailure("");
    }

    public void onFailedToReceiveAd()
    {
        reportFailure("");
    }

    public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode)
    {
        reportFailure("ErrorCode " + errorCode);
    }

    public void onFailedToReceiveAd(jp.a.a.r view)
    {
        reportFailure("");
    }

    public void onFailedToReceiveAd(NendAdView adView)
    {
        reportFailure("");
    }

    public void onFailedToReceiveRefreshedAd()
    {
        reportFailure("");
    }

    public void onLeaveApplication(Ad ad)
    {
    }

    public void onLeaveApplication(IMAdView adView)
    {
    }

    public void onPresentScreen(Ad ad)
    {
        this.banner.overlayShown = true;
    }

    public void onReceiveAd()
    {
        onAdReceived();
    }

    public void onReceiveAd(Ad ad)
    {
        onAdReceived();
    }

    public void onReceiveAd(jp.a.a.r view)
    {
        onAdReceived();
    }

    public void onReceiveAd(NendAdView adView)
    {
        onAdReceived();
    }

    public void onReceiveRefreshedAd()
    {
        onAdReceived();
    }

    public void onShowAdScreen(IMAdView adView)
    {
        this.banner.overlayShown = true;
    }

    public void onTouchAd(jp.a.a.r view)
    {
    }

    /**
     * Used only in log text; before setTag is called it is null and logs as "null".
     */
    String tag;
    BannerAd banner;
}
