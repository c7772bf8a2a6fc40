package jp.obdeTia;

import android.view.View;

class EnableClickListener
    implements android.view.View.OnClickListener
{

    EnableClickListener(RankScreen paramRankScreen)
    {
        this.screen = paramRankScreen;
    }

    public void onClick(View paramView)
    {
        // Only records the tap; nothing else happens here.
        this.screen.closeRequested = true;
    }

    final RankScreen screen;
}
