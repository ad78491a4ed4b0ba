/*
 * Detects the soft keyboard by listening to global layouts of a content view, and resizes that
 * view so it ends above the keyboard. The constructor registers the listener and caches the view's
 * FrameLayout params. onGlobalLayout compares the visible frame bottom with the root height, sets
 * keyboardShown, calls the optional listener and writes the new height. unRegister removes the
 * listener, and reset restores a full-parent height only while the keyboard is marked shown.
 */
package com.fennovel.hddparent.tools.utils;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.appcompat.app.AppCompatActivity;

/**
 * 判断软键盘显示和隐藏
 *
 */

public class SoftKeyBoardUtil implements ViewTreeObserver.OnGlobalLayoutListener {

    public View contentView;

    public int originalHeight;

    public boolean firstLayout = true;

    public int lastBottom;

    public boolean keyboardShown = false;

    public FrameLayout.LayoutParams layoutParams;

    /**
     * 在AppCompatActivity 或以上的父类中调用
     * @param contentId setContentView()中根布局的ID
     */
    public SoftKeyBoardUtil(AppCompatActivity activity, @IdRes int contentId){
        contentView = activity.findViewById(contentId);
        ViewTreeObserver viewTreeObserver = contentView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(this);
        // The view must sit in a FrameLayout, because its layout params are cast to
        // FrameLayout.LayoutParams.
        layoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    @Override
    public void onGlobalLayout() {
        if(firstLayout){
            originalHeight = contentView.getHeight();  //获得根视图原始高度
            firstLayout = false;
        }

        Rect rect = new Rect();  //获得屏幕可用区域
        contentView.getWindowVisibleDisplayFrame(rect);
        int bottom = rect.bottom;   //获得底部可用高度
        // Skips passes where the visible bottom is unchanged, including the layout pass that
        // setLayoutParams below triggers.
        if(bottom != lastBottom){
            int rootViewHeight = contentView.getRootView().getHeight(); //获得屏幕高度
            Log.d("SoftKeyBoardGlobal", "onGlobalLayout: rootViewHeight " + rootViewHeight);
            int contentViewHeight = rootViewHeight - bottom;    //被遮挡的高度
            Log.d("SoftKeyBoardGlobal", "onGlobalLayout: contentViewHeight " + contentViewHeight);
            // Example: root 1920 px and visible bottom 1100 give 820 covered, which is more than
            // 480, so the keyboard counts as shown and the height becomes 1920 - 820 = 1100. With
            // bottom 1920 nothing is covered and the original height returns.
            if(contentViewHeight > rootViewHeight / 4){   //如果被遮挡的高度大于根视图高度1/4，说明键盘显示

                keyboardShown = true;
                if(listener != null){
                    listener.onShow(); //显示键盘
                }
                layoutParams.height = rootViewHeight - contentViewHeight; //只需显示软键盘可以高度
            }else{
                keyboardShown = false;
                if(listener != null){
                    listener.onHide();   //隐藏键盘
                }
                layoutParams.height = originalHeight; //恢复原始高度
            }
            contentView.setLayoutParams(layoutParams);
            lastBottom = bottom;
        }
    }

    public void reset(){
        if(keyboardShown){
            layoutParams.height = FrameLayout.LayoutParams.FILL_PARENT; //还原布局
            contentView.setLayoutParams(layoutParams);
        }
    }

    public IOnSoftKeyBoardListener listener;

    public void setOnSoftKeyBoardListener(IOnSoftKeyBoardListener listener) {
        this.listener = listener;
    }

    public interface IOnSoftKeyBoardListener {

        /**
         * 显示键盘
         */
        void onShow();

        /**
         * 隐藏键盘
         */
        void onHide();

    }

    public void unRegister() {
        if (contentView != null && contentView.getViewTreeObserver() != null)
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
