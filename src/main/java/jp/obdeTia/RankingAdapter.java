package jp.obdeTia;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Builds the rows of one ranking group. slotId 0 is the shared empty layout, a negative type a
 * ranking row, and a positive type the id of a banner shown in its place. Each call also records
 * the row's height and its offset from the top, in unscaled units, which scrolling reads back.
 */
class RankingAdapter extends BaseAdapter
{
    RankingAdapter(RankScreen paramRankScreen, int paramInt, LinearLayout paramLinearLayout, Context paramContext, int[][] paramArrayOfInt)
    {
        this.screen = paramRankScreen;
        this.groupIndex = paramInt;
        this.emptyLayout = paramLinearLayout;
        this.context = paramContext;
        this.textSizes = paramArrayOfInt;
    }

    public int getCount()
    {
        // Every entry is a row, empty and banner rows included.
        return this.screen.rankEntries[this.groupIndex].length;
    }

    public Object getItem(int paramInt)
    {
        return null;
    }

    public long getItemId(int paramInt)
    {
        return 0L;
    }

    public boolean isEnabled(int paramInt)
    {
        // No row can be clicked or selected.
        return false;
    }

    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
        int i = this.screen.rankEntries[this.groupIndex][paramInt].slotId;
        ViewGroup localViewGroup;
        if (i == 0)
        {
            // Empty rows are 50 units tall; their offsetY is never set here.
            this.screen.rankEntries[this.groupIndex][paramInt].rowHeight = 50;
            localViewGroup = this.emptyLayout;
        }
        else if (i <= 0)
        {
            // a recycled banner frame must not be reused as a ranking row
            for (int n = 0; n < this.screen.adRowCount; n++)
            {
                if (paramView == ((BannerAd)this.screen.game.adController.slots.get(this.screen.adSlotIds[n])).frame)
                    paramView = null;
            }
            FrameLayout localFrameLayout = new FrameLayout(this.context);
            localViewGroup = localFrameLayout;
            View localView;
            // The empty layout is shared, so it is never reused as a ranking row.
            if (paramView == this.emptyLayout)
                localView = null;
            else
                localView = paramView;
            if (localView == null)
            {
                FrameLayout localFrameLayout1 = new FrameLayout(this.context);
                localFrameLayout1.setBackgroundColor(Color.argb(150, 0, 0, 0));
                RelativeLayout localRelativeLayout1 = new RelativeLayout(this.context);
                RoundRectShape localRoundRectShape = new RoundRectShape(new float[] {
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F
                }, new RectF(1.0F * this.screen.renderer.scale, 0.5F * this.screen.renderer.scale, 1.0F * this.screen.renderer.scale, 0.5F * this.screen.renderer.scale), null);
                ShapeDrawable localShapeDrawable2 = new ShapeDrawable(localRoundRectShape);
                localShapeDrawable2.getPaint().setColor(Color.rgb(255, 255, 0));
                localRelativeLayout1.setBackgroundDrawable(localShapeDrawable2);
                RelativeLayout localRelativeLayout2 = new RelativeLayout(this.context);
                // Ids tie the pieces together for RelativeLayout rules and findViewById: 1 rank
                // box, 5 rank text, 2 name, 3 score, 4 label.
                localRelativeLayout2.setId(1);
                TextView localTextView1 = new TextView(this.context);
                localTextView1.setId(5);
                // Sizes set at build time are replaced for every row by textSizes further down.
                localTextView1.setTextSize(0, 22.0F * this.screen.renderer.scale);
                // Style 3 is bold italic.
                localTextView1.setTypeface(Typeface.create(Typeface.SERIF, 3));
                // A negative top padding of 2 units lifts the rank text.
                localTextView1.setPadding(0, (int)(-2.0F * this.screen.renderer.scale), 0, 0);
                RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
                // 13 centres the rank text in its box.
                localLayoutParams.addRule(13);
                localRelativeLayout2.addView(localTextView1, localLayoutParams);
                RelativeLayout.LayoutParams localLayoutParams1;
                if (this.screen.game.isWide)
                    localLayoutParams1 = new RelativeLayout.LayoutParams((int)(45.0F * this.screen.renderer.scale), (int)(27.0F * this.screen.renderer.scale));
                else
                    localLayoutParams1 = new RelativeLayout.LayoutParams((int)(40.0F * this.screen.renderer.scale), (int)(42.0F * this.screen.renderer.scale));
                // Rank box pinned left (9) and centred vertically (15); 45x27 units when wide,
                // 40x42 otherwise.
                localLayoutParams1.addRule(9);
                localLayoutParams1.addRule(15);
                ShapeDrawable localShapeDrawable3 = new ShapeDrawable(new RoundRectShape(new float[] {
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F
                }, new RectF(0.01F, 0.01F, 1.0F * this.screen.renderer.scale, 0.01F), null));
                localShapeDrawable3.getPaint().setColor(Color.rgb(255, 255, 0));
                localShapeDrawable3.setPadding(0, 0, 0, 0);
                localRelativeLayout2.setBackgroundDrawable(localShapeDrawable3);
                localRelativeLayout1.addView(localRelativeLayout2, localLayoutParams1);
                TextView localTextView2 = new TextView(this.context);
                localTextView2.setId(2);
                localTextView2.setTextSize(0, 15.0F * this.screen.renderer.scale);
                if (this.screen.game.isWide)
                    localTextView2.setPadding(0, 0, 0, 0);
                else
                    localTextView2.setPadding((int)(0.0F * this.screen.renderer.scale), (int)(0.0F * this.screen.renderer.scale), 0, 0);
                RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
                if (this.screen.game.isWide)
                {
                    localLayoutParams2.addRule(15);
                    // 1 with anchor 1 puts the name right of the rank box.
                    localLayoutParams2.addRule(1, 1);
                }
                else
                {
                    localLayoutParams2.addRule(1, 1);
                }
                localRelativeLayout1.addView(localTextView2, localLayoutParams2);
                TextView localTextView3 = new TextView(this.context);
                localTextView3.setId(3);
                localTextView3.setTextColor(Color.rgb(255, 255, 0));
                localTextView3.setTextSize(0, 20.0F * this.screen.renderer.scale);
                if (this.screen.game.isWide)
                    localTextView3.setPadding((int)(12.0F * this.screen.renderer.scale), 0, 0, 0);
                else
                    localTextView3.setPadding(0, (int)(15.0F * this.screen.renderer.scale), 0, 0);
                RelativeLayout.LayoutParams localLayoutParams3 = new RelativeLayout.LayoutParams(-2, -2);
                if (this.screen.game.isWide)
                {
                    localLayoutParams3.addRule(15);
                    // 0 with anchor 4 puts the score left of the label.
                    localLayoutParams3.addRule(0, 4);
                }
                else
                {
                    localLayoutParams3.addRule(0, 4);
                }
                localRelativeLayout1.addView(localTextView3, localLayoutParams3);
                TextView localTextView4 = new TextView(this.context);
                localTextView4.setId(4);
                String str1 = String.valueOf(ActivityHost.isJapanese ? this.screen.gameData.unitLabelJapanese : this.screen.gameData.unitLabel);
                localTextView4.setText(str1 + "  ");
                localTextView4.setTextColor(Color.rgb(255, 255, 0));
                localTextView4.setTextSize(0, 15.0F * this.screen.renderer.scale);
                RelativeLayout.LayoutParams localLayoutParams4 = new RelativeLayout.LayoutParams(-2, -2);
                // 11 pins the label right; 4 with anchor 3 aligns its bottom with the score.
                localLayoutParams4.addRule(11);
                localLayoutParams4.addRule(4, 3);
                localRelativeLayout1.addView(localTextView4, localLayoutParams4);
                // The dark frame is added first so getChildAt(0) below finds it.
                localFrameLayout.addView(localFrameLayout1);
                localFrameLayout.addView(localRelativeLayout1);
                if (this.screen.game.isWide)
                    localFrameLayout.setPadding((int)(40.0F * this.screen.renderer.scale), 0, (int)(40.0F * this.screen.renderer.scale), 0);
                else
                    localFrameLayout.setPadding((int)(28.0F * this.screen.renderer.scale), 0, (int)(28.0F * this.screen.renderer.scale), 0);
            }
            else
            {
                localFrameLayout = (FrameLayout)localView;
                localViewGroup = localFrameLayout;
            }
            // Clears the outer frame's background; the row tint lives on child 0.
            localFrameLayout.setBackgroundColor(0);
            int j = this.screen.rankEntries[this.groupIndex][paramInt].score;
            ((TextView)localFrameLayout.findViewById(5)).setText("" + j);
            ((TextView)localFrameLayout.findViewById(3)).setText("" + this.screen.rankEntries[this.groupIndex][paramInt].player.score);
            // Ids 2 to 5 take sizes from textSizes[1][0..3] in that order, so textSizes[1] needs
            // at least four values.
            for (int k = 2; k <= 5; k++)
                ((TextView)localFrameLayout.findViewById(k)).setTextSize(0, this.textSizes[1][(k - 2)] * this.screen.renderer.scale);
            // A row whose rank equals the player's rank in this group is drawn as the player's own,
            // with a light tint and the local player name.
            if (this.screen.rankPositions[this.groupIndex] == j)
            {
                localFrameLayout.getChildAt(0).setBackgroundColor(Color.argb(30, 255, 255, 0));
                ((TextView)localFrameLayout.findViewById(5)).setTextColor(Color.rgb(255, 255, 255));
                ((TextView)localFrameLayout.findViewById(2)).setTextColor(Color.rgb(255, 255, 255));
                ((TextView)localFrameLayout.findViewById(2)).setText(new StringBuilder("  ").append(this.screen.game.userName)
                        .append(ActivityHost.isJapanese ? "(あなた)" : "(you)").toString());
            }
            else
            {
                localFrameLayout.getChildAt(0).setBackgroundColor(Color.argb(150, 0, 0, 0));
                if (j == 1)
                    ((TextView)localFrameLayout.findViewById(5)).setTextColor(Color.rgb(255, 255, 0));
                else if (j == 2)
                    ((TextView)localFrameLayout.findViewById(5)).setTextColor(Color.rgb(255, 255, 0));
                else if (j <= 3)
                    ((TextView)localFrameLayout.findViewById(5)).setTextColor(Color.rgb(255, 255, 0));
                else if (j <= 5)
                    ((TextView)localFrameLayout.findViewById(5)).setTextColor(Color.rgb(255, 255, 0));
                else
                    ((TextView)localFrameLayout.findViewById(5)).setTextColor(Color.rgb(255, 255, 0));
                ((TextView)localFrameLayout.findViewById(2)).setTextColor(Color.rgb(255, 255, 255));
                ((TextView)localFrameLayout.findViewById(2)).setText("  " + this.screen.rankEntries[this.groupIndex][paramInt].player.name);
            }
            // Each row starts where the row above ends, e.g. offset 92 plus height 42 gives 134;
            // this reads index-1, so position 0 must be an empty row.
            this.screen.rankEntries[this.groupIndex][paramInt].offsetY = (this.screen.rankEntries[this.groupIndex][(paramInt - 1)].offsetY + this.screen.rankEntries[this.groupIndex][(paramInt - 1)].rowHeight);
            // Ranking rows are 27 units tall in wide layout and 42 otherwise, whatever the rank.
            if (this.screen.game.isWide)
            {
                if (j > 10)
                {
                    this.screen.rankEntries[this.groupIndex][paramInt].rowHeight = 27;
                    return localViewGroup;
                }
                this.screen.rankEntries[this.groupIndex][paramInt].rowHeight = 27;
                return localViewGroup;
            }
            if (j > 5)
            {
                this.screen.rankEntries[this.groupIndex][paramInt].rowHeight = 42;
                return localViewGroup;
            }
            this.screen.rankEntries[this.groupIndex][paramInt].rowHeight = 42;
            return localViewGroup;
        }
        else
        {
            // a positive row type shows the banner with that id in place of a ranking row
            this.screen.rankEntries[this.groupIndex][paramInt].offsetY = (this.screen.rankEntries[this.groupIndex][(paramInt - 1)].offsetY + this.screen.rankEntries[this.groupIndex][(paramInt - 1)].rowHeight);
            // Banner rows are 52 units tall and chain their offset the same way.
            this.screen.rankEntries[this.groupIndex][paramInt].rowHeight = 52;
            // adBackImage2 must leave its current parent before it is added, or Android rejects the
            // add; that parent is taken to be a FrameLayout.
            FrameLayout localParent = (FrameLayout)this.screen.adBackImage2.getParent();
            if (localParent != null)
                localParent.removeView(this.screen.adBackImage2);
            ((BannerAd)this.screen.game.adController.slots.get(i)).frame.addView(this.screen.adBackImage2);
            ((BannerAd)this.screen.game.adController.slots.get(i)).adView.bringToFront();
            localViewGroup = ((BannerAd)this.screen.game.adController.slots.get(i)).frame;
        }
        return localViewGroup;
    }

    private final LinearLayout emptyLayout;
    private final int groupIndex;
    private final int[][] textSizes;
    private final Context context;
    final RankScreen screen;
}
