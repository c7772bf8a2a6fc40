/*
 * Cancel handler for a dialog closed without a button, such as by the back key; it returns to
 * GAME_PAGE and clears saveData.busy.
 */
package selvevik.app.starVanisher;

import android.content.DialogInterface;

import jp.obdeTia.PageController;

class MenuResetDismissListener implements DialogInterface.OnCancelListener {
	public void onCancel(DialogInterface dialog) {
		menu.game.pageController.setPage(PageController.GAME_PAGE);
		menu.game.saveData.busy = false;
	}

	MenuResetDismissListener(ResetConfirmDialogTask menu) {
		this.menu = menu;
	}

	final ResetConfirmDialogTask menu;
}
