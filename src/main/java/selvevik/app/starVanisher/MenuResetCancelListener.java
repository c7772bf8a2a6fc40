package selvevik.app.starVanisher;

import android.content.DialogInterface;

class MenuResetCancelListener implements DialogInterface.OnClickListener {
	MenuResetCancelListener(PowerTipsDialogTask menu) {
		this.menu = menu;
	}

	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		// This does the same as the dismiss path: page 100, and busy is released.
		menu.owner.pageController.setPage(100);
		menu.owner.saveData.busy = false;
	}

	final PowerTipsDialogTask menu;
}
