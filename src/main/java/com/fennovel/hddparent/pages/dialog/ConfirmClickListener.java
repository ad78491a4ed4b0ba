/*
 * Debounced click handler that forwards a confirm tap to the listener held by a SetIDCardDialog,
 * passing that dialog's BaseDialog and edit text, and does nothing when no listener is set.
 */
package com.fennovel.hddparent.pages.dialog;

import android.view.View;

import com.fennovel.hddparent.tools.NonFastClickListener;

public class ConfirmClickListener extends NonFastClickListener {


    public SetIDCardDialog owner;

    public ConfirmClickListener(SetIDCardDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onSingleClick(View v) {
        if (owner.listener != null) {
            owner.listener.onConfirm(owner.dialog, owner.editText);
        }
    }
}
