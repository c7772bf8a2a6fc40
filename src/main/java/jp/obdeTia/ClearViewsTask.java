package jp.obdeTia;

class ClearViewsTask implements Runnable
{
    ClearViewsTask(RankScreen paramRankScreen)
    {
        this.screen = paramRankScreen;
    }

    public void run()
    {
        this.screen.clearViews();
        // clearPending drops only after clearViews has returned.
        this.screen.clearPending = false;
    }

    final RankScreen screen;
}
