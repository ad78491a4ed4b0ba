package com.fennovel.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * 标题栏：左侧返回、中间标题、右侧文字按钮（默认隐藏），点击由 BaseActivity 处理
 */
public class TitleBar extends FrameLayout {

    private final AppCompatCheckedTextView leftCtv;
    private final AppCompatTextView titleTv;
    private final AppCompatCheckedTextView rightCtv;

    public TitleBar(Context context) {
        super(context);
        setBackgroundColor(Color.parseColor("#F5F6F8"));
        int pad = dp2px(context, 16);

        leftCtv = new AppCompatCheckedTextView(context);
        leftCtv.setText("返回");
        leftCtv.setGravity(Gravity.CENTER);
        leftCtv.setPadding(pad, 0, pad, 0);
        leftCtv.setTextColor(Color.parseColor("#333333"));
        addView(leftCtv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));

        titleTv = new AppCompatTextView(context);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleTv.setTypeface(Typeface.DEFAULT_BOLD);
        titleTv.setTextColor(Color.parseColor("#333333"));
        titleTv.setSingleLine(true);
        addView(titleTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        rightCtv = new AppCompatCheckedTextView(context);
        rightCtv.setGravity(Gravity.CENTER);
        rightCtv.setPadding(pad, 0, pad, 0);
        rightCtv.setVisibility(View.GONE);
        addView(rightCtv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public void setTitleText(CharSequence text) {
        titleTv.setText(text);
    }

    public void setTitleText(@StringRes int resId) {
        titleTv.setText(resId);
    }

    public AppCompatCheckedTextView getLeftCtv() {
        return leftCtv;
    }

    public AppCompatCheckedTextView getRightCtv() {
        return rightCtv;
    }

    public void setRightText(CharSequence text) {
        rightCtv.setText(text);
        rightCtv.setVisibility(View.VISIBLE);
    }

    public void setRightWidth(int px) {
        rightCtv.getLayoutParams().width = px;
        rightCtv.requestLayout();
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
