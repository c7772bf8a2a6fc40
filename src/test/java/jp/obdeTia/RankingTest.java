/*
 * Tests the ranking screen end to end against a local ranking server that GameRun starts before
 * each test and stops after it. Every test starts from the same saved player and touches the game
 * page to open ranking page 0. It then checks what the renderer drew, what the list adapter
 * builds, what the arrow and back buttons do, and what is written to SharedPreferences. Other
 * players are added with GameRun.score before the ranking opens.
 */
package jp.obdeTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.SharedPreferences;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RankingTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        GameRun.startServer();
        // the player: "Ace", 20 on page 0 and 7 on page 1
        app.getSharedPreferences("user", 0).edit().putString("name", "Ace").commit();
        // BlowAwayGame.onLoad reads comboCount0 and comboCount1 into its page scores.
        app.getSharedPreferences("game", 0).edit().putInt("comboCount0", 20).putInt("comboCount1", 7).commit();
    }

    @After
    public void stopServer() {
        GameRun.stopServer();
    }

    /** Launches, plays to the game's page and touches it: the ranking of page 0 opens. */
    GameRun openRanking() throws Exception {
        GameRun run = new GameRun().launch().toGamePage();
        ActivityHost.pendingEvents.add(new PendingEvent(PendingEvent.DOWN, 0, 100, 300));
        // One frame lets the game loop deliver the queued touch, which switches to the ranking
        // page.
        run.frames(1);
        return run;
    }

    TextView cell(ListView list, int row, int id) {
        // Builds a fresh view for one row from the adapter and picks one cell by its view id.
        return (TextView) list.getAdapter().getView(row, null, list).findViewById(id);
    }

    @Test
    public void touchOpensTheRankingOfTheModeWithTheGamesScore() throws Exception {
        GameRun.score(0, "Zed", 50);
        GameRun.score(0, "Kim", 30);
        // With 50, 30 and 10 on the server, the player's 20 ranks 3rd of 4.
        GameRun.score(0, "Lou", 10);
        GameRun run = openRanking();
        RankScreen screen = run.host.screen;
        assertEquals(PageController.RANKING_PAGE, run.host.pageController.page);
        // three black frames, then the list
        run.frames(2);
        assertTrue(run.host.renderer.texts.isEmpty());
        run.untilRankingShown();
        assertEquals(3, screen.rankPositions[0]);
        assertEquals(4, screen.rankTotals[0]);
        run.frames(1);
        assertEquals("[3, /4 rank, 20, times, Ace]", run.host.renderer.texts.toString());

        ListView list = GameRun.find(run.host.rootLayout, ListView.class);
        // Four ranked rows follow row 0. Other players' names get two leading spaces, and the
        // player's own row adds "(you)".
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("  Zed", cell(list, 1, 2).getText().toString());
        assertEquals("50", cell(list, 1, 3).getText().toString());
        assertEquals("  Ace(you)", cell(list, 3, 2).getText().toString());
        assertEquals("3", cell(list, 3, 5).getText().toString());
        assertEquals("  Lou", cell(list, 4, 2).getText().toString());
    }

    @Test
    public void failedRequestShowsTheNetworkErrorAndClosesUnrankedWithCommit() throws Exception {
        GameRun.stopServer();
        GameRun run = openRanking();
        run.untilRankingShown();
        // The request has finished but failed, and the page keeps a single row.
        assertTrue(run.host.saveData.requestFinished[0]);
        assertFalse(run.host.saveData.requestSucceeded[0]);
        assertEquals(1, run.host.screen.rankEntries[0].length);
        run.frames(1);
        assertTrue(run.host.renderer.texts.contains("cannot conect network"));

        run.host.screen.backLayout.getChildAt(0).performClick();
        run.frames(1);
        assertEquals(PageController.GAME_PAGE, run.host.pageController.page);
        assertNull(run.dialog());
        // Closing still commits the player's score to rank_record, even though no rank came back.
        assertEquals(20, app.getSharedPreferences("rank_record", 0).getInt("score0", 0));
    }

    @Test
    public void arrowsTurnPagesRequestingEachOnceAndTheEndArrowShowsThePrAd() throws Exception {
        GameRun run = openRanking();
        RankScreen screen = run.host.screen;
        run.untilRankingShown();
        FrameLayout[] buttons = screen.adButtons;
        // page 0: the left arrow carries PR, the right one shows (page 1 has a score)
        assertEquals(170, ((ImageView) buttons[0].getChildAt(1)).getImageAlpha());
        assertEquals(170, ((ImageView) buttons[1].getChildAt(0)).getImageAlpha());
        assertEquals(0, ((ImageView) buttons[1].getChildAt(1)).getImageAlpha());

        // Turns to page 1, which sends its own request with score 7. As the last page, its right
        // button now shows PR.
        buttons[1].getChildAt(0).performClick();
        run.untilRankingShown();
        assertEquals(1, screen.currentPage);
        assertTrue(run.host.saveData.requestSucceeded[1]);
        assertEquals(7, screen.rankScores[1]);
        assertEquals(170, ((ImageView) buttons[1].getChildAt(1)).getImageAlpha());

        // back to page 0 from memory: no request is made, so the stopped server does not matter
        GameRun.stopServer();
        buttons[0].getChildAt(0).performClick();
        run.untilRankingShown();
        assertEquals(0, screen.currentPage);
        assertTrue(run.host.saveData.requestSucceeded[0]);
        // Two rows: the list's first row and the player's rank, which is the only entry on the
        // server.
        assertEquals(2, run.host.screen.rankEntries[0].length);

        // the PR arrow at the start counts the push and asks the PR ad
        buttons[0].getChildAt(0).performClick();
        assertEquals(0, screen.currentPage);
        // Each PR push is counted and saved under prButtonPushCount in game_count.
        assertEquals(1, screen.prButtonCount);
        assertEquals(1, app.getSharedPreferences("game_count", 0).getInt("prButtonPushCount", 0));
    }

    @Test
    public void longListGetsAdRowsAndScrollingMovesTheRowBackgrounds() throws Exception {
        for (int i = 0; i < 30; i++) GameRun.score(0, "p" + i, 100 + i);
        GameRun run = openRanking();
        RankScreen screen = run.host.screen;
        run.untilRankingShown();
        // 31 ranks: ad rows at 11 and 32, so 34 rows
        RankEntry[] rows = screen.rankEntries[0];
        // 31 ranks plus two ad rows plus row 0 make 34 rows. Ranks 1 to 10 fill rows 1 to 10,
        // ranks 11 to 30 fill rows 12 to 31, and rank 31 is row 33.
        assertEquals(34, rows.length);
        assertEquals(2, screen.adRowCount);
        assertEquals(1, rows[11].slotId);
        assertEquals(2, rows[32].slotId);
        assertEquals(31, rows[33].rank);
        assertTrue(rows[12].slotId < 0);

        // each row starts where the row above ends
        ListView list = GameRun.find(run.host.rootLayout, ListView.class);
        // Building rows 0 to 12 in order gives each of them its offsetY.
        for (int i = 0; i <= 12; i++) list.getAdapter().getView(i, null, list);
        assertEquals(50, rows[1].offsetY);
        // Ranked rows are 42 tall, so row 10 starts at 50 + 9 × 42 = 428 and row 11 at 470. The
        // 52-tall ad row then pushes row 12 to 522.
        assertEquals(50 + 9 * 42, rows[10].offsetY);
        assertEquals(52, rows[11].rowHeight);
        assertEquals(rows[11].offsetY + 52, rows[12].offsetY);

        list.scrollListBy(200);
        run.idle();
        // Scrolling the list down by 200 pixels moves the row backgrounds up, so scrollOffset
        // turns negative.
        assertTrue(screen.scrollOffset < 0);
    }

    @Test
    public void nameFieldTakesANonEmptyName() throws Exception {
        GameRun run = openRanking();
        run.untilRankingShown();
        // A touch released at (160, 80) on the ranking opens the name dialog.
        ActivityHost.pendingEvents.add(new PendingEvent(PendingEvent.UP, 0, 160, 80));
        run.frames(1);
        // An empty entry is ignored and the saved name stays.
        run.type("");
        run.button(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Ace", run.host.userName);

        ActivityHost.pendingEvents.add(new PendingEvent(PendingEvent.UP, 0, 160, 80));
        run.frames(1);
        run.type("Bob");
        run.button(AlertDialog.BUTTON_POSITIVE);
        run.frames(1);
        assertEquals("Bob", app.getSharedPreferences("user", 0).getString("name", ""));
        // The new name is saved and, after a frame, drawn on the ranking.
        assertTrue(run.host.renderer.texts.contains("Bob"));
    }

    @Test
    public void backButtonClosesTheRankingAndShowsTheSavedRankCard() throws Exception {
        GameRun run = openRanking();
        RankScreen screen = run.host.screen;
        run.untilRankingShown();
        screen.backLayout.getChildAt(0).performClick();
        run.frames(1);
        assertEquals(PageController.GAME_PAGE, run.host.pageController.page);
        // Closing drops the ranking's panels, page layouts, buttons and back layout.
        assertNull(screen.panelImages[0]);
        assertNull(screen.pageLayouts[0]);
        assertNull(screen.adButtons[0]);
        assertNull(screen.backLayout);
        // Alone on the server, the player is 1 of 1 with a score of 20, and rank_card stores the
        // same values.
        assertEquals("1 / 1 rank\n20 times", String.valueOf(org.robolectric.Shadows.shadowOf(run.dialog()).getMessage()));
        SharedPreferences card = app.getSharedPreferences("rank_card", 0);
        assertEquals(1, card.getInt("rank0", 0));
        assertEquals(20, card.getInt("score0", 0));
    }
}
