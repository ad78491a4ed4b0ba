// Stand-in for Android-PickerView's WheelView (com.contrarywind, not served by any registry here):
// holds an adapter and the current item, draws the current item in the middle with its
// neighbours above and below (no scrolling animation); a drag moves by whole rows, a tap on a row
// brings it to the middle, and either tells the OnItemSelectedListener.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

/**
 * Draws itemsVisibleCount / 2 rows above and below currentItem, each row textSize ×
 * lineSpacingMultiplier high, with two dividers around the middle row. indexAt wraps indices when
 * cyclic and otherwise skips rows outside the adapter, so a null adapter draws only the dividers.
 * On ACTION_UP, a drag of whole rows moves that many items (dragging up goes forward). A drag that
 * rounds to zero rows counts as a tap, and its distance from the centre picks the row instead;
 * without cyclic the result is clamped to the ends, and the listener fires only on a real change.
 */
public class WheelView extends View {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint();
    private final float density;
    private WheelAdapter<?> adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private int currentItem;
    private boolean cyclic;
    private int itemsVisibleCount = 5;
    private float lineSpacingMultiplier = 2f;
    private int textColorCenter = 0xFF2A2A2A;
    private int textColorOut = 0xFFA8A8A8;
    private float downY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(18 * density);
        dividerPaint.setColor(0xFFE5E5E5);
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        invalidate();
    }

    protected WheelAdapter<?> getAdapter() {
        return adapter;
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setDividerColor(int dividerColor) {
        dividerPaint.setColor(dividerColor);
    }

    public void setItemsVisibleCount(int visibleCount) {
        itemsVisibleCount = visibleCount;
        requestLayout();
    }

    /** 单位 dp */
    public void setTextSize(float size) {
        textPaint.setTextSize(size * density);
        requestLayout();
    }

    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        this.lineSpacingMultiplier = lineSpacingMultiplier;
        requestLayout();
    }

    public void setTextColorCenter(int textColorCenter) {
        this.textColorCenter = textColorCenter;
    }

    public void setTextColorOut(int textColorOut) {
        this.textColorOut = textColorOut;
    }

    private float itemHeight() {
        return textPaint.getTextSize() * lineSpacingMultiplier;
    }

    private int itemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /** 循环时取模，否则超出范围返回 -1 */
    private int indexAt(int index) {
        int count = itemsCount();
        if (cyclic && count > 0) {
            return (index % count + count) % count;
        }
        return index >= 0 && index < count ? index : -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(Math.round(itemHeight() * itemsVisibleCount), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, dividerPaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, dividerPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        int half = itemsVisibleCount / 2;
        for (int i = -half; i <= half; i++) {
            int index = indexAt(currentItem + i);
            if (index < 0) {
                continue;
            }
            textPaint.setColor(i == 0 ? textColorCenter : textColorOut);
            canvas.drawText(String.valueOf(adapter.getItem(index)), getWidth() / 2f,
                    centerY + i * itemHeight - (fm.ascent + fm.descent) / 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int rows = Math.round((downY - event.getY()) / itemHeight());
            if (rows == 0) {
                rows = Math.round((event.getY() - getHeight() / 2f) / itemHeight());
            }
            int index = cyclic ? indexAt(currentItem + rows)
                    : Math.max(0, Math.min(itemsCount() - 1, currentItem + rows));
            if (index >= 0 && index != currentItem) {
                currentItem = index;
                invalidate();
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(index);
                }
            }
        }
        return true;
    }
}
