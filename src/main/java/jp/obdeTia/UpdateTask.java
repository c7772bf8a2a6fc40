package jp.obdeTia;

class UpdateTask implements Runnable
{
    UpdateTask(RankScreen screen)
    {
        this.screen = screen;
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
