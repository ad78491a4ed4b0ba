/*
 * Draws a centred, gray 12sp title above every row of a BaseQuickAdapter list, taking the text for
 * each adapter position from an IOnTimeHeadTitleCallback. The constructor computes the paint and
 * dp-based sizes. getItemOffsets reserves headerHeight above each row, plus topPadding for the
 * first row. onDraw then draws each visible row's title into that reserved band.
 */
package com.fennovel.hddparent.pages.adapter.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.tools.utils.ViewUtil;

public class TimeHeadItemDecoration extends RecyclerView.ItemDecoration {

    public Context mContext;

    public IOnTimeHeadTitleCallback titleCallback;

    public TextPaint titlePaint;

    public float titleTextSize;

    public Paint.FontMetrics titleFontMetrics;
    // 标题头部高度
    public int headerHeight;
    // 文字padding
    public int textPadding;
    // 底部间距
    public int mPaddingBottom;
    // 顶部上间距
    public int topPadding;

    public TimeHeadItemDecoration(Context context) {
        this.mContext = context;
        topPadding = Math.round(dpToPx(12));
        titleTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                12, context.getResources().getDisplayMetrics());
        textPadding = Math.round(dpToPx(12));
        mPaddingBottom = Math.round(dpToPx(12));
        titlePaint = new TextPaint();
        titlePaint.setColor(ContextCompat.getColor(mContext, R.color.text_general_gray_color));
        titlePaint.setTextSize(titleTextSize);
        titlePaint.setAntiAlias(true);
        // The band above each row is the title text height plus textPadding (12dp) above and
        // below.
        headerHeight = Math.round(ViewUtil.getTextHeight(titlePaint) + textPadding * 2);
        titleFontMetrics = titlePaint.getFontMetrics();
    }

    /**
     * dp转px
     *
     * @param dp
     * @return
     */
    public final float dpToPx(int dp) {
        // Multiplying by density gives the same result as converting with COMPLEX_UNIT_DIP. For
        // example, 12dp at density 3 is 36px.
        return dp * mContext.getResources().getDisplayMetrics().density;
    }

    public void setTitleCallback(IOnTimeHeadTitleCallback titleCallback) {
        this.titleCallback = titleCallback;
    }


    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        final int right = parent.getWidth();
        int childCount = parent.getChildCount();
        // With no callback, nothing is drawn, though getItemOffsets still reserves the header
        // space.
        if (titleCallback == null) {
            return;
        }
        //获取当前item在数据集合中的位置
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            //获取View位置的一种精准方法
            int pos = parent.getChildAdapterPosition(view);
            //根据位置获取要显示的数据
            String title = titleCallback.getTime(pos);
            // The title is drawn relative to the row's top edge, inside the offset area reserved
            // above the row.
            drawTitle(c, title, right, view.getTop());
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int pos = parent.getChildAdapterPosition(view);
        BaseQuickAdapter adapter = (BaseQuickAdapter) parent.getAdapter();
        //当没有数据时，则不设置
        if (null == adapter) {
            return;
        }
        // When the adapter shows its empty view, no offsets are set, so no header band is
        // reserved.
        if (adapter.hasEmptyView()) {
            return;
        }
        // 当第一条的数据的时候上间距 + 标题高
        if (pos == 0) {
            // Only the first row gets topPadding above its header. Every other row gets just the
            // header band, and with mPaddingBottom below the row above, that separates consecutive
            // rows.
            outRect.top = topPadding + headerHeight;
        } else {
            outRect.top = headerHeight;
        }
        // 底部间距
        outRect.bottom = mPaddingBottom;
        // 左右
        outRect.left = Math.round(dpToPx(16));
        outRect.right = Math.round(dpToPx(16));
    }

    public final void drawTitle(Canvas c, String title, int right, int top) {
        // x holds the free width, and halving it centres the text. For example, with right 1080
        // and a 200px title, x is 880 and the text starts at 440.
        float x = right - ViewUtil.measureTextWidth(titlePaint, title);
        // The baseline sits descent plus textPadding above the row top, so the text's bottom keeps
        // 12dp clear of the row.
        c.drawText(title, x / 2, top - titleFontMetrics.descent - textPadding, titlePaint); //画出标题
    }

    public interface IOnTimeHeadTitleCallback {
        String getTime(int pos);
    }
}
