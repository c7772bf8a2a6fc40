package selvevik.app.starVanisher;

import android.content.DialogInterface;

class ResetDialogCancelListener implements DialogInterface.OnCancelListener {
	ResetDialogCancelListener(ResetConfirmDialogTask resetDialog) {
		this.resetDialog = resetDialog;
	}

	public void onCancel(DialogInterface paramDialogInterface) {
		// A back-key cancel matches CANCEL: the count is kept, the page goes to 100, and busy is
		// released.
		resetDialog.game.pageController.setPage(100);
		resetDialog.game.saveData.busy = false;
	}

	final ResetConfirmDialogTask resetDialog;
}
