/*
 * A click listener that only flags a close request on the ranking screen by setting
 * closeRequested.
 */
package jp.obdeTia;

import android.view.View;

class BackClickListener
    implements android.view.View.OnClickListener
{

    BackClickListener(RankScreen screen)
    {
        this.screen = screen;
    }

    public void onClick(View view)
    {
        // Only records the tap; nothing else happens here.
        this.screen.closeRequested = true;
    }

    final RankScreen screen;
}
