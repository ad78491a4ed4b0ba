/*
 * ZXingView subclass that adds nothing beyond passing the two attribute-taking constructors
 * through, so it can come from layout XML.
 */
package com.fennovel.zxing.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

/**
 * 扫码视图（BGAQRCode ZXingView）
 */
public class JimiZXingView extends ZXingView {

    public JimiZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JimiZXingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
