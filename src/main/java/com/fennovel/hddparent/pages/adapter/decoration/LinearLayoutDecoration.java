/*
 * Adds dp-based spacing around the items of a linear RecyclerView. getItemOffsets finds each
 * item's position, whether it is first or last, and the gap to use, then converts every side to
 * pixels through dpToPx. Vertically, the first item gets a top margin, each item gets the gap
 * below it and the last gets bottom instead. Horizontally, gap plus offset is split over both
 * sides of each item and the ends get left or right in addition.
 */
package com.fennovel.hddparent.pages.adapter.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 线性列表间距（单位 dp）：left/right 每项，top 首项，bottom 末项，spacing 项之间（未设置时用 bottom）。
 */
public class LinearLayoutDecoration extends RecyclerView.ItemDecoration {

    private final Context mContext;
    private final int orientation;
    private int left, top, right, bottom;
    /**
     * -1 means unset, so the gap falls back to bottom.
     */
    private int spacing = -1;
    /**
     * Only used for horizontal lists, added to the half-gap on each side.
     */
    private int offset;
    /**
     * -1 means unset, so the first item's top uses top.
     */
    private int firstItemTop = -1;

    public LinearLayoutDecoration(Context context, int orientation) {
        this.mContext = context;
        this.orientation = orientation;
    }

    public LinearLayoutDecoration(Context context, int left, int top, int right, int bottom) {
        this(context, left, top, right, bottom, -1);
    }

    public LinearLayoutDecoration(Context context, int left, int top, int right, int bottom, int spacing) {
        this(context, RecyclerView.VERTICAL);
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.spacing = spacing;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setFirstItemTop(int firstItemTop) {
        this.firstItemTop = firstItemTop;
    }

    /**
     * Multiplies by screen density, e.g. 10 dp at density 3.0 is 30 px; getItemOffsets rounds the
     * result.
     */
    public float dpToPx(int dp) {
        return dp * mContext.getResources().getDisplayMetrics().density;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        boolean first = position == 0;
        // Uses the state's item count so the check follows the current layout pass; a view being
        // removed reports -1 and is neither first nor last.
        boolean last = position == state.getItemCount() - 1;
        int gap = spacing < 0 ? bottom : spacing;
        if (orientation == RecyclerView.HORIZONTAL) {
            // Example: gap 10 and offset 2 give half 7 dp, so two neighbours end up 14 dp apart; a
            // negative gap counts as 0.
            int half = Math.max(gap, 0) / 2 + offset;
            // The outer edges get left or right plus half twice, e.g. left 16 with half 7 gives 30
            // dp, while inner edges get half; top and bottom apply to every item.
            outRect.set(Math.round(dpToPx(first ? left + half * 2 : half)), Math.round(dpToPx(top)),
                    Math.round(dpToPx(last ? right + half * 2 : half)), Math.round(dpToPx(bottom)));
        } else {
            // Example: left 16, top 8, right 16, bottom 12, spacing -1: the first item gets top 8
            // and bottom 12, middle items top 0 and bottom 12, and the last bottom 12.
            int t = first ? (firstItemTop >= 0 ? firstItemTop : top) : 0;
            outRect.set(Math.round(dpToPx(left)), Math.round(dpToPx(t)),
                    Math.round(dpToPx(right)), Math.round(dpToPx(last ? bottom : gap)));
        }
    }
}
