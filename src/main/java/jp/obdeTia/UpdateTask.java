package jp.obdeTia;

class UpdateTask implements Runnable
{
    UpdateTask(RankScreen paramRankScreen)
    {
        this.screen = paramRankScreen;
    }

    /**
     * Only reloads the banners when run.
     */
    public void run()
    {
        this.screen.adController.reload();
    }

    final RankScreen screen;
}
