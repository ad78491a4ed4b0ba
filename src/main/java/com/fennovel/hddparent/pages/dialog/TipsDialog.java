/*
 * Shows the general two-button dialog with a caller's title, message, button texts, listeners and
 * image. Every overload and alias funnels into the eight-argument showTips and fills in defaults:
 * cancel and confirm labels from string resources, and the tips drawable as the image. That method
 * builds and shows the dialog in one step, stores it in the shared field, and then sets the image.
 * dismiss closes and clears the stored dialog.
 */
package com.fennovel.hddparent.pages.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;

import com.fennovel.hddparent.R;
import com.fennovel.hddparent.base.dialog.BaseDialog;

public class TipsDialog {

    public static TipsDialog instance;
    public BaseDialog dialog;

    /**
     * All callers share one lazily created instance, so only the latest dialog is reachable
     * through dismiss.
     */
    public static TipsDialog getInstance() {
        if (instance == null) {
            synchronized (TipsDialog.class) {
                if (instance == null) {
                    instance = new TipsDialog();
                }
            }
        }
        return instance;
    }

    /**
     * With no image and no labels given, the resource texts for cancel and confirm and the default
     * tips image are used.
     */
    public void showTips(Context mContext, String title, String message, DialogInterface.OnClickListener cancelListener, DialogInterface.OnClickListener confirmListener) {
        showTips(mContext, title, message, mContext.getResources().getString(R.string.cancel), mContext.getResources().getString(R.string.confirm), cancelListener, confirmListener);
    }

    /**
     * Keeps the given image but uses the resource cancel and confirm labels.
     */
    public void showTips(Context mContext, @DrawableRes int imgId, String title, String message, DialogInterface.OnClickListener cancelListener, DialogInterface.OnClickListener confirmListener) {
        showTips(mContext, imgId, title, message, mContext.getResources().getString(R.string.cancel), mContext.getResources().getString(R.string.confirm), cancelListener, confirmListener);
    }

    /**
     * Custom labels with the default tips drawable.
     */
    public void showTips(Context mContext, String title, String message, String cancelText, String confirmText, DialogInterface.OnClickListener cancelListener, DialogInterface.OnClickListener confirmListener) {
        showTips(mContext, R.drawable.img_dialog_tips, title, message, cancelText, confirmText, cancelListener, confirmListener);
    }

    public void showTips(Context mContext, @DrawableRes int imgId, String title, String message, String cancelText, String confirmText, DialogInterface.OnClickListener cancelListener, DialogInterface.OnClickListener confirmListener) {
        // The cancel and confirm views get the caller's listeners as given, and this class adds no
        // dismiss of its own around them.
        dialog = new BaseDialog.Builder(mContext).setContentView(R.layout.dialog_general)
                .setCancelable(false)
                .setText(R.id.tv_dialog_general_title, title)
                .setText(R.id.tv_dialog_general_content, message)
                .setText(R.id.tv_dialog_general_cancel, cancelText)
                .setText(R.id.tv_dialog_general_confirm, confirmText)
                .setOnClickListener(R.id.tv_dialog_general_cancel, cancelListener)
                .setOnClickListener(R.id.tv_dialog_general_confirm, confirmListener)
                .show();
        AppCompatImageView imgView = dialog.getView(R.id.iv_dialog_general_img);
        imgView.setImageResource(imgId);
    }

    /**
     * Alias of the six-argument showTips that takes an image.
     */
    public void showTipsWithIcon(Context mContext, @DrawableRes int imgId, String title, String message, DialogInterface.OnClickListener cancelListener, DialogInterface.OnClickListener confirmListener) {
        showTips(mContext, imgId, title, message, cancelListener, confirmListener);
    }

    /**
     * Alias of the eight-argument showTips.
     */
    public void show(Context mContext, @DrawableRes int imgId, String title, String message, String cancelText, String confirmText, DialogInterface.OnClickListener cancelListener, DialogInterface.OnClickListener confirmListener) {
        showTips(mContext, imgId, title, message, cancelText, confirmText, cancelListener, confirmListener);
    }

    public synchronized void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
