/*
 * Handles the OK button of the return-to-title dialog: clearStreak is zeroed before suspend is
 * called, so suspend sees the reset count, and saveData.busy is cleared afterwards.
 */
package selvevik.app.starVanisher;

import android.content.DialogInterface;

class ResetDialogConfirmClickListener implements DialogInterface.OnClickListener {
	ResetDialogConfirmClickListener(ResetConfirmDialogTask resetDialog) {
		this.resetDialog = resetDialog;
	}

	public void onClick(DialogInterface dialog, int which) {
		resetDialog.game.clearStreak = 0;
		resetDialog.game.suspend();
		resetDialog.game.saveData.busy = false;
	}

	final ResetConfirmDialogTask resetDialog;
}
