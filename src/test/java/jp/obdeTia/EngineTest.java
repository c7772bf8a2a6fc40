/*
 * Drives the engine through GameRun under Robolectric. It checks the timed opening and the loading
 * that follows it, the conversion of raw touches to game units, and the portrait and landscape
 * layouts. Frame counts are exact, so the assertions pin down the frame on which each step
 * happens.
 */
package jp.obdeTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import selvevik.app.starVanisher.BlowAwayGame;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {

    @Test
    public void startPlaysTheOpeningThenLoadsTheSaveAndEntersTheGamePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Seeded before launch, so the saved name and PR push count are read at start.
        app.getSharedPreferences("user", 0).edit().putString("name", "Ace").commit();
        app.getSharedPreferences("game_count", 0).edit().putInt("prButtonPushCount", 4).commit();
        GameRun run = new GameRun().launch();
        RankScreen screen = run.host.screen;
        assertEquals(4, screen.prButtonCount);
        assertFalse(run.host.isWide);
        // Portrait keeps the narrow layout, which is 320 game units wide.
        assertEquals(320, ActivityHost.screenWidth);

        // English: 60 frames at 30 fps; the closing fade enables the ads
        run.frames(1);
        assertEquals("op_en", screen.openingImage.name);
        // On frame 59 the intro is still running but marked finished, and the fade has enabled
        // ads; the saved name is not loaded yet.
        run.frames(58);
        assertTrue(screen.introRunning);
        assertTrue(screen.introFinished);
        assertTrue(run.host.adController.enabled);
        assertEquals("", run.host.userName);
        // Frame 60 ends the intro and loads the name and the card button image.
        run.frames(1);
        assertFalse(screen.introRunning);
        assertEquals("Ace", run.host.userName);
        assertEquals("cardbutton", screen.cardButtonImage.name);

        // Frame 61 enters the game page, and its onEnter counts the rank-card prompt down from 3
        // to 2.
        run.frames(1);
        assertEquals(PageController.GAME_PAGE, run.host.lastPage);
        assertEquals(2, ((BlowAwayGame) screen).rankCardPromptVisits);
    }

    @Test
    @Config(qualifiers = "ja")
    public void japaneseOpeningLasts180Frames() throws Exception {
        GameRun run = new GameRun().launch();
        // The Japanese opening is 180 frames, six seconds at 30 fps: still running after 179, and
        // over on the 180th.
        run.frames(179);
        assertEquals("op_jp", run.host.screen.openingImage.name);
        assertTrue(run.host.screen.introRunning);
        run.frames(1);
        assertFalse(run.host.screen.introRunning);
    }

    @Test
    public void touchReachesTheScreenInGameUnitsAndTheFingerFollowsIt() throws Exception {
        GameRun run = new GameRun().launch().toGamePage();
        long now = SystemClock.uptimeMillis();
        run.host.rootLayout.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 98, 196, 0));
        run.frames(1);
        // Pixels become game units by dividing by the scale and then removing the margin. At scale
        // 2 with no margin, (98, 196) becomes (49, 98).
        float x = 98 / run.host.renderer.scale - ActivityHost.marginX;
        float y = 196 / run.host.renderer.scale - ActivityHost.marginY;
        TouchPoint newest = (TouchPoint) run.host.touches[0].get(0);
        assertEquals(x, newest.x, 0.01);
        assertEquals(y, newest.y, 0.01);
        assertSame(run.host.screen.fingerImage, run.host.renderer.lastImage);
        // The finger image is drawn 20 units to the left of the touch.
        assertEquals(x - 20, run.host.renderer.lastX, 0.01);
        // the game's page answered the touch down by opening the ranking
        assertEquals(PageController.RANKING_PAGE, run.host.pageController.page);
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeDisplayGivesTheWideLayout() throws Exception {
        GameRun run = new GameRun().launch();
        int width = run.host.rootLayout.getWidth();
        assertTrue(run.host.isWide);
        assertFalse(run.host.isSmall);
        assertEquals(480, ActivityHost.screenWidth);
        assertEquals(320, ActivityHost.screenHeight);
        assertEquals(width, ActivityHost.fullWidth * run.host.renderer.scale, 0.01);
        // The 480-unit play area is centred in the full width; with a fullWidth of 540 the offset
        // would be 30.
        assertEquals((ActivityHost.fullWidth - 480) / 2, run.host.renderer.offsetX, 0.01);
    }
}
