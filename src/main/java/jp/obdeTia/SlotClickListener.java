/*
 * Handles taps on a RankScreen page button, doing nothing while pageMoveFlag is nonzero. A target
 * page inside the range clears the current page's views, updates banner visibility and starts the
 * move; otherwise, if an ad is available, the tap is counted in saved data and one ad is consumed.
 */
package jp.obdeTia;

import android.view.View;

class SlotClickListener
    implements android.view.View.OnClickListener
{

    SlotClickListener(RankScreen screen, int step)
    {
        this.screen = screen;
        this.step = step;
    }

    public void onClick(View view)
    {
        if (screen.pageMoveFlag == 0)
        {
            int page = screen.currentPage;
            // pageStep is stored even when the target falls outside the page range.
            screen.pageStep = step;
            int target = page + screen.pageStep;
            // step is an offset from the current page; inside the page range it turns there,
            // otherwise a tap may spend a slot.
            if (target >= 0 && target < screen.gameData.pageCount)
            {
                if (screen.pageLayouts[page] != null)
                    screen.pageLayouts[page].removeAllViews();
                RankScreen.refreshAdVisibility(screen, page + screen.pageStep);
                screen.pageMoveFlag = 1;
            } else
            if (screen.adController.isAvailable())
            {
                screen.saveData.saveInt("game_count", "prButtonPushCount", ++screen.prButtonCount);
                screen.adController.consume();
            }
        }
    }

    private final int step;
    final RankScreen screen;
}
