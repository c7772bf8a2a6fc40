/*
 * A waiting runnable for a thread of its own that ends by posting UpdateTask.
 */
package jp.obdeTia;

/**
 * Waits on its own thread until the ranking's views are cleared, then reloads the banners on the
 * UI thread.
 */
class CloseWorker implements Runnable {
    CloseWorker(RankScreen screen) {
        this.screen = screen;
    }

    public void run() {
        // Checks every 10 ms until ClearViewsTask drops clearPending; an interrupt ends the wait
        // without posting the update.
        try {
            while (screen.clearPending) Thread.sleep(10);
        } catch (InterruptedException e) {
            return;
        }
        screen.game.activity.runOnUiThread(new UpdateTask(screen));
    }

    final RankScreen screen;
}
