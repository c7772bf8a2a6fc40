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
        if (screen.pageTurning == 0)
        {
            int i = screen.pageCursor;
            screen.cursorDelta = index;
            int j = i + screen.cursorDelta;
            // index is an offset from the current page; inside the page range it turns there,
            // otherwise a tap may spend a slot.
            if (j >= 0 && j < screen.gameData.pageCount)
            {
                if (screen.pages[i] != null)
                    screen.pages[i].removeAllViews();
                screen.openPage(i + screen.cursorDelta);
                screen.pageTurning = 1;
                screen.slotPanel.show(screen.panelMode);
            } else
            if (screen.spriteManager.hasSlot())
            {
                // Pre-increment, so the saved count includes this tap.
                screen.prefsGame.saveInt("game_count", "prButtonPushCount", ++screen.rankTapCount);
                screen.spriteManager.consume();
                screen.slotPanel.show(screen.panelMode);
            }
        }
    }

    private final int index;
    final RankScreen screen;
}
