/*
 * A ViewPager that behaves like the library one, except when it decides whether to intercept a
 * touch. If the parent implementation throws IllegalArgumentException, the event is simply not
 * intercepted, so the child views keep receiving it.
 */
package com.fennovel.hddparent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 照片预览用 ViewPager：多点触控时拦截可能抛出的 IllegalArgumentException
 */
public class PhotoViewPager extends ViewPager {

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
