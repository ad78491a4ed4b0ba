/*
 * Draws a row of rounded pill markers for the pages of a ViewPager, with the current page's marker
 * drawn wider and in the selected color. The constructors run init to set density-based defaults
 * and the paint, then readAttributes to override them from XML. setWithViewPager sizes the view
 * and registers a page listener. That listener writes selectedIndex and positionOffset, which
 * onDraw reads to lay out each marker from the left edge.
 */
package com.fennovel.hddparent.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.fennovel.common.utils.SizeUtils;
import com.fennovel.hddparent.R;

/**
 * 一个自定义的指示器
 */

public class CustomerIndicator extends LinearLayout {

    public int itemCount = 0;
    public Paint mPaint;
    /**
     * Width of the current page's marker. Every other marker is radius wide, and radius is also
     * used as the marker height.
     */
    public float selectedWidth = 0;
    public float radius = 6;
    public float spacing = 10;
    public int selectedIndex = 0;
    /**
     * Scroll fraction between selectedIndex and the next page, from 0 to 1, as reported by the
     * ViewPager.
     */
    public float positionOffset = 0;

    public RectF rectF = new RectF();

    public int defaultColor = 0xFF7F7F7F;
    public int selectColor = 0xFFFFFFFF;

    public boolean needAnimation = true;


    public CustomerIndicator(Context context) {
        this(context, null);
    }

    public CustomerIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomerIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        readAttributes(attrs, defStyleAttr);
    }

    /**
     * Interpolates each ARGB channel linearly: ratio 0 returns color1, ratio 1 returns color2, and
     * 0.5 gives the midpoint truncated to int.
     */
    public final int blendColors(float ratio, int color1, int color2) {
        int r = (int) (Color.red(color1) + (Color.red(color2) - Color.red(color1)) * ratio);
        int b = (int) (Color.blue(color1) + (Color.blue(color2) - Color.blue(color1)) * ratio);
        int g = (int) (Color.green(color1) + (Color.green(color2) - Color.green(color1)) * ratio);
        int a = (int) (Color.alpha(color1) + ratio * (Color.alpha(color2) - Color.alpha(color1)));
        return Color.argb(a, r, g, b);
    }

    public final void readAttributes(AttributeSet attrs, int style) {

        // Each attribute falls back to the value init already set, so this must run after init;
        // needAnimation instead falls back to a literal true.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CustomerIndicator,
                style, 0);
        selectedWidth = ta.getDimension(R.styleable.CustomerIndicator_ciSelectedWidth, selectedWidth);
        radius = ta.getDimension(R.styleable.CustomerIndicator_ciRadius, radius);
        spacing = ta.getDimension(R.styleable.CustomerIndicator_ciSpacing, spacing);
        needAnimation = ta.getBoolean(R.styleable.CustomerIndicator_ciNeedAnimation, true);
        defaultColor = ta.getColor(R.styleable.CustomerIndicator_ciDefaultColor, defaultColor);
        selectColor = ta.getColor(R.styleable.CustomerIndicator_ciSelectColor, selectColor);
        ta.recycle();

    }

    public final void init() {
        selectedWidth = SizeUtils.dp2px(10f);
        radius = SizeUtils.dp2px(6f);
        spacing = SizeUtils.dp2px(5f);
        mPaint = new Paint();
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(defaultColor);
        mPaint.setStyle(Paint.Style.FILL);
        // A LinearLayout skips onDraw by default, so without this call no markers would appear.
        setWillNotDraw(false);

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn in the layout editor preview or before setWithViewPager has set a
        // count.
        if (isInEditMode() || itemCount == 0) return;
        for (int x = 0; x < itemCount; x++) {
            float left, right;
            int color;
            if (x < selectedIndex) {
                left = x * (radius + spacing);
                right = left + radius;
                color = defaultColor;
            } else if (x == selectedIndex) {
                float start = x * (radius + spacing);
                // The current marker shrinks from selectedWidth to radius as positionOffset goes
                // from 0 to 1, while the next marker grows by the same amount, so the row width
                // stays fixed. With radius 6, spacing 5, selectedWidth 10, selectedIndex 1 and
                // offset 0.5, marker 1 spans 11 to 19 and marker 2 spans 24 to 32.
                float end = start + radius + (selectedWidth - radius) * (1 - positionOffset);
                left = start;
                right = end;
                // At offset 0 the current marker has selectColor and fades to defaultColor as the
                // scroll completes; the next marker blends the opposite way.
                color = blendColors(1 - positionOffset, defaultColor, selectColor);
            } else if (x == selectedIndex + 1) {
                float start = (x - 1) * (radius + spacing) + radius + (selectedWidth - radius) * (1 - positionOffset) + spacing;
                float end = x * (radius + spacing) + selectedWidth;
                left = start;
                right = end;
                color = blendColors(1 - positionOffset, selectColor, defaultColor);
            } else {
                // Markers past the next one are shifted by the extra width of one wide marker; in
                // the example above, marker 3 spans 37 to 43.
                float start = (x - 1) * (radius + spacing) + (selectedWidth + spacing);
                float end = radius + ((x - 1) * (radius + spacing) + (selectedWidth + spacing));
                left = start;
                right = end;
                color = defaultColor;
            }
            rectF.top = 0;
            rectF.left = left;
            rectF.right = right;
            rectF.bottom = radius;
            mPaint.setColor(color);
            // A corner radius of half the height rounds the ends fully.
            canvas.drawRoundRect(rectF, radius / 2, radius / 2, mPaint);
        }

    }


    public void setWithViewPager(ViewPager viewPager) {
        if (viewPager.getAdapter() == null)
            throw new IllegalArgumentException("viewpager adapter not be null");
        // The page count is read once, at this call.
        itemCount = viewPager.getAdapter().getCount();

        // getLayoutParams must be non-null here, so the view needs layout params already, for
        // example from inflation into a parent.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Fits n-1 narrow markers with their spacing plus one wide marker: 5 pages with radius 6,
        // spacing 5 and selectedWidth 10 give 54.
        layoutParams.width = (int) ((itemCount - 1) * (spacing + radius) + selectedWidth);
        layoutParams.height = (int) radius;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // With animation on, every scroll step moves the highlight continuously between
                // pages.
                if (needAnimation) {
                    selectedIndex = position;
                    CustomerIndicator.this.positionOffset = positionOffset;
                    invalidate();
                }
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Without animation, only the final page selection updates the index, and
                // positionOffset keeps its last value.
                if (!needAnimation) {
                    selectedIndex = position;
                    invalidate();
                }
            }
        });

    }
}
