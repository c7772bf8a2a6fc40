/*
 * Clears the ranking screen's views on the thread it runs on, then drops clearPending, which
 * CloseWorker polls.
 */
package jp.obdeTia;

class ClearViewsTask implements Runnable
{
    ClearViewsTask(RankScreen screen)
    {
        this.screen = screen;
    }

    public void run()
    {
        this.screen.clearViews();
        // clearPending drops only after clearViews has returned.
        this.screen.clearPending = false;
    }

    final RankScreen screen;
}
