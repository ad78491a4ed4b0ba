/*
 * Shows a bottom sheet with a TimePicker and reports the chosen hour and minute. The constructor
 * builds the dialog and wires both buttons. setHour and setMinute preset the picker,
 * setOnTimePickerDialogListener registers the callback, and show displays the dialog. Both buttons
 * use NonFastClickListener, so repeated taps pass through its debounce.
 */
package com.fennovel.hddparent.pages.dialog;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import com.fennovel.hddparent.R;
import com.fennovel.hddparent.base.dialog.BaseDialog;
import com.fennovel.hddparent.tools.NonFastClickListener;
import com.fennovel.hddparent.view.TimePicker;

public class TimePickerDialog {
    public BaseDialog dialog;
    public TimePicker picker;
    public IOnTimePickerDialogListener listener;

    public TimePickerDialog(Context mContext, CharSequence title) {
        dialog = new BaseDialog.Builder(mContext)
                .setContentView(R.layout.dialog_time_picker)
                .setText(R.id.tv_time_picker_title, title).fromBottom().setFullWidth(true)
                .setCancelable(false)
                .create();
        initViews();
    }

    public final void initViews() {
        AppCompatButton doneButton = dialog.getView(R.id.btn_time_picker_done);
        picker = dialog.getView(R.id.tp_time_picker_picker);
        AppCompatImageView cancelButton = dialog.getView(R.id.iv_time_picker_cancel);
        doneButton.setOnClickListener(new NonFastClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Done does not close the dialog. The listener receives this instance so it can
                // call dismiss itself.
                int hour = picker.getHour();
                int minute = picker.getMinute();
                if (listener != null) {
                    listener.onTimeSet(TimePickerDialog.this, hour, minute);
                }
            }
        });
        cancelButton.setOnClickListener(new NonFastClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Clearing the field makes later dismiss calls no-ops.
     */
    public synchronized void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void setHour(int hour) {
        // Negative values are ignored and leave the picker's current hour, so -1 means no preset.
        if (hour >= 0) {
            picker.setHour(hour);
        }
    }

    public void setMinute(int minute) {
        // Same rule as setHour: a negative minute keeps the picker's value.
        if (minute >= 0) {
            picker.setMinute(minute);
        }
    }

    public void setOnTimePickerDialogListener(IOnTimePickerDialogListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }

    public interface IOnTimePickerDialogListener {
        void onTimeSet(TimePickerDialog dialog, int hour, int minute);
    }
}
