/*
 * Holds the current page id, which ActivityHost.onDrawFrame compares with its last page to run
 * onLeave and onEnter.
 */
package jp.obdeTia;

/**
 * The page that runs. GAME_PAGE is the game's own page; the online ranking has RANKING_PAGE.
 */
public class PageController {
    public static final int GAME_PAGE = 100;
    public static final int RANKING_PAGE = 200;

    public int page = GAME_PAGE;

    public void setPage(int page) {
        this.page = page;
    }
}
