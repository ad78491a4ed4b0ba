/*
 * Reserves space for the system status bar, whose height it reads from the platform's
 * status_bar_height dimension. In mode 0 the view is itself a strip exactly that tall. In mode 1
 * it adds that height as top padding and lays out its children normally below it.
 */
package com.fennovel.hddparent.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.fennovel.hddparent.R;

/**
 * 状态栏占位视图
 */
public class StatusBarPlaceholderView extends LinearLayout {
    public StatusBarPlaceholderView(Context context) {
        this(context, null);
    }

    public StatusBarPlaceholderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusBarPlaceholderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }


    /**
     * 状态栏布局mode ，
     * 值为0 则为独立view进行状态栏高度的显示
     * 值为1 则通过自身的padding —top对顶格布局进行状态栏高度的显示
     */
    public int placeholderMode;
    public int statusBarHeight;

    public final void init(AttributeSet attrs) {
        Resources resources = getResources();
        // getIdentifier returns 0 when the dimension does not exist, and then statusBarHeight
        // keeps its default of 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        // Below KitKat the height is forced to 0, so the placeholder takes no space there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (resourceId > 0) {
                statusBarHeight = resources.getDimensionPixelSize(resourceId);
            }
        } else {
            statusBarHeight = 0;
        }
        // A view created in code has no attrs and keeps placeholderMode at its default of 0.
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.StatusBarPlaceholderView);
            // Defaults to mode 0 when the attribute is absent.
            placeholderMode = typedArray.getInt(R.styleable.StatusBarPlaceholderView_sbpPlaceholderMode, 0);
            typedArray.recycle();
        }

        if (placeholderMode == 1) {
            // Only the top padding is replaced; the other three sides keep their values.
            setPadding(getPaddingLeft(), statusBarHeight, getPaddingRight(), getPaddingBottom());
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // In mode 0 the height spec is ignored and children are not measured; the width follows
        // the parent's spec.
        if (placeholderMode == 0) {
            int width = LinearLayout.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
            setMeasuredDimension(width, statusBarHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }


}
