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
    final SharedPreferences saved = app.getSharedPreferences("game", 0);

    /** Launches with these saved game values and plays to the game's page. */
    GameRun start(int introTimer2, int fadeTimer2) throws Exception {
        saved.edit().putInt("comboCount2", 4).putInt("comboCount0", 3).putInt("comboCount1", 5)
                .putInt("introTimer2", introTimer2).putInt("fadeTimer2", fadeTimer2).commit();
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
        run.back();
        run.frames(1);
        assertEquals("Return to title?", dialogTitle(run));
        assertTrue(String.valueOf(shadowOf(run.dialog()).getMessage()).contains("4 times"));
        assertTrue(game.saveData.busy);
        run.button(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(4, game.comboCount2);
        assertFalse(game.saveData.busy);

        run.back();
        run.frames(1);
        run.back();
        assertNull(run.dialog());
        assertEquals(4, game.comboCount2);
        assertFalse(game.saveData.busy);

        run.back();
        run.frames(1);
        run.button(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, game.comboCount2);
        assertFalse(game.saveData.busy);
        run.frames(1);
        assertNotNull(game.openingImage);
        run.toGamePage();
        assertEquals(PageController.GAME_PAGE, run.host.pageController.page);
        assertEquals(0, saved.getInt("comboCount2", -9));
    }

    @Test
    public void rankCardPromptOpensTheRankingOnTheFirstPageWithACard() throws Exception {
        app.getSharedPreferences("rank_card", 0).edit().putInt("rank0", 2).putInt("total0", 9).putInt("score0", 3).commit();
        saved.edit().putInt("baseScore2", 1).commit();
        GameRun run = start(1, -1);
        assertEquals("rank card", dialogTitle(run));
        run.button(AlertDialog.BUTTON_POSITIVE);
        assertEquals(PageController.RANKING_PAGE, run.host.pageController.page);
        assertEquals(0, game(run).currentPage);
        assertEquals(1, game(run).introTimer2);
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
        game.introTimer2 = 1;
        game.onEnter();
        run.idle();
        run.button(AlertDialog.BUTTON_NEUTRAL);
        assertEquals(18, game.introTimer2);
        assertEquals(18, saved.getInt("introTimer2", 0));

        game.introTimer2 = 1;
        game.onEnter();
        run.idle();
        run.back();
        assertEquals(-1, game.introTimer2);
        assertEquals(PageController.GAME_PAGE, run.host.pageController.page);
        assertFalse(game.saveData.busy);
    }

    @Test
    public void twitterPromptOpensTheStudiosPageOnlyWithANetwork() throws Exception {
        GameRun run = start(-1, 1);
        BlowAwayGame game = game(run);
        assertEquals("Twitter", dialogTitle(run));
        run.button(AlertDialog.BUTTON_POSITIVE);
        assertEquals(-1, game.fadeTimer2);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("http://twitter.com/ExampleStudio_E", opened.getDataString());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        game.fadeTimer2 = 1;
        game.onEnter();
        run.idle();
        run.button(AlertDialog.BUTTON_POSITIVE);
        assertEquals("error", dialogTitle(run));
        assertEquals(0, game.fadeTimer2);
        assertNull(shadowOf(app).getNextStartedActivity());

        game.fadeTimer2 = 1;
        game.onEnter();
        run.idle();
        run.button(AlertDialog.BUTTON_NEUTRAL);
        assertEquals(50, game.fadeTimer2);
    }

    @Test
    public void savedCountersAreReadBackAtTheNextStart() throws Exception {
        GameRun run = start(-1, 40);
        game(run).comboCount2 = 12;
        game(run).refresh();
        run.activity.finish();
        GameRun next = new GameRun().launch().toGamePage();
        assertEquals(12, game(next).comboCount2);
        // one more visit counted
        assertEquals(38, game(next).fadeTimer2);
    }
}
