/*
 * Task that opens a language-specific social page when a network is available and otherwise shows
 * a localized network error. onCancel sets twitterPromptVisits to -1 and onRetry adds 50 to it,
 * and both then call refresh.
 */
package selvevik.app.starVanisher;

import jp.obdeTia.ActivityHost;
import jp.obdeTia.BaseTask;

class TwitterShareTask extends BaseTask
{
    TwitterShareTask(BlowAwayGame game, String sound1, String sound2, String sound3, String finishDialogTitle, String finishDialogLabel)
    {
        super(sound1, sound2, sound3, finishDialogTitle, finishDialogLabel);
        this.game = game;
    }

    @Override
    public void execute()
    {
        // Without a network only an error is shown; twitterPromptVisits is left as it is and
        // nothing is refreshed.
        if(game.saveData.isNetworkAvailable()) 
        {
			// The language flags are checked in the same order as elsewhere: Japanese first, then
			// Korean, with English as the fallback.
			if (ActivityHost.isJapanese)
				game.saveData.openUrl("http://twitter.com/ExampleStudio_J");
			else if (ActivityHost.isKorean)
				game.saveData.openUrl("http://twitter.com/ExampleStudio_K");
			else
				game.saveData.openUrl("http://twitter.com/ExampleStudio_E");
                
            // After the page is opened, the counter is set to -1, the same value onCancel uses.
            game.twitterPromptVisits = -1;
            game.refresh();
            return;
        }
		if (ActivityHost.isJapanese)
			game.saveData.showMessage("エラー", "ネットワークに接続できませんでした");
		else if (ActivityHost.isKorean)
			game.saveData.showMessage("에러", "네트워크에 접속되지 않습니다");
		else
			game.saveData.showMessage("error", "Could not connect to the Network");
    }

    @Override
    public void onCancel()
    {
        game.twitterPromptVisits = -1;
        game.refresh();
    }

    @Override
    public void onRetry()
    {
        // Example: a count of 10 becomes 60.
        game.twitterPromptVisits += 50;
        game.refresh();
    }

    final BlowAwayGame game;
}
