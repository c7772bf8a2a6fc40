package jp.obdeTia;

import android.widget.AbsListView;
import android.widget.ListView;

class ScrollSyncListener
    implements android.widget.AbsListView.OnScrollListener
{

    ScrollSyncListener(RankScreen screen, ListView listView, int groupIndex)
    {
        this.screen = screen;
        this.listView = listView;
        this.groupIndex = groupIndex;
    }

    /**
     * Stores how far the list is scrolled past the first visible row, in unscaled units: top -30
     * px at scale 1.5 is -20, minus offsetY 92 gives -112.
     */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        if (listView.getChildAt(0) != null && screen.rankEntries != null && screen.rankEntries[groupIndex] != null && screen.rankEntries[groupIndex][firstVisibleItem] != null)
            screen.scrollOffset = listView.getChildAt(0).getTop() / screen.renderer.scale - screen.rankEntries[groupIndex][firstVisibleItem].offsetY;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
    }

    private final ListView listView;
    private final int groupIndex;
    final RankScreen screen;
}
