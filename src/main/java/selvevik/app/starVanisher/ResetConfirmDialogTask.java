package selvevik.app.starVanisher;

import android.app.AlertDialog;

import jp.obdeTia.ActivityHost;

/**
 * Asks before going back to the title. Every way of closing clears saveData.busy, and only OK
 * resets clearStreak.
 */
class ResetConfirmDialogTask implements Runnable {
	ResetConfirmDialogTask(BlowAwayGame game){this.game = game;}
	
	public void run() {
		String title;
		String message;
		if (ActivityHost.isJapanese) {
			title = "タイトルに戻りますか？";
			// The message shows clearStreak as it is now, before OK resets it.
			message = game.join("【注意】連続クリア回数が\nリセットされます\n\n【連続クリア：", game.clearStreak, "回】");
		} else if (ActivityHost.isKorean) {
			title = "타이틀 화면으로 돌아갑니까?";
			message = game.join("【주의】연속 클리어 횟수가\n초기화 됩니다\n\n【연속 클리어：", game.clearStreak, "회】");
		} else {
			title = "Return to title?";
			message = game.join("[notice] continuous stage clear count\nwill be reset.\n\n[continuous stage clear：", game.clearStreak, " times]");
		}
		// Cancelling with the back key behaves like CANCEL.
		new AlertDialog.Builder(game.game.activity).setTitle(title).setMessage(message).setNegativeButton("CANCEL", new ResetDialogCancelClickListener(this)).setPositiveButton("OK", new ResetDialogConfirmClickListener(this)).setOnCancelListener(new ResetDialogCancelListener(this)).create().show();
	}

	final BlowAwayGame game;
}
