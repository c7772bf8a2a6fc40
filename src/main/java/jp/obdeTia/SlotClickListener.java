package jp.obdeTia;

import android.view.View;

class SlotClickListener
    implements android.view.View.OnClickListener
{

    SlotClickListener(RankScreen paramRankScreen, int paramInt)
    {
        screen = paramRankScreen;
        index = paramInt;
    }

    public void onClick(View paramView)
    {
        // Taps are ignored while a page turn is running.
        if (screen.pageMoveFlag == 0)
        {
            int i = screen.currentPage;
            screen.pageStep = index;
            int j = i + screen.pageStep;
            // index is an offset from the current page; inside the page range it turns there,
            // otherwise a tap may spend a slot.
            if (j >= 0 && j < screen.gameData.pageCount)
            {
                if (screen.pageLayouts[i] != null)
                    screen.pageLayouts[i].removeAllViews();
                RankScreen.refreshAdVisibility(screen, i + screen.pageStep);
                screen.pageMoveFlag = 1;
            } else
            if (screen.adController.isAvailable())
            {
                // Pre-increment, so the saved count includes this tap.
                screen.saveData.saveInt("game_count", "prButtonPushCount", ++screen.prButtonCount);
                screen.adController.consume();
            }
        }
    }

    private final int index;
    final RankScreen screen;
}
