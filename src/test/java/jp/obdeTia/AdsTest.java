/*
 * Checks AdController and BannerAd under Robolectric. It covers where the top banner sits and how
 * it moves while the ranking is open, the per-list ad slots, the fallback between networks,
 * AdResultListener's counters and flags, when the PR ad is available, and the banner reload after
 * the ranking closes. Tests reach the ranking by queuing a touch-down PendingEvent on the game
 * page.
 */
package jp.obdeTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.ads.AdRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @After
    public void stopServer() {
        GameRun.stopServer();
    }

    static int topMargin(BannerAd banner) {
        // Reads the banner frame's top margin in pixels. A value of 0 means the frame sits at the
        // top of the root layout.
        return ((FrameLayout.LayoutParams) banner.frame.getLayoutParams()).topMargin;
    }

    @Test
    public void topBannerSitsAtTheAdOffsetMovesForTheRankingAndListSlotsComeAndGo() throws Exception {
        GameRun.startServer();
        // Ten other scores plus the player's make 11 ranks, enough for one ad row in the list.
        for (int i = 0; i < 10; i++) GameRun.score(0, "p" + i, 100 + i);
        GameRun run = new GameRun().launch().toGamePage();
        AdController ads = run.host.adController;
        BannerAd top = ads.slots.get(0);
        assertSame(run.host.rootLayout, top.frame.getParent());
        assertEquals(0, topMargin(top));

        // A touch down in slot 0 at (100, 300); on the game page any touch opens the ranking.
        ActivityHost.pendingEvents.add(new PendingEvent(PendingEvent.DOWN, 0, 100, 300));
        run.untilRankingShown();
        // With the ranking open, the top banner drops 101 game units, converted to pixels with the
        // renderer scale. At scale 1.5 the margin is 151.
        assertEquals((int) (101 * run.host.renderer.scale), topMargin(top));
        // 11 ranks: one ad row, at 11
        assertEquals(1, run.host.screen.rankEntries[0][11].slotId);
        assertTrue(ads.slots.get(1).adView != null);

        // Clicks the ranking's back button. One frame later the list's ad slot is released and the
        // banner is back at the top, still visible.
        run.host.screen.backLayout.getChildAt(0).performClick();
        run.frames(1);
        assertNull(ads.slots.get(1));
        assertEquals(0, topMargin(top));
        assertEquals(View.VISIBLE, top.frame.getVisibility());
    }

    @Test
    public void bannerAsksEachNetworkInTurnUntilEachHasFailedOnce() throws Exception {
        GameRun run = new GameRun().launch().toGamePage();
        BannerAd top = run.host.adController.slots.get(0);
        // No network delivers here, so each one is tried once and failCount equals the number of
        // networks. The refresh stays pending, and only the last network's view is left in the
        // frame.
        assertEquals(BannerAd.NETWORKS.length, top.failCount);
        assertFalse(top.received);
        assertTrue(run.host.adController.pendingRefresh);
        assertTrue(top.adView instanceof jp.co.cyberagent.AdView);
        assertEquals(1, top.frame.getChildCount());
    }

    @Test
    public void listenerCountsFailuresMarksSuccessesAndOnlyLogsTheRest() throws Exception {
        GameRun run = new GameRun().launch();
        BannerAd banner = new BannerAd(run.host, run.host.adController);
        AdResultListener listener = new AdResultListener(banner).setTag("adMob");

        // Five failure callbacks, one for each listener form, and each one adds to failCount.
        listener.onFailedToReceiveAd(null, AdRequest.ErrorCode.NO_FILL);
        listener.onFailedToReceiveAd((net.nend.android.NendAdView) null);
        listener.onFailed(null, null);
        listener.didReceiveEmptyAd();
        listener.getDisplayAdResponseFailed("none");
        assertEquals(5, banner.failCount);
        // each failure asked the next network
        assertTrue(banner.adView instanceof net.nend.android.NendAdView);

        // Points, full-screen and update failures and clicks are only logged; failCount and
        // received stay unchanged.
        listener.earnedTapPoints(3);
        listener.getFullScreenAdResponseFailed(0);
        listener.getUpdatePointsFailed("x");
        listener.onClick((net.nend.android.NendAdView) null);
        assertEquals(5, banner.failCount);
        assertFalse(banner.received);
        listener.onReceiveAd((jp.a.a.r) null);
        assertTrue(banner.received);

        // Presenting and then dismissing the full-screen overlay sets and then clears
        // overlayShown.
        listener.onPresentScreen(null);
        assertTrue(banner.overlayShown);
        listener.onDismissAdScreen(null);
        assertFalse(banner.overlayShown);

        // Tapjoy's view replaces the banner's at 320x50 units times the renderer scale
        banner.frame.setVisibility(View.INVISIBLE);
        View tapjoy = new View(run.activity);
        listener.getDisplayAdResponse(tapjoy);
        assertSame(tapjoy, banner.adView);
        assertEquals(1, banner.frame.getChildCount());
        // Width and height are rounded to the nearest pixel: at scale 1.5, 320 gives 480 and 50
        // gives 75.
        assertEquals((int) (320 * run.host.renderer.scale + 0.5f), tapjoy.getLayoutParams().width);
        assertEquals((int) (50 * run.host.renderer.scale + 0.5f), tapjoy.getLayoutParams().height);
        assertEquals(View.VISIBLE, banner.frame.getVisibility());
    }

    @Test
    public void prAdNeedsEnabledAdsAndANetworkElseTheEndArrowsHide() throws Exception {
        GameRun run = new GameRun().launch();
        AdController ads = run.host.adController;
        // Ads are enabled only when the opening ends, so the PR ad is unavailable right after
        // launch.
        assertFalse(ads.isAvailable());
        run.toGamePage();
        assertTrue(ads.isAvailable());
        ads.consume();
        run.idle();
        // The full-screen request fails here and is only logged under the tag "ad".
        assertTrue(ShadowLog.getLogsForTag("ad").stream().anyMatch(l -> l.msg.equals("fail Ad tapJoy FullScreenAd")));

        ConnectivityManager cm = (ConnectivityManager) run.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the PR ad is unavailable, so on the ranking both images of the
        // left end button are fully transparent.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(ads.isAvailable());
        ActivityHost.pendingEvents.add(new PendingEvent(PendingEvent.DOWN, 0, 100, 300));
        run.untilRankingShown();
        FrameLayout left = run.host.screen.adButtons[0];
        assertEquals(0, ((ImageView) left.getChildAt(0)).getImageAlpha());
        assertEquals(0, ((ImageView) left.getChildAt(1)).getImageAlpha());
    }

    @Test
    public void closingWithARefreshPendingReloadsTheBannersOnceTheViewsAreCleared() throws Exception {
        GameRun run = new GameRun().launch().toGamePage();
        ActivityHost.pendingEvents.add(new PendingEvent(PendingEvent.DOWN, 0, 100, 300));
        run.untilRankingShown();
        BannerAd top = run.host.adController.slots.get(0);
        View before = top.adView;
        assertTrue(run.host.adController.pendingRefresh);

        run.host.screen.backLayout.getChildAt(0).performClick();
        run.frames(1);
        // Steps frames until the banner holds a new view, which shows that the pending refresh ran
        // once the ranking's views were cleared.
        run.until(() -> top.adView != before);
        assertFalse(run.host.screen.clearPending);
        assertTrue(top.adView != before);
    }
}
