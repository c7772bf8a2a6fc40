/*
 * Checks the game page's dialogs through GameRun: the back key's return-to-title question, the
 * rank card and Twitter prompts, and counters kept across a relaunch. start seeds the "game"
 * preferences, so a prompt due on the first visit is already open when it returns. Tests press
 * keys and dialog buttons, then assert on BlowAwayGame's fields and the saved values. Setting a
 * counter to 1 and calling onEnter by hand asks a prompt again without relaunching.
 */
package selvevik.app.starVanisher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import jp.obdeTia.GameRun;
import jp.obdeTia.PageController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameDialogsTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Seeded by start and read back after the game writes to it.
     */
    final SharedPreferences saved = app.getSharedPreferences("game", 0);

    /** Launches with these saved game values and plays to the game's page. */
    GameRun start(int rankCardPromptVisits, int twitterPromptVisits) throws Exception {
        // comboCount2 = 4 shows up as the "4 times" streak, and comboCount0 = 3 and comboCount1 =
        // 5 as the NORMAL and HARD counts. In these tests a prompt counter of -1 keeps that prompt
        // away, and 1 makes it show on this first visit.
        saved.edit().putInt("comboCount2", 4).putInt("comboCount0", 3).putInt("comboCount1", 5)
                .putInt("introTimer2", rankCardPromptVisits).putInt("fadeTimer2", twitterPromptVisits).commit();
        return new GameRun().launch().toGamePage();
    }

    static BlowAwayGame game(GameRun run) {
        return (BlowAwayGame) run.host.screen;
    }

    String dialogTitle(GameRun run) {
        return String.valueOf(shadowOf(run.dialog()).getTitle());
    }

    @Test
    public void backKeyAsksToReturnToTitleAndOnlyOkResetsTheCount() throws Exception {
        GameRun run = start(-1, -1);
        BlowAwayGame game = game(run);
        // No dialog is open yet, so the key goes to the Activity.
        run.back();
        run.frames(1);
        assertEquals("Return to title?", dialogTitle(run));
        assertTrue(String.valueOf(shadowOf(run.dialog()).getMessage()).contains("4 times"));
        // busy stays set while the question is open; each way out below (NEGATIVE, back and
        // POSITIVE) clears it.
        assertTrue(game.saveData.busy);
        run.button(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(4, game.clearStreak);
        assertFalse(game.saveData.busy);

        run.back();
        run.frames(1);
        // With the dialog open, the key goes to the dialog and closes it, which keeps the streak
        // just as NEGATIVE does.
        run.back();
        assertNull(run.dialog());
        assertEquals(4, game.clearStreak);
        assertFalse(game.saveData.busy);

        run.back();
        run.frames(1);
        run.button(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, game.clearStreak);
        assertFalse(game.saveData.busy);
        run.frames(1);
        assertNotNull(game.openingImage);
        run.toGamePage();
        assertEquals(PageController.GAME_PAGE, run.host.pageController.page);
        // With -9 as the default, a missing key would fail this check, so 0 shows the reset was
        // saved.
        assertEquals(0, saved.getInt("comboCount2", -9));
    }

    @Test
    public void rankCardPromptOpensTheRankingOnTheFirstPageWithACard() throws Exception {
        // With this card in rank_card and baseScore2 set, POSITIVE opens the ranking; the next
        // test, which lacks them, gets the score dialog instead.
        app.getSharedPreferences("rank_card", 0).edit().putInt("rank0", 2).putInt("total0", 9).putInt("score0", 3).commit();
        saved.edit().putInt("baseScore2", 1).commit();
        GameRun run = start(1, -1);
        assertEquals("rank card", dialogTitle(run));
        run.button(AlertDialog.BUTTON_POSITIVE);
        assertEquals(PageController.RANKING_PAGE, run.host.pageController.page);
        assertEquals(0, game(run).currentPage);
        assertEquals(1, game(run).rankCardPromptVisits);
        assertFalse(game(run).saveData.busy);
    }

    @Test
    public void rankCardPromptWithoutACardShowsTheScoresAndRetryOrCancelRescheduleIt() throws Exception {
        GameRun run = start(1, -1);
        BlowAwayGame game = game(run);
        run.button(AlertDialog.BUTTON_POSITIVE);
        assertEquals("score", dialogTitle(run));
        assertEquals("NORMAL: 3 times\nHARD: 5 times", String.valueOf(shadowOf(run.dialog()).getMessage()));
        assertEquals(PageController.GAME_PAGE, run.host.pageController.page);
        assertFalse(game.saveData.busy);

        // the next visit asks again: RETRY waits 10 plus the two scores
        game.rankCardPromptVisits = 1;
        // idle runs any work onEnter left on the main looper before the button is pressed.
        game.onEnter();
        run.idle();
        run.button(AlertDialog.BUTTON_NEUTRAL);
        // 10 + 3 + 5 = 18, where 3 and 5 are the NORMAL and HARD counts seeded by start; the value
        // is saved at once.
        assertEquals(18, game.rankCardPromptVisits);
        assertEquals(18, saved.getInt("introTimer2", 0));

        game.rankCardPromptVisits = 1;
        game.onEnter();
        run.idle();
        run.back();
        // Cancelling with back stores -1, the value that keeps the prompt away at start.
        assertEquals(-1, game.rankCardPromptVisits);
        assertEquals(PageController.GAME_PAGE, run.host.pageController.page);
        assertFalse(game.saveData.busy);
    }

    @Test
    public void twitterPromptOpensTheStudiosPageOnlyWithANetwork() throws Exception {
        GameRun run = start(-1, 1);
        BlowAwayGame game = game(run);
        assertEquals("Twitter", dialogTitle(run));
        run.button(AlertDialog.BUTTON_POSITIVE);
        assertEquals(-1, game.twitterPromptVisits);
        // getNextStartedActivity removes the intent it returns, so the later assertNull sees only
        // activities started after this point.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("http://twitter.com/ExampleStudio_E", opened.getDataString());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric reports a connected network until this clears it.
        shadowOf(cm).setActiveNetworkInfo(null);
        game.twitterPromptVisits = 1;
        game.onEnter();
        run.idle();
        run.button(AlertDialog.BUTTON_POSITIVE);
        assertEquals("error", dialogTitle(run));
        assertEquals(0, game.twitterPromptVisits);
        assertNull(shadowOf(app).getNextStartedActivity());

        game.twitterPromptVisits = 1;
        game.onEnter();
        run.idle();
        run.button(AlertDialog.BUTTON_NEUTRAL);
        assertEquals(50, game.twitterPromptVisits);
    }

    @Test
    public void savedCountersAreReadBackAtTheNextStart() throws Exception {
        GameRun run = start(-1, 40);
        game(run).clearStreak = 12;
        game(run).refresh();
        run.activity.finish();
        // A second run in the same test shares the application, so it reads the preferences that
        // the first run saved.
        GameRun next = new GameRun().launch().toGamePage();
        assertEquals(12, game(next).clearStreak);
        // one more visit counted
        assertEquals(38, game(next).twitterPromptVisits);
    }
}
