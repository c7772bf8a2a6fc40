/*
 * Supplies the rows of one group of the ranking list, reading entries from
 * screen.rankEntries[groupIndex] and writing each entry's rowHeight and offsetY back as its row is
 * built. offsetY is the running sum of the heights of the rows above, so a row's value rests on
 * the entry before it having been filled in. ScrollSyncListener later subtracts that offset from
 * the first visible child's top. Ranking rows are FrameLayouts whose text views are found again by
 * fixed ids, while banner rows hand back frames owned by game.adController, which is why the two
 * kinds must never be recycled into each other.
 */
package jp.obdeTia;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;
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
    RankingAdapter(RankScreen screen, int groupIndex, LinearLayout emptyLayout, Context context, int[][] textSizes)
    {
        this.screen = screen;
        this.groupIndex = groupIndex;
        this.emptyLayout = emptyLayout;
        this.context = context;
        this.textSizes = textSizes;
    }

    /**
     * Counts every entry in the group, empty and banner entries included, so each one becomes a
     * list row.
     */
    public int getCount()
    {
        return this.screen.rankEntries[this.groupIndex].length;
    }

    public Object getItem(int position)
    {
        return null;
    }

    public long getItemId(int position)
    {
        return 0L;
    }

    /**
     * No row can be clicked or selected, whether ranking, empty or banner.
     */
    public boolean isEnabled(int position)
    {
        return false;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        // The entry's slotId picks the row kind; the ranking branch covers negative values.
        int slotId = this.screen.rankEntries[this.groupIndex][position].slotId;
        ViewGroup rowView;
        if (slotId == 0)
        {
            // Empty rows are 50 units tall; their offsetY is never set here.
            this.screen.rankEntries[this.groupIndex][position].rowHeight = 50;
            rowView = this.emptyLayout;
        }
        else if (slotId <= 0)
        {
            // a recycled banner frame must not be reused as a ranking row
            for (int n = 0; n < this.screen.adRowCount; n++)
            {
                // Compares the recycled view with the frame of each banner shown on this screen
                // (adSlotIds[0] to adSlotIds[adRowCount - 1]); a match is dropped so a fresh
                // ranking row is built instead.
                if (convertView == this.screen.game.adController.slots.get(this.screen.adSlotIds[n]).frame)
                    convertView = null;
            }
            // A new FrameLayout is made on every call and replaced below by the recycled row when
            // one is usable.
            FrameLayout row = new FrameLayout(this.context);
            rowView = row;
            View recycled;
            // The shared empty layout is not a ranking row, so it is never reused as one.
            if (convertView == this.emptyLayout)
                recycled = null;
            else
                recycled = convertView;
            if (recycled == null)
            {
                // The tint becomes child 0 of the row, which the colouring further down reaches
                // through getChildAt(0).
                FrameLayout tint = new FrameLayout(this.context);
                tint.setBackgroundColor(Color.argb(150, 0, 0, 0));
                RelativeLayout content = new RelativeLayout(this.context);
                // Zero corner radii with an inset rect draw a yellow frame around the content, 1
                // unit thick at the sides and 0.5 unit at top and bottom.
                RoundRectShape contentShape = new RoundRectShape(new float[] {
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F
                }, new RectF(1.0F * this.screen.renderer.scale, 0.5F * this.screen.renderer.scale, 1.0F * this.screen.renderer.scale, 0.5F * this.screen.renderer.scale), null);
                ShapeDrawable contentBorder = new ShapeDrawable(contentShape);
                contentBorder.getPaint().setColor(Color.rgb(255, 255, 0));
                content.setBackgroundDrawable(contentBorder);
                RelativeLayout rankBox = new RelativeLayout(this.context);
                // Ids 1 to 5 are what the RelativeLayout rules (RIGHT_OF 1, LEFT_OF 4,
                // ALIGN_BASELINE 3) and the findViewById lookups below rely on, so they must stay
                // distinct within a row.
                rankBox.setId(1);
                TextView rankText = new TextView(this.context);
                rankText.setId(5);
                // This size only holds until the loop over ids 2 to 5 below overwrites it from
                // textSizes.
                rankText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22.0F * this.screen.renderer.scale);
                rankText.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD_ITALIC));
                // The negative top padding lifts the rank number 2 units inside its box.
                rankText.setPadding(0, (int)(-2.0F * this.screen.renderer.scale), 0, 0);
                RelativeLayout.LayoutParams rankTextParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rankTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                rankBox.addView(rankText, rankTextParams);
                RelativeLayout.LayoutParams rankBoxParams;
                if (this.screen.game.isWide)
                    rankBoxParams = new RelativeLayout.LayoutParams((int)(45.0F * this.screen.renderer.scale), (int)(27.0F * this.screen.renderer.scale));
                else
                    rankBoxParams = new RelativeLayout.LayoutParams((int)(40.0F * this.screen.renderer.scale), (int)(42.0F * this.screen.renderer.scale));
                // Rank box pinned left and centred vertically; 45x27 units when wide, 40x42
                // otherwise.
                rankBoxParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                rankBoxParams.addRule(RelativeLayout.CENTER_VERTICAL);
                // With the left, top and bottom insets near zero, only the right edge of the rank
                // box draws a visible yellow line, 1 unit thick, dividing it from the name.
                ShapeDrawable rankBoxBorder = new ShapeDrawable(new RoundRectShape(new float[] {
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F
                }, new RectF(0.01F, 0.01F, 1.0F * this.screen.renderer.scale, 0.01F), null));
                rankBoxBorder.getPaint().setColor(Color.rgb(255, 255, 0));
                rankBoxBorder.setPadding(0, 0, 0, 0);
                rankBox.setBackgroundDrawable(rankBoxBorder);
                content.addView(rankBox, rankBoxParams);
                // The name sits right of the rank box; only in wide layout is it also centred
                // vertically.
                TextView nameText = new TextView(this.context);
                nameText.setId(2);
                nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 15.0F * this.screen.renderer.scale);
                if (this.screen.game.isWide)
                    nameText.setPadding(0, 0, 0, 0);
                else
                    nameText.setPadding((int)(0.0F * this.screen.renderer.scale), (int)(0.0F * this.screen.renderer.scale), 0, 0);
                RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (this.screen.game.isWide)
                {
                    nameParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    nameParams.addRule(RelativeLayout.RIGHT_OF, 1);
                }
                else
                {
                    nameParams.addRule(RelativeLayout.RIGHT_OF, 1);
                }
                content.addView(nameText, nameParams);
                // The score is placed left of the unit label (id 4), so the label holds the right
                // edge and the score ends just before it.
                TextView scoreText = new TextView(this.context);
                scoreText.setId(3);
                scoreText.setTextColor(Color.rgb(255, 255, 0));
                scoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20.0F * this.screen.renderer.scale);
                if (this.screen.game.isWide)
                    scoreText.setPadding((int)(12.0F * this.screen.renderer.scale), 0, 0, 0);
                else
                    scoreText.setPadding(0, (int)(15.0F * this.screen.renderer.scale), 0, 0);
                RelativeLayout.LayoutParams scoreParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (this.screen.game.isWide)
                {
                    scoreParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    scoreParams.addRule(RelativeLayout.LEFT_OF, 4);
                }
                else
                {
                    scoreParams.addRule(RelativeLayout.LEFT_OF, 4);
                }
                content.addView(scoreText, scoreParams);
                TextView unitText = new TextView(this.context);
                unitText.setId(4);
                // The unit label follows the language setting; the two trailing spaces keep it off
                // the right border.
                unitText.setText((ActivityHost.isJapanese ? this.screen.gameData.unitLabelJapanese : this.screen.gameData.unitLabel) + "  ");
                unitText.setTextColor(Color.rgb(255, 255, 0));
                unitText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 15.0F * this.screen.renderer.scale);
                RelativeLayout.LayoutParams unitParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                unitParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                unitParams.addRule(RelativeLayout.ALIGN_BASELINE, 3);
                content.addView(unitText, unitParams);
                // Tint is added before content so it stays child 0 underneath the text.
                row.addView(tint);
                row.addView(content);
                // Horizontal padding is 40 units each side in wide layout and 28 otherwise, for
                // example 80 or 56 px at scale 2.
                if (this.screen.game.isWide)
                    row.setPadding((int)(40.0F * this.screen.renderer.scale), 0, (int)(40.0F * this.screen.renderer.scale), 0);
                else
                    row.setPadding((int)(28.0F * this.screen.renderer.scale), 0, (int)(28.0F * this.screen.renderer.scale), 0);
            }
            else
            {
                // A recycled view here is taken to be a row built by this branch, so its ids 2 to
                // 5 exist.
                row = (FrameLayout)recycled;
                rowView = row;
            }
            // The row itself stays transparent; the darkening comes from the tint child.
            row.setBackgroundColor(Color.TRANSPARENT);
            int rank = this.screen.rankEntries[this.groupIndex][position].rank;
            ((TextView)row.findViewById(5)).setText("" + rank);
            ((TextView)row.findViewById(3)).setText("" + this.screen.rankEntries[this.groupIndex][position].player.score);
            // Maps id to column by id - 2: name (2) reads textSizes[1][0], score (3) [1][1], unit
            // (4) [1][2], rank (5) [1][3]; only row 1 of textSizes is used.
            for (int id = 2; id <= 5; id++)
                ((TextView)row.findViewById(id)).setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSizes[1][(id - 2)] * this.screen.renderer.scale);
            // A row whose rank equals the player's rank in this group is drawn as the player's own,
            // with a light tint and the local player name.
            if (this.screen.rankPositions[this.groupIndex] == rank)
            {
                // Both branches set every colour and the name text, because a recycled row still
                // carries the previous occupant's values.
                row.getChildAt(0).setBackgroundColor(Color.argb(30, 255, 255, 0));
                ((TextView)row.findViewById(5)).setTextColor(Color.rgb(255, 255, 255));
                ((TextView)row.findViewById(2)).setTextColor(Color.rgb(255, 255, 255));
                ((TextView)row.findViewById(2)).setText("  " + this.screen.game.userName
                        + (ActivityHost.isJapanese ? "(あなた)" : "(you)"));
            }
            else
            {
                // Other players get the darker tint, alpha 150 against 30 for the player's own
                // row.
                row.getChildAt(0).setBackgroundColor(Color.argb(150, 0, 0, 0));
                // Every rank tier currently gets the same yellow.
                if (rank == 1)
                    ((TextView)row.findViewById(5)).setTextColor(Color.rgb(255, 255, 0));
                else if (rank == 2)
                    ((TextView)row.findViewById(5)).setTextColor(Color.rgb(255, 255, 0));
                else if (rank <= 3)
                    ((TextView)row.findViewById(5)).setTextColor(Color.rgb(255, 255, 0));
                else if (rank <= 5)
                    ((TextView)row.findViewById(5)).setTextColor(Color.rgb(255, 255, 0));
                else
                    ((TextView)row.findViewById(5)).setTextColor(Color.rgb(255, 255, 0));
                ((TextView)row.findViewById(2)).setTextColor(Color.rgb(255, 255, 255));
                ((TextView)row.findViewById(2)).setText("  " + this.screen.rankEntries[this.groupIndex][position].player.name);
            }
            // offsetY is the entry above's offsetY plus its rowHeight: above at 92 with height 42
            // gives 134. It is only right once the rows above have been built in this pass.
            this.screen.rankEntries[this.groupIndex][position].offsetY = (this.screen.rankEntries[this.groupIndex][(position - 1)].offsetY + this.screen.rankEntries[this.groupIndex][(position - 1)].rowHeight);
            // Row height is 27 units in wide layout and 42 otherwise, matching the rank box
            // height; the rank tests give the same height in every case.
            if (this.screen.game.isWide)
            {
                if (rank > 10)
                {
                    this.screen.rankEntries[this.groupIndex][position].rowHeight = 27;
                    return rowView;
                }
                this.screen.rankEntries[this.groupIndex][position].rowHeight = 27;
                return rowView;
            }
            if (rank > 5)
            {
                this.screen.rankEntries[this.groupIndex][position].rowHeight = 42;
                return rowView;
            }
            this.screen.rankEntries[this.groupIndex][position].rowHeight = 42;
            return rowView;
        }
        else
        {
            // a positive row type shows the banner with that id in place of a ranking row
            this.screen.rankEntries[this.groupIndex][position].offsetY = (this.screen.rankEntries[this.groupIndex][(position - 1)].offsetY + this.screen.rankEntries[this.groupIndex][(position - 1)].rowHeight);
            // A banner row counts as 52 units when later offsets are summed.
            this.screen.rankEntries[this.groupIndex][position].rowHeight = 52;
            // adBackImage2 must leave its current parent before it is added, or Android rejects the
            // add; that parent is taken to be a FrameLayout.
            FrameLayout oldParent = (FrameLayout)this.screen.adBackImage2.getParent();
            if (oldParent != null)
                oldParent.removeView(this.screen.adBackImage2);
            // The backing image goes into this banner's frame and the ad view is brought in front
            // so the banner draws over it.
            this.screen.game.adController.slots.get(slotId).frame.addView(this.screen.adBackImage2);
            this.screen.game.adController.slots.get(slotId).adView.bringToFront();
            // The frame returned belongs to the ad controller, which is why the ranking branch
            // refuses to recycle it.
            rowView = this.screen.game.adController.slots.get(slotId).frame;
        }
        return rowView;
    }

    private final LinearLayout emptyLayout;
    private final int groupIndex;
    /**
     * Row 1 holds the unscaled text sizes for ids 2 to 5 of a ranking row.
     */
    private final int[][] textSizes;
    private final Context context;
    final RankScreen screen;
}
