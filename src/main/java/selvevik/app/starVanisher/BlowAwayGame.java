/*
 * Keeps the game page's saved counters and answers the page's events. onLoad reads each counter
 * from the "game" store, using the field's current value as the default. refresh writes every
 * counter back under the same keys, so the two lists of keys have to stay in step when a counter
 * is added. onEnter, onTouchDown and onKey each check onGamePage first. onEnter also saves after
 * every visit, and suspend saves before it leaves.
 */
package selvevik.app.starVanisher;

import android.view.KeyEvent;

import jp.obdeTia.ActivityHost;
import jp.obdeTia.PageController;
import jp.obdeTia.RankScreen;

/**
 * The game's screen. On its page (100) the back key asks to return to the title, a touch opens
 * the ranking of the current mode with its score, and each visit counts the rank-card prompt
 * (rankCardPromptVisits) and the Twitter prompt (twitterPromptVisits) down. Nothing runs while a
 * dialog or task is busy.
 */
public class BlowAwayGame extends RankScreen {
    // continuous stage clears
    public int clearStreak;
    // the score of each ranking page
    public int[] comboCounts = new int[2];
    // the current mode, which is a ranking page
    public int mode;
    // visits until a prompt asks; -1 never asks again
    public int rankCardPromptVisits = 3;
    public int twitterPromptVisits = 5;

    /**
     * True only on GAME_PAGE with busy clear. onKey sets busy, so later keys and touches are
     * dropped until a dialog listener clears it again.
     */
    private boolean onGamePage() {
        return pageController.page == PageController.GAME_PAGE && !saveData.busy;
    }

    @Override
    public void onLoad() {
        clearStreak = saveData.getInt("game", "comboCount2", clearStreak);
        // The page scores use the keys comboCount0 and comboCount1. While comboCounts has two
        // entries, the clear streak's key comboCount2 never collides with them.
        for (int i = 0; i < comboCounts.length; i++) comboCounts[i] = saveData.getInt("game", "comboCount" + i, comboCounts[i]);
        mode = saveData.getInt("game", "baseScore2", mode);
        rankCardPromptVisits = saveData.getInt("game", "introTimer2", rankCardPromptVisits);
        twitterPromptVisits = saveData.getInt("game", "fadeTimer2", twitterPromptVisits);
    }

    public void refresh() {
        saveData.saveInt("game", "comboCount2", clearStreak);
        for (int i = 0; i < comboCounts.length; i++) saveData.saveInt("game", "comboCount" + i, comboCounts[i]);
        saveData.saveInt("game", "baseScore2", mode);
        saveData.saveInt("game", "introTimer2", rankCardPromptVisits);
        saveData.saveInt("game", "fadeTimer2", twitterPromptVisits);
    }

    /**
     * Back to the title: the values are saved, the opening plays again, then the game's page.
     */
    public void suspend() {
        refresh();
        pageController.setPage(PageController.GAME_PAGE);
        game.playOpening();
    }

    public void showScoreMessage() {
        String text = "";
        // Adds one line per ranking page, made of title, score and unit. The trim below drops the
        // newline after the last line.
        for (int i = 0; i < comboCounts.length; i++) {
            text += gameData.pageTitles[i] + ": " + comboCounts[i] + " "
                    + (ActivityHost.isJapanese ? gameData.unitLabelJapanese : gameData.unitLabel) + "\n";
        }
        saveData.showMessage(ActivityHost.isJapanese ? "\u30b9\u30b3\u30a2" : ActivityHost.isKorean ? "\uc810\uc218" : "score", text.trim());
    }

    @Override
    public void onEnter() {
        if (!onGamePage()) return;
        // A decrement that leaves a non-zero count fails this test and falls through to the next
        // branch, so both countdowns move on the same visits until the first one fires. Starting
        // from 3 and 5, visits one and two leave 2/4 and then 1/3. Visit three shows the rank-card
        // prompt, and visits four to six bring the other count to 0 and show its prompt. A count
        // of 0 or -1 skips its branch.
        if (rankCardPromptVisits > 0 && --rankCardPromptVisits == 0) {
            new StageContinueTask(this, "se_ok", "se_retry", "se_cancel",
                    ActivityHost.isJapanese ? "\u30e9\u30f3\u30af\u30ab\u30fc\u30c9" : ActivityHost.isKorean ? "\ub7ad\ud06c \uce74\ub4dc" : "rank card",
                    ActivityHost.isJapanese ? "\u30e9\u30f3\u30ad\u30f3\u30b0\u3092\u898b\u307e\u3059\u304b\uff1f"
                            : ActivityHost.isKorean ? "\ub7ad\ud0b9\uc744 \ubcf4\uc2dc\uaca0\uc2b5\ub2c8\uae4c?" : "See your ranking?").start(game);
        } else if (twitterPromptVisits > 0 && --twitterPromptVisits == 0) {
            new TwitterShareTask(this, "se_ok", "se_retry", "se_cancel", "Twitter",
                    ActivityHost.isJapanese ? "Twitter\u3067\u30d5\u30a9\u30ed\u30fc\u3057\u307e\u3059\u304b\uff1f"
                            : ActivityHost.isKorean ? "Twitter\uc5d0\uc11c \ud314\ub85c\uc6b0\ud569\ub2c8\uae4c?" : "Follow us on Twitter?").start(game);
        }
        refresh();
    }

    @Override
    public void onTouchDown(int slot, int x, int y) {
        if (!onGamePage()) return;
        // each page's own score, so that the ranking shows and sends it
        for (int i = 0; i < comboCounts.length; i++) rankScores[i] = comboCounts[i];
        rankUpdate = true;
        rankController.select(mode);
    }

    @Override
    public void onKey(int key) {
        if (!onGamePage() || key != KeyEvent.KEYCODE_BACK) return;
        // Busy is set before the dialog is posted, so touches and keys that arrive before it
        // appears are already dropped by onGamePage.
        saveData.busy = true;
        game.activity.runOnUiThread(new ResetConfirmDialogTask(this));
    }
}
