/*
 * PagerSnapHelper subclass whose snapping is unchanged; the constructor's context argument is not
 * kept.
 */
package com.fennovel.hddparent.view;

import android.content.Context;

import androidx.recyclerview.widget.PagerSnapHelper;

/**
 * 设备卡片按页吸附
 */
public class CustomerPagerSnapHelper extends PagerSnapHelper {

    public CustomerPagerSnapHelper(Context context) {
    }
}
