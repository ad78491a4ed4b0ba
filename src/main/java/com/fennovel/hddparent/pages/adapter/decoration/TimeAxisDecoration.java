/*
 * Draws a vertical timeline beside a BaseQuickAdapter list, grouping rows by the date string that
 * the IOnGroupTitleCallback returns. The constructor builds the paints and then the pixel sizes.
 * getItemOffsets reserves a header band above the first row of each group and extra space below
 * its last row. onDraw paints each row's time text, icon and line segment under the rows.
 * onDrawOver paints a group header that stays pinned at the top until the group's last row pushes
 * it up. isGroupStart and isGroupEnd compare the dates of neighbouring positions, so the callback
 * must answer for every adapter position.
 */
package com.fennovel.hddparent.pages.adapter.decoration;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.tools.utils.ViewUtil;

/**
 * 时间轴
 * Desc: 以日期分组形式展示
 */
public class TimeAxisDecoration extends RecyclerView.ItemDecoration {


    // 左间距
    public int mPaddingStart;
    // 右间距
    public int mPaddingEnd;
    // 底部间距
    public int mPaddingBottom;
    // 每个条目间距
    public int itemSpacing; // 上间距

    /**
     * Fills the header band behind each group title.
     */
    public Paint backgroundPaint; // 分组标题背景画笔
    /**
     * Fills the group dot, and is also passed to drawBitmap for the row icons.
     */
    public Paint accentPaint;//强调色画笔
    public Paint dividerPaint;//分割线画笔
    public TextPaint titlePaint;//标题画笔
    public TextPaint subtitlePaint;//副标题画笔
    /**
     * Cached after the text sizes are set in initPaints. Baselines are placed using their descent
     * values.
     */
    public Paint.FontMetrics titleFontMetrics;
    public Paint.FontMetrics subtitleFontMetrics;
    // 下间距
    public int bottomSpacing;
    // 时间轴范围
    public int timeAreaWidth;
    // 时间轴内图标大小
    public int mBitmapWidth;
    public int mBitmapHeight;
    // x坐标
    public int textX;
    public int circleCenterX;
    /**
     * One pixel left of circleCenterX, so the 1dp line runs through the dot's centre.
     */
    public int lineX;
    // 字号
    public float subtitleTextSize;

    /**
     * Height of the title text plus headerPaddingVertical above and below it. It is both the band
     * reserved above a group's first row and the height of the drawn header.
     */
    public int headerHeight;//大标题高度
    public int titleX;
    public float titleTextSize;
    public int circleRadius;
    public int headerPaddingVertical;//标题内边距
    public Context mContext;
    /**
     * It has to be set before the list lays out, because getItemOffsets reaches it through
     * isGroupStart and isGroupEnd with no null check.
     */
    public IOnGroupTitleCallback titleCallback;

    public TimeAxisDecoration(Context context) {
        this.mContext = context;
        // Must run before initSizes, which measures text with subtitlePaint and titlePaint.
        initPaints(context);
        initSizes();
    }

    /**
     * 初始化画笔
     *
     * @param context
     */
    public final void initPaints(Context context) {
        titleTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                16, context.getResources().getDisplayMetrics());
        subtitleTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, context.getResources().getDisplayMetrics());

        backgroundPaint = new Paint();
        backgroundPaint.setColor(ContextCompat.getColor(mContext, R.color.background_color));
        backgroundPaint.setAntiAlias(true);

        accentPaint = new Paint();
        accentPaint.setAntiAlias(true);
        accentPaint.setColor(ContextCompat.getColor(context, R.color.theme_color));
        accentPaint.setStyle(Paint.Style.FILL);

        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setColor(ContextCompat.getColor(context, R.color.time_axis_decoration_divider_color));

        titlePaint = new TextPaint();
        titlePaint.setColor(ContextCompat.getColor(context, R.color.text_general_black_color));
        titlePaint.setTextSize(titleTextSize);
        titlePaint.setTypeface(Typeface.DEFAULT_BOLD);
        titlePaint.setAntiAlias(true);

        subtitlePaint = new TextPaint();
        subtitlePaint.setColor(ContextCompat.getColor(context, R.color.text_general_gray_color));
        subtitlePaint.setTextSize(subtitleTextSize);
        subtitlePaint.setAntiAlias(true);

        titleFontMetrics = titlePaint.getFontMetrics();
        subtitleFontMetrics = subtitlePaint.getFontMetrics();
    }

    /**
     * dp转px
     *
     * @param dp
     * @return
     */
    public final float dpToPx(int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                mContext.getResources().getDisplayMetrics());
    }

    /**
     * 根据数据源的变化情况及时判断是否是一个组的第一个item
     *
     * @param pos 当前item的position
     * @return
     */
    public final boolean isGroupStart(int pos) {
        // Position 0 always starts a group without asking the callback. Any other position starts
        // one when its date differs from the date one position earlier.
        if (pos == 0) { //当是第一条数据的时候就是0
            return true;
        }
        //获取当前item数据
        String date = titleCallback.getDate(pos);
        //获取前一个item数据
        String previousDate = titleCallback.getDate(pos - 1);
        //如果数据不一样的时候代表是最新的一条数据
        return !TextUtils.equals(date, previousDate);
    }

    /**
     * 设置回调接口
     *
     * @param titleCallback
     */
    public void setTitleCallback(IOnGroupTitleCallback titleCallback) {
        this.titleCallback = titleCallback;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int pos = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        BaseQuickAdapter adapter = (BaseQuickAdapter) parent.getAdapter();
        //当没有数据时，则不设置
        //当是一组的第一个位置的时候需要额外的设置大标题的高度
        if (null == adapter || adapter.hasEmptyView()) {
            return;
        }
        // A group's first row gets headerHeight on top of the normal spacing, which leaves the
        // band that onDrawOver paints the header into.
        if (isGroupStart(pos)) {
            outRect.top = headerHeight + itemSpacing;
        } else {
            outRect.top = itemSpacing;
        }

        // A group's last row gets the larger mPaddingBottom (24dp) instead of bottomSpacing
        // (12dp), which separates groups.
        if (isGroupEnd(pos, count)) {
            outRect.bottom = mPaddingBottom;
        } else {
            outRect.bottom = bottomSpacing;
        }
        // The left inset keeps row content clear of the time column, the icon and 9dp more.
        outRect.left = mPaddingStart;
        outRect.right = mPaddingEnd;
    }

    public final boolean isGroupEnd(int pos, int count) {
        String date = titleCallback.getDate(pos);

        // For example, with count 5, position 2 is compared with position 3. Position 4 has no
        // next row and counts as an end. Any position at or past count returns false.
        if (pos + 1 < count) { // 与后一位比较
            String nextDate = titleCallback.getDate(pos + 1);
            return !nextDate.equals(date);
        } else if (pos == count - 1) {
            return true;
        }

        return false;
    }
    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int count = state.getItemCount();
        int childCount = parent.getChildCount();
        BaseQuickAdapter adapter = (BaseQuickAdapter) parent.getAdapter();
        //当没有数据时，则不设置
        if (null == adapter || adapter.hasEmptyView()) {
            return;
        }
        if (titleCallback == null) {
            return;
        }
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(view);
            String time = titleCallback.getTime(pos);
            Bitmap bitmap = titleCallback.getBitmap(pos);
            // Extends the line segment through the gap below the row, using the same bottom offset
            // that getItemOffsets gave it, so segments of consecutive rows meet.
            int bottom = isGroupEnd(pos, count) ? view.getBottom() + mPaddingBottom : view.getBottom() + bottomSpacing;

            drawTimeItem(c, time, bitmap, view.getTop(), bottom);
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        int count = state.getItemCount();
        // Tracks the last group drawn, so only the first visible child of each date gets a header.
        String preGroupName = "";

        BaseQuickAdapter adapter = (BaseQuickAdapter) parent.getAdapter();
        if (null == adapter) {
            return;
        }
        //当没有数据时，则不设置
        if (adapter.hasEmptyView()) {
            return;
        }
        //获取当前item在数据集合中的位置
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            //获取View位置的一种精准方法
            int pos = parent.getChildAdapterPosition(view);
            //根据位置获取要显示的数据
            if (titleCallback == null) {
                return;
            }
            String group = titleCallback.getDate(pos);
            //如果是同一组数据先跳过绘制
            if (TextUtils.equals(group, preGroupName)) {
                continue;
            }

            preGroupName = group;
            // 是否第一个
            boolean isFirst = TextUtils.equals(group, titleCallback.getDate(0));

            // top is the header's bottom edge. It stays at headerHeight or lower, which pins the
            // header to the top while its first row scrolls away.
            int top = Math.max(headerHeight, view.getTop() - itemSpacing);
            int bottom = view.getBottom() + mPaddingBottom;
            // Normally the header bottom is top. Only when this child is the group's last row and
            // its bottom plus mPaddingBottom has reached top does the header follow that bottom
            // up. For example, with headerHeight 48, view top 10, itemSpacing 12 and bottom 20,
            // top is max(48, -2) = 48 and bottom is 20 + 24 = 44 ≤ 48, so the header bottom moves
            // to 44 and slides up by 4.
            if (!(isGroupEnd(pos, count) && bottom <= top)) {
                // 不是最后一个，不是尾巴
                bottom = top;
            }
            drawTitleHeader(c, isFirst, group, left, right, bottom);
        }
    }

    public final void initSizes() {
        // All sizes are rounded to whole pixels from dp values, so they scale with screen density.
        itemSpacing = Math.round(dpToPx(12));
        bottomSpacing = Math.round(dpToPx(12));

        mBitmapWidth = Math.round(dpToPx(32));
        mBitmapHeight = Math.round(dpToPx(32));

        textX = Math.round(dpToPx(16));
        // 时间轴范围
        timeAreaWidth = textX + Math.round(ViewUtil.measureTextWidth(subtitlePaint, "00:00")) + Math.round(dpToPx(8));

        circleRadius = Math.round(dpToPx(6));

        // The dot sits at the horizontal middle of the icon, which starts at timeAreaWidth.
        // Continuing the example with a 64px icon, that gives 108 + 32 = 140, and lineX is 139.
        circleCenterX = timeAreaWidth + mBitmapWidth / 2;

        lineX = timeAreaWidth + mBitmapWidth / 2 - 1;

        // Continuing the example, the title starts 24dp right of the dot's edge: 140 + 12 + 48 =
        // 200.
        titleX = circleCenterX + circleRadius + Math.round(dpToPx(24));

        headerPaddingVertical = Math.round(dpToPx(12));
        headerHeight = Math.round(ViewUtil.getTextHeight(titlePaint) + headerPaddingVertical * 2);
        mPaddingStart = timeAreaWidth + mBitmapWidth + Math.round(dpToPx(9));
        mPaddingEnd = (Math.round(dpToPx(16)));
        mPaddingBottom = Math.round(dpToPx(24));
    }

    public final void drawTitleHeader(Canvas c, boolean isFirst, String title, int left, int right, int top) {
        // The top parameter is the header's bottom edge, and the band spans headerHeight above it.
        int t = top - headerHeight;

        c.drawRect(left, t, right, top, backgroundPaint);

        // The dot is centred half a descent and one radius above the title baseline, which lines
        // it up with the title text.
        float topCircleY = top - headerPaddingVertical - (titleFontMetrics.descent) / 2 - circleRadius;
        c.drawText(title, titleX, top - headerPaddingVertical - (titleFontMetrics.descent), titlePaint); //画出标题
        if (isFirst) {
            //处理彩色圆点下方线
            c.drawRect(lineX, topCircleY + circleRadius, lineX + Math.round(dpToPx(1)), top, dividerPaint);
        } else {
            //分组下方线
            c.drawRect(lineX, t, lineX + Math.round(dpToPx(1)), top, dividerPaint);
        }
        //彩色圆点
        c.drawCircle(circleCenterX, topCircleY, circleRadius, accentPaint);
    }

    /**
     * Draws one row's decoration: the HH:mm text to the left, a 1dp line segment, and the bitmap
     * at timeAreaWidth, 8dp below the row top.
     */
    public final void drawTimeItem(Canvas c, String time, Bitmap bitmap, int top, int bottom) {
        // 左侧时间
        c.drawText(time, textX, top + mBitmapHeight / 2.0F + (subtitleFontMetrics.descent) + dpToPx(6), subtitlePaint);
        // 中间的根据bottom top 设置上下条目间距
        c.drawRect(lineX, top - itemSpacing, lineX + Math.round(dpToPx(1)), bottom, dividerPaint);
        c.drawBitmap(bitmap, timeAreaWidth, top + dpToPx(8), accentPaint);
    }

    /**
     * Supplies per adapter position the row icon, the time text, and the date string used as the
     * group key and header title.
     */
    public interface IOnGroupTitleCallback {

        Bitmap getBitmap(int pos);

        String getTime(int pos);

        String getDate(int pos);
    }

}
