package com.fennovel.common.utils;

import com.fennovel.hddparent.tools.utils.ToastUtil;

/**
 * 与 ToastUtil 相同，短提示
 */
public class ToastUtils {

    public static void show(String message) {
        ToastUtil.showShort(message);
    }

    public static void showToast(String message) {
        ToastUtil.showShort(message);
    }
}
