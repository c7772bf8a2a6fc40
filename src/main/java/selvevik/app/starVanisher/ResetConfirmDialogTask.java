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
		String str1;
		String str2;
		if (ActivityHost.isJapanese) {
			str1 = "タイトルに戻りますか？";
			// The message shows clearStreak as it is now, before OK resets it.
			str2 = game.join(new Object[]{"【注意】連続クリア回数が\nリセットされます\n\n【連続クリア：", Integer.valueOf(game.clearStreak), "回】"});
		} else if (ActivityHost.isKorean) {
			str1 = "타이틀 화면으로 돌아갑니까?";
			str2 = game.join(new Object[]{"【주의】연속 클리어 횟수가\n초기화 됩니다\n\n【연속 클리어：", Integer.valueOf(game.clearStreak), "회】"});
		} else {
			str1 = "Return to title?";
			str2 = game.join(new Object[]{"[notice] continuous stage clear count\nwill be reset.\n\n[continuous stage clear：", Integer.valueOf(game.clearStreak), " times]"});
		}
		// Cancelling with the back key behaves like CANCEL.
		new AlertDialog.Builder(game.game.activity).setTitle(str1).setMessage(str2).setNegativeButton("CANCEL", new ResetDialogCancelClickListener(this)).setPositiveButton("OK", new ResetDialogConfirmClickListener(this)).setOnCancelListener(new ResetDialogCancelListener(this)).create().show();
	}

	final BlowAwayGame game;
}
