/*
 * Click listener that drops clicks arriving within 500 ms of the last accepted click. Subclasses
 * override onNonFastClick, or onSingleClick, to handle accepted clicks.
 */
package com.fennovel.hddparent.tools;

import android.os.SystemClock;
import android.view.View;

/**
 * 防抖的点击监听
 *
 */
public abstract class NonFastClickListener implements View.OnClickListener {

    private final static int MIN_CLICK_DELAY_TIME = 500;
    public long lastClickTime = 0;

    @Override
    public void onClick(View view) {
        long currentTime = SystemClock.uptimeMillis();
        long delay = currentTime - lastClickTime;
        // The gap is measured from the last accepted click: clicks at 1000, 1300 and 1600 ms give
        // 1000 accepted, 1300 dropped (300) and 1600 accepted (600).
        if (delay > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onSingleClick(view);
        }
    }

    public void onSingleClick(View view) {
        onNonFastClick(view);
    }

    public void onNonFastClick(View view) {
    }
}
