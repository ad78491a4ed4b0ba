/*
 * Inflates a row of three text views (start label, required marker and end value) and configures
 * them from XML attributes. The three-argument constructor reads each styled attribute with a
 * default and shows or hides the required marker. It then pushes the values through the same
 * setters the class exposes for later changes. Start setters act on the start text view. End text,
 * hint, colour, background and drawable setters act on the end text view.
 */
package com.fennovel.hddparent.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.fennovel.hddparent.R;

public class BarButtonView extends RelativeLayout {

    /**
     * Bound in the constructor right after inflation, so they are non-null only if the layout
     * contains those ids.
     */
    public AppCompatTextView startTextView, requiredTextView, endTextView;

    public BarButtonView(Context context) {
        this(context, null);
    }

    public BarButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaches the layout to this view, so the findViewById calls below search inside it.
        LayoutInflater.from(context).inflate(R.layout.view_bar_button, this, true);

        // The default text size is 16 sp converted to pixels using the current font scale, e.g. 48
        // px at a scaled density of 3.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());

        startTextView = findViewById(R.id.tv_bar_button_start);
        requiredTextView = findViewById(R.id.tv_bar_button_required);
        endTextView = findViewById(R.id.tv_bar_button_end);

        // Reads from the XML attributes and the given default style attribute. getString and
        // getDrawable return null when an attribute is absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BarButtonView, defStyleAttr, 0);

        String startTextValue = typedArray.getString(R.styleable.BarButtonView_bbvStartText);
        String endTextValue = typedArray.getString(R.styleable.BarButtonView_bbvEndText);
        int startTextColorValue = typedArray.getColor(R.styleable.BarButtonView_bbvStartTextColor, ContextCompat.getColor(context, R.color.text_general_black_color));
        int endTextColorValue = typedArray.getColor(R.styleable.BarButtonView_bbvEndTextColor, ContextCompat.getColor(context, R.color.text_general_gray_color));
        float startTextSizeValue = typedArray.getDimension(R.styleable.BarButtonView_bbvStartTextSize, textSize);
        float endTextSizeValue = typedArray.getDimension(R.styleable.BarButtonView_bbvEndTextSize, textSize);
        String endHintValue = typedArray.getString(R.styleable.BarButtonView_bbvEndHint);
        int endHintColorValue = typedArray.getColor(R.styleable.BarButtonView_bbvEndHintColor, ContextCompat.getColor(context, R.color.text_general_hint_color));
        Drawable startDrawableValue = typedArray.getDrawable(R.styleable.BarButtonView_bbvDrawableStart);
        Drawable endDrawableValue = typedArray.getDrawable(R.styleable.BarButtonView_bbvDrawableEnd);
        // 0 dp converts to 0 px, so drawable padding defaults to none.
        int defaultPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
        int startDrawablePadding = typedArray.getDimensionPixelSize(R.styleable.BarButtonView_bbvStartDrawablePadding, defaultPadding);
        int endDrawablePadding = typedArray.getDimensionPixelSize(R.styleable.BarButtonView_bbvEndDrawablePadding, defaultPadding);
        boolean showRequired = typedArray.getBoolean(R.styleable.BarButtonView_bbvAsteriskVisible, false);
        requiredTextView.setVisibility(showRequired ? View.VISIBLE : View.GONE);
        // Every value is already copied into a local, so the array can be recycled before the
        // values are applied.
        typedArray.recycle();

        // Sizes from getDimension are already in pixels, so they are set with the pixel unit to
        // avoid scaling them twice.
        startTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, startTextSizeValue);
        endTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, endTextSizeValue);
        // A null string from an absent attribute leaves the text empty.
        setStartText(startTextValue);
        setEndText(endTextValue);
        setStartTextColor(startTextColorValue);
        setEndTextColor(endTextColorValue);
        setEndHint(endHintValue);
        setEndHintColor(endHintColorValue);
        // A null drawable clears the slot, so absent attributes show no icon.
        setStartDrawable(startDrawableValue);
        setStartDrawablePadding(startDrawablePadding);
        setEndDrawable(endDrawableValue);
        setEndDrawablePadding(endDrawablePadding);


    }

    public AppCompatTextView getEndTextView() {
        return endTextView;
    }

    public AppCompatTextView getStartTextView() {
        return startTextView;
    }

    public void setBackgroundEnd(@DrawableRes int resId){
        endTextView.setBackgroundResource(resId);
    }

    public void setBackgroundEnd(Drawable drawable){
        endTextView.setBackground(drawable);
    }

    public void setEndDrawable(@DrawableRes int resId) {
        // ContextCompat resolves the drawable for the current theme; an unknown id throws
        // Resources.NotFoundException.
        setEndDrawable(ContextCompat.getDrawable(getContext(), resId));
    }

    public void setEndDrawable(Drawable drawable) {
        // Relative placement puts the icon on the end side: right in left-to-right layouts and
        // left in right-to-left ones. It replaces any other compound drawables on this text view.
        endTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
    }

    public void setEndDrawablePadding(int padding) {
        endTextView.setCompoundDrawablePadding(padding);
    }

    /**
     * The hint setters are private, so outside code can set the hint only through the XML
     * attributes.
     */
    private void setEndHint(@StringRes int hintResId) {
        endTextView.setHint(hintResId);
    }

    private void setEndHint(CharSequence hintText) {
        endTextView.setHint(hintText);
    }

    private void setEndHintColor(@ColorInt int hintColorValue) {
        endTextView.setHintTextColor(hintColorValue);
    }

    public void setEndText(@StringRes int endTextResId) {
        endTextView.setText(endTextResId);
    }

    public void setEndText(CharSequence endTextValue) {
        endTextView.setText(endTextValue);
    }

    public void setEndTextColor(@ColorInt int endTextColor) {
        endTextView.setTextColor(endTextColor);
    }

    public void setStartDrawable(@DrawableRes int resId) {
        setStartDrawable(ContextCompat.getDrawable(getContext(), resId));
    }

    public void setStartDrawable(Drawable drawable) {
        // Places the icon on the start side and clears the other three drawable slots of the start
        // text view.
        startTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
    }

    public void setStartDrawablePadding(int padding) {
        startTextView.setCompoundDrawablePadding(padding);
    }

    public void setStartText(@StringRes int startTextResId) {
        startTextView.setText(startTextResId);
    }

    public void setStartText(CharSequence startTextValue) {
        startTextView.setText(startTextValue);
    }

    public void setStartTextColor(@ColorInt int startTextColor) {
        startTextView.setTextColor(startTextColor);
    }
}
