/*
 * Holds a dialog, its edit text and a confirm listener as public fields. ConfirmClickListener
 * reads all three to report a confirm tap, and the listener stays null until set.
 */
package com.fennovel.hddparent.pages.dialog;

import androidx.appcompat.widget.AppCompatEditText;

import com.fennovel.hddparent.base.dialog.BaseDialog;

public class SetIDCardDialog {
    public BaseDialog dialog;
    public AppCompatEditText editText;
    public IOnBindingTipsDialogClickListener listener;

    public void setOnBindingTipsDialogClickListener(IOnBindingTipsDialogClickListener listener) {
        this.listener = listener;
    }

    public interface IOnBindingTipsDialogClickListener {
        void onConfirm(BaseDialog dialog, AppCompatEditText editText);
    }

}
