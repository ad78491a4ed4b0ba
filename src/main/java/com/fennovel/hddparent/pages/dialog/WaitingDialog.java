/*
 * Keeps one shared waiting dialog. Callers get the single WaitingDialog from getInstance, show a
 * dialog that cannot be cancelled, optionally with a message, change the text with setMessage, and
 * close it with dismiss. The dialog field is the state these methods share.
 */
package com.fennovel.hddparent.pages.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.fennovel.hddparent.R;
import com.fennovel.hddparent.base.dialog.BaseDialog;

public class WaitingDialog {
    public static WaitingDialog instance;
    public BaseDialog dialog;

    public static WaitingDialog getInstance() {
        if (instance == null) {
            synchronized (WaitingDialog.class) {
                if (instance == null) {
                    instance = new WaitingDialog();
                }
            }
        }
        return instance;
    }

    public BaseDialog showWaitingDialog(Context context, String tip) {
        // Closes any dialog still held before building a new one, so this instance tracks at most
        // one open waiting dialog.
        dismiss();
        // The message view is hidden when tip is null or empty. setCancelable(false) means only
        // dismiss() closes the dialog.
        dialog = new BaseDialog.Builder(context)
                .setContentView(R.layout.dialog_waiting)
                .setVisibility(R.id.tv_dialog_waiting_message, TextUtils.isEmpty(tip) ? View.GONE : View.VISIBLE)
                .setText(R.id.tv_dialog_waiting_message, tip)
                .setCancelable(false)
                .show();
        return dialog;
    }

    public BaseDialog show(Context context, String tip) {
        return showWaitingDialog(context, tip);
    }

    /**
     * Clearing the field makes later dismiss or setMessage calls do nothing until the next show.
     */
    public synchronized void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void setMessage(CharSequence message) {
        if (dialog != null) {
            // Forces the message view visible, because the show methods hide it when the tip is
            // empty.
            dialog.setVisibility(R.id.tv_dialog_waiting_message, View.VISIBLE);
            dialog.setText(R.id.tv_dialog_waiting_message, message);
        }
    }
}
