package selvevik.app.starVanisher;

import android.content.DialogInterface;

class MenuResetDismissListener implements DialogInterface.OnCancelListener {
	public void onCancel(DialogInterface paramDialogInterface) {
		// A back-key cancel mirrors the cancel button, so busy never stays set.
		menu.game.pageController.setPage(100);
		menu.game.saveData.busy = false;
	}

	MenuResetDismissListener(ResetConfirmDialogTask menu) {
		this.menu = menu;
	}

	final ResetConfirmDialogTask menu;
}
