/*
 * Task whose execute selects a rank entry for the current game mode, falling back to slots 0 and
 * 1, and shows the score message and finishes when no entry exists. onCancel and onRetry instead
 * set rankCardPromptVisits and go back to GAME_PAGE. Each path calls refresh after changing the
 * counter.
 */
package selvevik.app.starVanisher;

import jp.obdeTia.BaseTask;
import jp.obdeTia.PageController;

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
        // The value 2 is both the number of slots searched and the marker for no entry found.
        int entryCount = 2;
        int page;
        // The entry of the current mode is preferred; otherwise the first non-null of slots 0 and 1 is
        // used.
        if(game.rankController.entries[game.mode] != null)
            page = game.mode;
        else
            page = entryCount;
        // fall back to the first occupied entry
        if(page == entryCount)
            for(int k = 0; k < entryCount;)
            {
                if(game.rankController.entries[k] != null)
                {
                    page = k;
                    break;
                }
                k++;
            }

        // Example: with mode 1, entries[1] null and entries[0] set, page becomes 0; with both
        // slots null, page stays 2.
        if(page == entryCount)
        {
            game.showScoreMessage();
            game.saveData.finish();
        } else
        {
            game.rankController.select(page);
        }
        game.rankCardPromptVisits++;
        game.refresh();
    }

    @Override
    public void onCancel()
    {
        game.rankCardPromptVisits = -1;
        game.refresh();
        game.pageController.setPage(PageController.GAME_PAGE);
    }

    @Override
    public void onRetry()
    {
        // Example: comboCounts of 3 and 4 give 10 + 7 = 17.
        game.rankCardPromptVisits = 10 + (game.comboCounts[0] + game.comboCounts[1]);
        game.refresh();
        game.pageController.setPage(PageController.GAME_PAGE);
    }

    final BlowAwayGame game;
}
