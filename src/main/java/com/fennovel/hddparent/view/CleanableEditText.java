/*
 * An edit text that shows a clear icon at its end when it gains focus with text, and empties
 * itself when a touch is released over that icon. init loads the icon and its size. onFocusChange
 * and setError set the icon's visibility through setCleanDrawable, which records it in
 * cleanDrawableShown; onTouchEvent checks that flag and the icon size.
 */
package com.fennovel.hddparent.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.fennovel.hddparent.R;

/**
 * 点击会显示开关的EditText
 *
 */

public class CleanableEditText extends AppCompatEditText implements View.OnFocusChangeListener {

    public Drawable clearDrawable;
    /**
     * The icon's intrinsic size, or zero if the icon failed to load; used for hit-testing.
     */
    public int clearDrawableWidth, clearDrawableHeight;
    public boolean cleanDrawableShown = false;

    public CleanableEditText(Context context) {
        super(context);
        init();
    }

    public CleanableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CleanableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init(){
        clearDrawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_search_close);
        if(clearDrawable != null){
            clearDrawableWidth = clearDrawable.getIntrinsicWidth();
            clearDrawableHeight = clearDrawable.getIntrinsicHeight();
        }

        setOnFocusChangeListener(this);

    }

    /**
     * 获得焦点并且有文字显示开关图片，否则不显示且按下不能清空
     * @param view View
     * @param hasFocus 是否获得焦点
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // While an error is set, focus changes leave the icon alone.
        if(getError() == null){
            // Gaining focus with empty text changes nothing, so an icon already shown stays;
            // losing focus hides it.
            if(hasFocus && getText() != null){
                if(getText().length() > 0){
                    setCleanDrawable(true);
                }
            }else{
                setCleanDrawable(false);
            }
        }
    }

    /**
     * 触摸框内，且点击在开关图片内才能清空
     * @param event MotionEvent
     * @return boolean
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(cleanDrawableShown && event.getAction() == MotionEvent.ACTION_UP){
            performClick();
            // Example: width 600, right padding 20, a 48x48 icon and height 100 give a hit area of
            // x 532..580 and y 26..74, using integer division.
            boolean touchable = event.getX() > getWidth() - getPaddingRight() - clearDrawableWidth
                    && event.getX() < getWidth() - getPaddingRight();
            boolean touchableY = event.getY() > (getHeight() - clearDrawableHeight) / 2
                    && event.getY() < (getHeight() + clearDrawableHeight) / 2;
            if(touchable && touchableY){
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     *  开关显示状态
     * @param show 是否显示开关
     */
    public void setCleanDrawable(boolean show){
        Drawable drawable = show ? clearDrawable : null;
        // Keeps the current left, top and bottom drawables and replaces only the end slot.
        setCompoundDrawablesRelativeWithIntrinsicBounds(getCompoundDrawables()[0],
                getCompoundDrawables()[1], drawable, getCompoundDrawables()[3]);
        cleanDrawableShown = show;
    }

    @Override
    public void setError(CharSequence error, Drawable icon) {
        // A non-null error forces the icon on; a null error leaves it as it is.
        if(error != null) setCleanDrawable(true);
        super.setError(error, icon);
    }
}
