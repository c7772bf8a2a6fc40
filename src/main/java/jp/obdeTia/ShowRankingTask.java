/*
 * Makes the ranking's ad views and enables touches on the UI thread, restoring a pending load
 * state.
 */
package jp.obdeTia;

/**
 * Runs on the UI thread at the first black frame of the ranking: makes the overlays and lets
 * touches through. A ranking that arrived before (state 1) goes back into transitionState, so
 * RankingLoadedTask shows it once.
 */
class ShowRankingTask implements Runnable {
    ShowRankingTask(RankScreen screen, int state) {
        this.screen = screen;
        this.state = state;
    }

    public void run() {
        screen.createAdViews();
        screen.touchEnabled = true;
        // Only state 1 is written back; any other state leaves transitionState as it is.
        if (state == 1) screen.transitionState = 1;
    }

    final RankScreen screen;
    final int state;
}
