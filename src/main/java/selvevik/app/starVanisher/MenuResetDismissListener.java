package selvevik.app.starVanisher;

import android.content.DialogInterface;

class MenuResetDismissListener implements DialogInterface.OnCancelListener {
	public void onCancel(DialogInterface paramDialogInterface) {
		// A back-key cancel mirrors the cancel button, so busy never stays set.
		menu.owner.pageController.setPage(100);
		menu.owner.saveData.busy = false;
	}

	MenuResetDismissListener(PowerTipsDialogTask menu) {
		this.menu = menu;
	}

	final PowerTipsDialogTask menu;
}
