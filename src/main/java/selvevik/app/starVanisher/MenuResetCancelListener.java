package selvevik.app.starVanisher;

import android.content.DialogInterface;

class MenuResetCancelListener implements DialogInterface.OnClickListener {
	MenuResetCancelListener(ResetConfirmDialogTask menu) {
		this.menu = menu;
	}

	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		// This does the same as the dismiss path: page 100, and busy is released.
		menu.game.pageController.setPage(100);
		menu.game.saveData.busy = false;
	}

	final ResetConfirmDialogTask menu;
}
