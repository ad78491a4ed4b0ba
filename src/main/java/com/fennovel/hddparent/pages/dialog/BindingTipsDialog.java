/*
 * Wraps a non-cancelable dialog that shows a message and a name field, and reports the confirm and
 * cancel buttons to a single listener. The constructor only creates the dialog; show() must be
 * called to display it, and setMessage and setOnBindingTipsDialogClickListener can be called
 * before or after. The confirm action leaves closing the dialog to the listener, which receives
 * the dialog and the input field.
 */
package com.fennovel.hddparent.pages.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.fennovel.hddparent.R;
import com.fennovel.hddparent.base.dialog.BaseDialog;
import com.fennovel.hddparent.tools.NonFastClickListener;

public class BindingTipsDialog {
    public BaseDialog dialog;
    public TextView contentView;
    public AppCompatEditText nameInput;
    public IOnBindingTipsDialogClickListener clickListener;

    /**
     * Uses create() rather than show(), so nothing is visible until show() is called.
     */
    public BindingTipsDialog(Context context) {
        dialog = new BaseDialog.Builder(context)
                .setContentView(R.layout.dialog_bind_tips)
                .setCancelable(false)
                .setOnClickListener(R.id.tv_dialog_bind_tips_cancel, (dialog, which) -> dialog.cancel())
                .setOnCancelListener((dialog) -> {
                    if (clickListener != null) {
                        clickListener.onDialogCancel();
                    }
                })
                .create();

        contentView = dialog.getView(R.id.tv_dialog_bind_tips_content);
        nameInput = dialog.getView(R.id.edt_dialog_bind_tips_name);
        // the hint is parked in the tag while the field has focus and restored afterwards
        nameInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                nameInput.setTag(nameInput.getHint().toString());
                nameInput.setHint(null);
            } else {
                // Puts back the hint that was stored in the tag when the field gained focus.
                nameInput.setHint(nameInput.getTag().toString());
            }
        });

        // Confirm uses NonFastClickListener, and its work is done in onSingleClick.
        dialog.getView(R.id.tv_dialog_bind_tips_confirm).setOnClickListener(new NonFastClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (clickListener != null) {
                    // The dialog stays open here; the listener gets it and the input so it can
                    // read the name and close the dialog itself.
                    clickListener.onConfirm(dialog, nameInput);
                }
            }
        });
    }

    /**
     * Nulls the field after dismissing, so later isShowing calls return false.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void setMessage(CharSequence message) {
        if (contentView != null) {
            contentView.setText(message);
        }
    }

    public void setOnBindingTipsDialogClickListener(IOnBindingTipsDialogClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void show() {
        dialog.show();
    }

    public interface IOnBindingTipsDialogClickListener {
        /**
         * 点击确定时调用
         *
         * @param dialog BaseDialog
         */
        void onConfirm(BaseDialog dialog, AppCompatEditText nameInput);

        /**
         * 对话框关闭时调用
         */
        void onDialogCancel();
    }
}
