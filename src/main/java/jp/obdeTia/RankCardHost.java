/*
 * Keeps one cached rank card per ranking page. The cards are saved in the rank_card preferences
 * section under keys suffixed with the page number, such as rank1, total1 and score1. preload
 * restores them, showRankCard stores one and shows it in a dialog on the UI thread, and select
 * prepares RankScreen's fields before switching to RANKING_PAGE.
 */
package jp.obdeTia;

import android.app.AlertDialog;

/**
 * The player's rank cards, one per ranking page ({rank, total, score}, null where the player has
 * none), and the opener of the ranking screen.
 */
public class RankCardHost {
    final ActivityHost host;
    public final int[][] entries;

    RankCardHost(ActivityHost host) {
        this.host = host;
        // Rows stay null until preload or showRankCard fills them, with one row per page in
        // gameData.
        entries = new int[host.gameData.pageCount][];
    }

    /**
     * Loads the saved cards.
     */
    public void preload() {
        for (int page = 0; page < entries.length; page++) {
            int total = host.saveData.getInt("rank_card", "total" + page, 0);
            // A saved total above 0 marks a stored card; pages never saved read 0 and stay null.
            if (total > 0) {
                entries[page] = new int[] { host.saveData.getInt("rank_card", "rank" + page, 0), total,
                        host.saveData.getInt("rank_card", "score" + page, 0) };
            }
        }
    }

    /**
     * Stores the card of a page, saves it (with the ranking record after a score update) and shows it.
     */
    public void showRankCard(final int rank, final int total, final int score, final int page, boolean update) {
        entries[page] = new int[] { rank, total, score };
        host.saveData.saveInt("rank_card", "rank" + page, rank);
        host.saveData.saveInt("rank_card", "total" + page, total);
        host.saveData.saveInt("rank_card", "score" + page, score);
        // With update, the ranking record is saved through StatsStore.commit as well.
        if (update) host.saveData.commit();
        host.activity.runOnUiThread(new Runnable() {
            public void run() {
                // Example: rank 3 of 120 with score 4500 shows "3 / 120 rank" and then "4500"
                // followed by the unit label.
                String unit = ActivityHost.isJapanese ? host.gameData.unitLabelJapanese : host.gameData.unitLabel;
                new AlertDialog.Builder(host.activity)
                        .setTitle(host.gameData.pageTitles[page] + " RANK CARD")
                        .setMessage(rank + " / " + total + " rank\n" + score + " " + unit)
                        .setPositiveButton("OK", null).show();
            }
        });
    }

    /**
     * Opens the ranking screen on a page; drawRanking then requests the page, or shows it at once
     * when it is loaded.
     */
    public void select(int page) {
        RankScreen screen = host.screen;
        // The page being left is remembered before the switch.
        screen.setReturnPage(host.pageController.page);
        screen.currentPage = page;
        screen.resultPage = page;
        screen.addAndLoadImages(screen.panelImages, 2, "rank_panel");
        screen.frameCounter = 0;
        screen.pageStep = 0;
        screen.pageMoveFlag = 1;
        // The page changes last, after the screen's fields are set, so the onEnter that follows in
        // onDrawFrame sees them.
        host.pageController.setPage(PageController.RANKING_PAGE);
    }
}
