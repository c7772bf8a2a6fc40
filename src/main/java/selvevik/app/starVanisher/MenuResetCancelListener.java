/*
 * Click handler tied to a ResetConfirmDialogTask that, whichever button was pressed, returns the
 * page controller to GAME_PAGE and clears saveData.busy without touching clearStreak.
 */
package selvevik.app.starVanisher;

import android.content.DialogInterface;

import jp.obdeTia.PageController;

class MenuResetCancelListener implements DialogInterface.OnClickListener {
	MenuResetCancelListener(ResetConfirmDialogTask menu) {
		this.menu = menu;
	}

	public void onClick(DialogInterface dialog, int which) {
		menu.game.pageController.setPage(PageController.GAME_PAGE);
		menu.game.saveData.busy = false;
	}

	final ResetConfirmDialogTask menu;
}
