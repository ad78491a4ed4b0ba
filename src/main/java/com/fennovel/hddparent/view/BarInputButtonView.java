/*
 * Inflates a row made of a label text view, a required marker and an edit text, and applies XML
 * attributes to them. The constructor reads each attribute with a fallback, sets the marker's
 * visibility, recycles the attributes, and then routes the values through the public setters.
 * Label text, colour and the start drawable go to the label. Input text, colour, hint, background
 * and the end drawable go to the edit text, so both icons can show at once.
 */
package com.fennovel.hddparent.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.fennovel.hddparent.R;

public class BarInputButtonView extends LinearLayout {

    /**
     * Bound once in the constructor from the inflated layout; getEditText gives callers this same
     * instance to read input from.
     */
    public AppCompatEditText editText;
    public AppCompatTextView textView, requiredTextView;

    public BarInputButtonView(Context context) {
        this(context, null);
    }

    public BarInputButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarInputButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaches the inflated row to this layout before the views are looked up.
        LayoutInflater.from(context).inflate(R.layout.view_bar_input_button, this, true);

        // 16 sp in pixels, used for both text sizes when no size attribute is given.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        // 0 dp, so both drawable paddings default to zero pixels.
        int defaultPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
        textView = findViewById(R.id.tv_bar_input_button_text);
        requiredTextView = findViewById(R.id.tv_bar_input_button_required);
        editText = findViewById(R.id.edt_bar_input_button_edit);

        // Attributes come from XML and defStyleAttr; no default style resource is used (0).
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BarInputButtonView, defStyleAttr, 0);

        String textValue = typedArray.getString(R.styleable.BarInputButtonView_bibvText);
        String editTextValue = typedArray.getString(R.styleable.BarInputButtonView_bibvEditText);
        int textColorValue = typedArray.getColor(R.styleable.BarInputButtonView_bibvTextColor, ContextCompat.getColor(context, R.color.text_general_black_color));
        int editTextColorValue = typedArray.getColor(R.styleable.BarInputButtonView_bibvEditTextColor, ContextCompat.getColor(context, R.color.text_general_gray_color));
        float textSizeValue = typedArray.getDimension(R.styleable.BarInputButtonView_bibvTextSize, textSize);
        float editTextSizeValue = typedArray.getDimension(R.styleable.BarInputButtonView_bibvEditTextSize, textSize);
        String editTextHintValue = typedArray.getString(R.styleable.BarInputButtonView_bibvEditTextHint);
        int editTextHintColorValue = typedArray.getColor(R.styleable.BarInputButtonView_bibvEditTextHintColor, ContextCompat.getColor(context, R.color.text_general_hint_color));
        Drawable startDrawableValue = typedArray.getDrawable(R.styleable.BarInputButtonView_bibvStartDrawable);
        int startDrawablePadding = typedArray.getDimensionPixelSize(R.styleable.BarInputButtonView_bibvDrawablePaddingStart, defaultPadding);
        Drawable endDrawableValue = typedArray.getDrawable(R.styleable.BarInputButtonView_bibvEndDrawable);
        int endDrawablePadding = typedArray.getDimensionPixelSize(R.styleable.BarInputButtonView_bibvDrawablePaddingEnd, defaultPadding);
        // The required marker stays hidden unless bibvRequired is true.
        boolean showRequired = typedArray.getBoolean(R.styleable.BarInputButtonView_bibvRequired, false);
        requiredTextView.setVisibility(showRequired ? View.VISIBLE : View.GONE);
        // Recycled before the setters run, because every value has already been copied into a
        // local.
        typedArray.recycle();

        // getDimension returns pixels, hence the pixel unit here.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeValue);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, editTextSizeValue);
        setText(textValue);
        // Prefills the input; an absent attribute sets empty text.
        setEditText(editTextValue);
        setTextColor(textColorValue);
        setEditTextColor(editTextColorValue);
        // The hint and hint colour are applied only here, because their setters are private.
        setEditTextHint(editTextHintValue);
        setEditTextHintColor(editTextHintColorValue);
        setStartDrawable(startDrawableValue);
        setStartDrawablePadding(startDrawablePadding);
        setEndDrawable(endDrawableValue);
        setEndDrawablePadding(endDrawablePadding);
    }

    public AppCompatEditText getEditText() {
        return editText;
    }

    public AppCompatTextView getTextView() {
        return textView;
    }

    private void setEditTextHint(@StringRes int editTextHintResId) {
        editText.setHint(editTextHintResId);
    }

    private void setEditTextHint(CharSequence editTextHintValue) {
        editText.setHint(editTextHintValue);
    }

    private void setEditTextHintColor(@ColorInt int editTextHintColorValue) {
        editText.setHintTextColor(editTextHintColorValue);
    }

    public void setEditText(@StringRes int editTextResId) {
        // Resolves the string resource and replaces the current input; a bad id throws
        // Resources.NotFoundException.
        editText.setText(editTextResId);
    }

    public void setEditText(CharSequence editTextValue) {
        editText.setText(editTextValue);
    }

    /**
     * Sets the background of the input only, not of the whole row.
     */
    public void setEditTextBackground(@DrawableRes int resId){
        editText.setBackgroundResource(resId);
    }

    public void setEditTextBackground(Drawable drawable){
        editText.setBackground(drawable);
    }

    public void setEditTextColor(@ColorInt int editTextColorValue) {
        editText.setTextColor(editTextColorValue);
    }

    public void setEndDrawable(@DrawableRes int resId) {
        // Resolves the id through ContextCompat and delegates, so both overloads end in the same
        // call.
        setEndDrawable(ContextCompat.getDrawable(getContext(), resId));
    }

    public void setEndDrawable(Drawable drawable) {
        // Puts the icon at the end of the input, inside its bounds, and replaces the input's other
        // compound drawables; null removes it.
        editText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
    }

    public void setEndDrawablePadding(int endDrawablePadding) {
        editText.setCompoundDrawablePadding(endDrawablePadding);
    }

    public void setStartDrawable(@DrawableRes int resId) {
        setStartDrawable(ContextCompat.getDrawable(getContext(), resId));
    }

    public void setStartDrawable(Drawable drawable) {
        // The start icon belongs to the label, not the input, so it sits before the label text.
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
    }

    public void setStartDrawablePadding(int startDrawablePadding) {
        textView.setCompoundDrawablePadding(startDrawablePadding);
    }

    public void setText(@StringRes int textResId) {
        textView.setText(textResId);
    }

    public void setText(CharSequence textValue) {
        textView.setText(textValue);
    }

    public void setTextColor(@ColorInt int textColorValue) {
        textView.setTextColor(textColorValue);
    }

}
