/*
 * Draws section headers over a RecyclerView, taking each item's section name from the callback
 * given to setOnGroupingCallback. getItemOffsets leaves a headerHeight gap above each item that
 * starts a non-empty section, and onDrawOver paints a bar with the section name into that gap. The
 * bar for the first visible child is pinned to the top and is pushed up when that child is the
 * last of its section. Both passes use groupAt and isGroupFirst, so they agree on where sections
 * start. With no callback every name is empty, so nothing is reserved or drawn.
 */
package com.fennovel.hddparent.pages.adapter.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fennovel.hddparent.R;

/**
 * 分组吸顶标题：组名变化处留出标题高度，当前组标题固定在顶部，下一组到达时被顶上去
 */
public class StickySectionDecoration extends RecyclerView.ItemDecoration {

    private IOnGroupingCallback groupingCallback;
    private final Paint backgroundPaint = new Paint();
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final int headerHeight;
    private final int textLeft;

    public StickySectionDecoration(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Converts 32dp and 16dp to pixels; at density 3 this gives a 96 px header and a 48 px
        // text inset.
        headerHeight = Math.round(32 * density);
        textLeft = Math.round(16 * density);
        backgroundPaint.setColor(ContextCompat.getColor(context, R.color.background_color));
        textPaint.setColor(ContextCompat.getColor(context, R.color.text_general_gray_color));
        // Text size is 12sp, so it follows the user's font scale through applyDimension.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, context.getResources().getDisplayMetrics()));
    }

    public void setOnGroupingCallback(IOnGroupingCallback groupingCallback) {
        this.groupingCallback = groupingCallback;
    }

    private String groupAt(int position) {
        // Returns empty text for a missing callback or a negative position, so position - 1 at
        // index 0 and NO_POSITION never reach the callback; positions past the end are still
        // passed on.
        return groupingCallback == null || position < 0 ? "" : groupingCallback.getGroupName(position);
    }

    private boolean isGroupFirst(int position) {
        // A position starts a section when it is item 0 or its name differs from the previous one;
        // TextUtils.equals treats two nulls as equal.
        return position == 0 || !TextUtils.equals(groupAt(position), groupAt(position - 1));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Only the first item of a non-empty section gets the gap; for any other item outRect is
        // left as it was passed in.
        if (position != RecyclerView.NO_POSITION && !TextUtils.isEmpty(groupAt(position)) && isGroupFirst(position)) {
            outRect.top = headerHeight;
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            String group = groupAt(position);
            if (position == RecyclerView.NO_POSITION || TextUtils.isEmpty(group)) {
                continue;
            }
            int bottom;
            if (i == 0) {
                // 顶部固定标题；若本组最后一项即将滑出，则随之上移
                bottom = Math.max(headerHeight, child.getTop());
                if (!TextUtils.equals(group, groupAt(position + 1))) {
                    // When the next position is in another section, the bottom is capped at this
                    // child's bottom, so the bar slides up with it. A child bottom of 60 gives a
                    // bar from -36 to 60.
                    bottom = Math.min(bottom, child.getBottom());
                }
            } else if (isGroupFirst(position)) {
                // Any other section start draws its bar in the gap that getItemOffsets reserved
                // directly above the child.
                bottom = child.getTop();
            } else {
                continue;
            }
            c.drawRect(left, bottom - headerHeight, right, bottom, backgroundPaint);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // The baseline centres the text in the bar: the bar centre minus half of (ascent +
            // descent). Ascent is negative, so a centre of 48 with ascent -30 and descent 8 gives
            // a baseline of 59.
            c.drawText(group, left + textLeft, bottom - headerHeight / 2f - (fm.ascent + fm.descent) / 2, textPaint);
        }
    }

    /**
     * Supplies the section name for an adapter position; a null or empty name means that item gets
     * no header.
     */
    public interface IOnGroupingCallback {
        String getGroupName(int position);
    }
}
