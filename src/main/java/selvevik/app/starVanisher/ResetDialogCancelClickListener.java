/*
 * Handles the CANCEL button of the return-to-title dialog: the game goes back to GAME_PAGE,
 * saveData.busy is cleared and clearStreak is kept.
 */
package selvevik.app.starVanisher;

import android.content.DialogInterface;

import jp.obdeTia.PageController;

class ResetDialogCancelClickListener implements DialogInterface.OnClickListener {
	ResetDialogCancelClickListener(ResetConfirmDialogTask resetDialog) {
		this.resetDialog = resetDialog;
	}

	public void onClick(DialogInterface dialog, int which) {
		resetDialog.game.pageController.setPage(PageController.GAME_PAGE);
		resetDialog.game.saveData.busy = false;
	}

	final ResetConfirmDialogTask resetDialog;
}
