/*
 * Shows the general two-button dialog layout as a permission prompt. The title and the cancel and
 * authorize labels come from string resources, the content comes from the caller, and the image is
 * a settings drawable. show builds and displays the dialog in one step and stores it in the shared
 * field, and showPermissionDialog and showRequest are aliases of it. Both buttons run the caller's
 * listeners as given, and dismiss closes and clears the stored dialog.
 */
package com.fennovel.hddparent.pages.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.widget.AppCompatImageView;

import com.fennovel.hddparent.R;
import com.fennovel.hddparent.base.dialog.BaseDialog;

public class PermissionDialog {

    public static PermissionDialog instance;
    public BaseDialog dialog;

    /**
     * All callers share one lazily created instance. A new show overwrites the stored reference,
     * so dismiss then reaches only the latest dialog.
     */
    public static PermissionDialog getInstance() {
        if (instance == null) {
            synchronized (PermissionDialog.class) {
                if (instance == null) {
                    instance = new PermissionDialog();
                }
            }
        }
        return instance;
    }


    public void show(Context mContext, String content, DialogInterface.OnClickListener cancelListener, DialogInterface.OnClickListener confirmListener) {
        dialog = new BaseDialog.Builder(mContext).setContentView(R.layout.dialog_general)
                .setCancelable(false)
                .setText(R.id.tv_dialog_general_title, mContext.getResources().getString(R.string.dialog_permission_title))
                .setText(R.id.tv_dialog_general_content, content)
                .setText(R.id.tv_dialog_general_cancel, mContext.getResources().getString(R.string.cancel))
                .setText(R.id.tv_dialog_general_confirm, mContext.getResources().getString(R.string.authorize))
                .setOnClickListener(R.id.tv_dialog_general_cancel, cancelListener)
                .setOnClickListener(R.id.tv_dialog_general_confirm, confirmListener)
                .show();
        // The image view is looked up on the already shown dialog and given the settings drawable.
        AppCompatImageView imgView = dialog.getView(R.id.iv_dialog_general_img);
        imgView.setImageResource(R.drawable.img_dialog_setting);
    }

    public void showPermissionDialog(Context mContext, String content, DialogInterface.OnClickListener cancelListener, DialogInterface.OnClickListener confirmListener) {
        show(mContext, content, cancelListener, confirmListener);
    }

    public void showRequest(Context mContext, String content, DialogInterface.OnClickListener cancelListener, DialogInterface.OnClickListener confirmListener) {
        show(mContext, content, cancelListener, confirmListener);
    }

    public synchronized void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
