package jp.obdeTia;

import android.view.View;

class BackClickListener
    implements android.view.View.OnClickListener
{

    BackClickListener(RankScreen paramRankScreen)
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
