/*
 * Keeps a single shared loading indicator: showLoading closes any dialog still held, builds a new
 * one with the given message and stores it, and dismiss closes and clears it. showLoadingDialog
 * and showWaitingDialog are plain aliases of showLoading, so all three share the one dialog field.
 */
package com.fennovel.hddparent.pages.dialog;

import android.content.Context;

import com.fennovel.hddparent.R;
import com.fennovel.hddparent.base.dialog.BaseDialog;

public class LoadingDialog {

    public static LoadingDialog instance;
    public BaseDialog dialog;

    public static LoadingDialog getInstance() {
        if (instance == null) {
            synchronized (LoadingDialog.class) {
                if (instance == null) {
                    instance = new LoadingDialog();
                }
            }
        }
        return instance;
    }

    /**
     * Not cancelable, so the dialog stays up until dismiss is called. One still showing is closed
     * first, so the field never drops it.
     */
    public BaseDialog showLoading(Context context, String loadingText) {
        dismiss();
        dialog = new BaseDialog.Builder(context)
                .setContentView(R.layout.dialog_loading)
                .setText(R.id.tv_loading_message, loadingText)
                .setCancelable(false)
                .show();
        return dialog;
    }

    public BaseDialog showLoadingDialog(Context context, String loadingText) {
        return showLoading(context, loadingText);
    }

    public BaseDialog showWaitingDialog(Context context, String loadingText) {
        return showLoading(context, loadingText);
    }

    /**
     * Clearing the field makes a repeated call a no-op.
     */
    public synchronized void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
