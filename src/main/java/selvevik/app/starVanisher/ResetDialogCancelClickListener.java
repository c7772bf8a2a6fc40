package selvevik.app.starVanisher;

import android.content.DialogInterface;

class ResetDialogCancelClickListener implements DialogInterface.OnClickListener {
	ResetDialogCancelClickListener(ResetConfirmDialogTask resetDialog) {
		this.resetDialog = resetDialog;
	}

	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		// CANCEL keeps the clear count and returns to page 100, like a back-key cancel.
		resetDialog.game.pageController.setPage(100);
		resetDialog.game.saveData.busy = false;
	}

	final ResetConfirmDialogTask resetDialog;
}
