package jp.obdeTia;

import android.widget.AbsListView;
import android.widget.ListView;

class ScrollSyncListener
    implements android.widget.AbsListView.OnScrollListener
{

    ScrollSyncListener(RankScreen paramRankScreen, ListView paramListView, int paramInt)
    {
        screen = paramRankScreen;
        listView = paramListView;
        groupIndex = paramInt;
    }

    /**
     * Stores how far the list is scrolled past the first visible row, in unscaled units: top -30
     * px at scale 1.5 is -20, minus offsetY 92 gives -112.
     */
    public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3)
    {
        if (listView.getChildAt(0) != null && screen.rankEntries != null && screen.rankEntries[groupIndex] != null && screen.rankEntries[groupIndex][paramInt1] != null)
            screen.scrollOffset = (float)listView.getChildAt(0).getTop() / screen.renderer.scale - (float)screen.rankEntries[groupIndex][paramInt1].offsetY;
    }

    public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt)
    {
    }

    private final ListView listView;
    private final int groupIndex;
    final RankScreen screen;
}
