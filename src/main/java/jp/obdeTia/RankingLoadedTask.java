/*
 * Refreshes the ranking view, then resets transitionState to 0 so the same ranking is not shown
 * again.
 */
package jp.obdeTia;

class RankingLoadedTask implements Runnable {
    RankingLoadedTask(RankScreen screen) {
        this.screen = screen;
    }

    public void run() {
        screen.refreshRankView();
        screen.transitionState = 0;
    }

    final RankScreen screen;
}
