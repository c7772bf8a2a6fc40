package selvevik.app.starVanisher;

import jp.obdeTia.BaseTask;

class StageContinueTask extends BaseTask
{
    StageContinueTask(BlowAwayGame game, String sound1, String sound2, String sound3, String finishDialogTitle, String finishDialogLabel)
    {
        super(sound1, sound2, sound3, finishDialogTitle, finishDialogLabel);
        this.game = game;
    }

    @Override
    public void execute()
    {
        // 2 is the number of slots checked, and it also serves as the "nothing found" marker.
        int i = 2;
        int j;
        // The entry of the current mode is preferred; otherwise the first non-null of slots 0 and 1 is
        // used.
        if(game.rankController.entries[game.mode] != null)
            j = game.mode;
        else
            j = i;
        // fall back to the first occupied entry
        if(j == i)
            for(int k = 0; k < i;)
            {
                if(game.rankController.entries[k] != null)
                {
                    j = k;
                    break;
                }
                k++;
            }

        // With no entry at all, the score message is shown and the task finishes instead of
        // selecting.
        if(j == i)
        {
            game.showScoreMessage();
            game.saveData.finish();
        } else
        {
            game.rankController.select(j);
        }
        // This advances on both paths.
        game.rankCardPromptVisits++;
        game.refresh();
    }

    @Override
    public void onCancel()
    {
        game.rankCardPromptVisits = -1;
        game.refresh();
        game.pageController.setPage(100);
    }

    @Override
    public void onRetry()
    {
        // For example, comboCounts {3, 4} gives 17.
        game.rankCardPromptVisits = 10 + (game.comboCounts[0] + game.comboCounts[1]);
        game.refresh();
        game.pageController.setPage(100);
    }

    final BlowAwayGame game;
}
