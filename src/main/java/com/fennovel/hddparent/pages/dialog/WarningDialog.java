/*
 * Shows a shared two-button dialog with a title, a message and a warning image. showWarningDialog
 * fills the generic layout with fixed title and button texts. Its cancel button closes the dialog,
 * and its confirm button opens this app's system settings page. showGeneralDialog builds the
 * dialog from any texts and listeners the caller passes. The single instance tracks at most one
 * dialog and closes it before each new one is shown.
 */
package com.fennovel.hddparent.pages.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.widget.AppCompatImageView;

import com.fennovel.hddparent.R;
import com.fennovel.hddparent.base.dialog.BaseDialog;

public class WarningDialog {

    public static WarningDialog instance;
    public BaseDialog dialog;

    public static WarningDialog getInstance() {
        if (instance == null) {
            synchronized (WarningDialog.class) {
                if (instance == null) {
                    instance = new WarningDialog();
                }
            }
        }
        return instance;
    }

    public void showWarningDialog(Context context, String content) {
        // In both lambdas, dialog is the DialogInterface handed to the click, not this class's
        // field.
        showGeneralDialog(context,
                context.getResources().getString(R.string.dialog_warning_title),
                content,
                context.getResources().getString(R.string.cancel),
                context.getResources().getString(R.string.dialog_warning_go_to),
                (dialog, which) -> dialog.cancel(),
                (dialog, which) -> {
                    // Open this app's system settings page
                    Intent intent = new Intent();
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an
                    // Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The package URI names this app, so the settings screen opens this app's
                    // details page.
                    intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                    context.startActivity(intent);
                    // Closes the clicked dialog through its interface. This instance's dialog
                    // field still refers to it until dismiss() or the next show.
                    dialog.dismiss();
                });
    }

    public void showGeneralDialog(Context context,
                                  String title,
                                  String content,
                                  String cancel,
                                  String confirm,
                                  DialogInterface.OnClickListener onCancelListener,
                                  DialogInterface.OnClickListener onConfirmListener) {
        // Not cancelable, so only the two buttons close it. One still showing is closed first.
        dismiss();
        dialog = new BaseDialog.Builder(context)
                .setCancelable(false)
                .setContentView(R.layout.dialog_general)
                .setText(R.id.tv_dialog_general_title, title)
                .setText(R.id.tv_dialog_general_content, content)
                .setText(R.id.tv_dialog_general_cancel, cancel)
                .setText(R.id.tv_dialog_general_confirm, confirm)
                .setOnClickListener(R.id.tv_dialog_general_cancel, onCancelListener)
                .setOnClickListener(R.id.tv_dialog_general_confirm, onConfirmListener)
                .show();
        // Set after show(), on the view the dialog has built. The layout's image view must be an
        // AppCompatImageView or getView's cast throws.
        AppCompatImageView ivDialogGeneralImg = dialog.getView(R.id.iv_dialog_general_img);
        ivDialogGeneralImg.setImageResource(R.drawable.img_dialog_warining);
    }

    public void showWarning(Context context, String content) {
        showWarningDialog(context, content);
    }

    /**
     * Synchronized on the instance. Nulling the field makes a second call do nothing.
     */
    public synchronized void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
