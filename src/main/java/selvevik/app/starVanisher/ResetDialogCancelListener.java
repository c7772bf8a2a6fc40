/*
 * Handles a cancel of the reset dialog the same way as its CANCEL button, so the game page takes
 * input again.
 */
package selvevik.app.starVanisher;

import android.content.DialogInterface;

import jp.obdeTia.PageController;

class ResetDialogCancelListener implements DialogInterface.OnCancelListener {
	ResetDialogCancelListener(ResetConfirmDialogTask resetDialog) {
		this.resetDialog = resetDialog;
	}

	public void onCancel(DialogInterface dialog) {
		// A back-key cancel matches CANCEL: the count is kept, the page goes to 100, and busy is
		// released.
		resetDialog.game.pageController.setPage(PageController.GAME_PAGE);
		resetDialog.game.saveData.busy = false;
	}

	final ResetConfirmDialogTask resetDialog;
}
