/*
 * Shows one guide page made of an image, a title and a description, inflated from a layout into
 * this view. Each setter writes straight to the matching child, with overloads for plain text or
 * string resources.
 */
package com.fennovel.hddparent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fennovel.hddparent.R;

public class GuideView extends ConstraintLayout {
    public AppCompatImageView ivImage;
    public AppCompatTextView tvTitle;
    public AppCompatTextView tvDescription;

    public GuideView(Context context) {
        super(context);
        initView();
    }

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The layout is inflated with attachToRoot true, so its views become children of this one and
     * findViewById finds them; every constructor calls this before any setter can run.
     */
    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_guide, this, true);
        ivImage = findViewById(R.id.iv_guide_img);
        tvTitle = findViewById(R.id.tv_guide_title);
        tvDescription = findViewById(R.id.tv_guide_description);
    }

    /**
     * It returns the internal child view, so callers can change it in ways setImage does not
     * cover.
     */
    public AppCompatImageView getImageView() {
        return ivImage;
    }

    public void setDescription(CharSequence description) {
        tvDescription.setText(description);
    }

    public void setImage(@DrawableRes int resId) {
        ivImage.setImageResource(resId);
    }

    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
    }

    public void setDescription(@StringRes int descriptionId) {
        tvDescription.setText(descriptionId);
    }

    public void setTitle(@StringRes int titleId) {
        tvTitle.setText(titleId);
    }
}
