/*
 * Shows a progress dialog 70% of the screen wide, built with setCancelable(false), holding a
 * message, a progress bar and a percent label. The constructor builds the dialog and caches the
 * three views, so setMax, setProgress and setPercent update them directly. cancel or dismiss
 * closes the dialog and clears the field, after which show does nothing.
 */
package com.fennovel.hddparent.pages.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fennovel.hddparent.R;
import com.fennovel.hddparent.base.dialog.BaseDialog;

public class UpdateProgressDialog {

    public BaseDialog dialog;
    public TextView messageView;
    public ProgressBar progressBar;
    public TextView percentView;

    public UpdateProgressDialog(Context mContext) {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        dialog = new BaseDialog.Builder(mContext)
                .setContentView(R.layout.dialog_version_update_progress)
                .setWidth((int) (metrics.widthPixels * 0.7))
                .setCancelable(false)
                .create();
        messageView = dialog.getView(R.id.tv_version_update_message);
        progressBar = dialog.getView(R.id.pb_version_update_progress);
        percentView = dialog.getView(R.id.tv_version_update_percent);
    }

    /**
     * Uses the dialog's cancel rather than dismiss. Either way the field is cleared, so a second
     * call is a no-op.
     */
    public void cancel() {
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
    }

    public synchronized void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void setPercent(int percent) {
        // A percent of 42 gives the label "42%". No range check is made.
        String percentText = percent+"%";
        percentView.setText(percentText);
    }

    public void setMax(int max) {
        progressBar.setMax(max);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }
}
