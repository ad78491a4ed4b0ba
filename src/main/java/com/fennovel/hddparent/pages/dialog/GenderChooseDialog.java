/*
 * Shows a bottom sheet with boy and girl options and a cancel button, and reports a newly chosen
 * gender to a listener as the localized man or female string. The current gender, given in the
 * same localized form, decides which option starts checked. Selecting does not close the sheet;
 * the listener receives the dialog to do that. A shared instance holds the latest dialog until
 * dismiss clears it.
 */
package com.fennovel.hddparent.pages.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckedTextView;

import com.fennovel.hddparent.R;
import com.fennovel.hddparent.base.dialog.BaseDialog;

public class GenderChooseDialog {
    public static GenderChooseDialog instance;
    public BaseDialog dialog;

    public static GenderChooseDialog get() {
        if (instance == null) {
            synchronized (GenderChooseDialog.class) {
                if (instance == null)
                    instance = new GenderChooseDialog();
            }
        }

        return instance;
    }

    /**
     * Builds and shows a new dialog on each call, stores it in the shared field, and returns it.
     */
    public BaseDialog show(Context context, String gender, IOnGenderItemClickListener listener) {
        String man = context.getResources().getString(R.string.man);
        String female = context.getResources().getString(R.string.female);

        dialog = new BaseDialog.Builder(context)
                .setContentView(R.layout.dialog_gender_choose)
                .setCancelable(true)
                .setFullWidth(true)
                .fromBottom()
                .show();

        LinearLayout btnBoy = dialog.getView(R.id.ll_gender_boy);
        AppCompatCheckedTextView tvBoy = dialog.getView(R.id.tv_gender_boy);
        LinearLayout btnGirl = dialog.getView(R.id.ll_gender_girl);
        AppCompatCheckedTextView tvGirl = dialog.getView(R.id.tv_gender_girl);
        TextView btnCancel = dialog.getView(R.id.tv_gender_cancel);


        // The gender is compared with the localized strings; a null, empty or unmatched value
        // leaves both options as the layout sets them.
        if(!TextUtils.isEmpty(gender)){
            if(TextUtils.equals(man,gender)){
                tvBoy.setChecked(true);
                tvGirl.setChecked(false);
            }else if(TextUtils.equals(female,gender)){
                tvBoy.setChecked(false);
                tvGirl.setChecked(true);
            }
        }


        btnBoy.setOnClickListener(v -> {
            // Tapping the option that is already checked does nothing and fires no callback.
            if (tvBoy.isChecked()) return;
            tvGirl.setChecked(false);
            tvBoy.setChecked(true);
            if (listener != null) {
                // The sheet stays open; the listener gets the dialog and decides whether to
                // dismiss it.
                listener.onGenderSelected(dialog,man);
            }
        });
        btnGirl.setOnClickListener(v -> {
            if (tvGirl.isChecked()) return;
            tvBoy.setChecked(false);
            tvGirl.setChecked(true);
            if (listener != null) {
                listener.onGenderSelected(dialog,female);
            }
        });
        // Closes the dialog but leaves the shared field set; only dismiss() clears it.
        btnCancel.setOnClickListener(v -> dialog.dismiss());

        return dialog;
    }

    /**
     * Another name for show with the same arguments and result.
     */
    public BaseDialog showDialog(Context context, String gender, IOnGenderItemClickListener listener) {
        return show(context, gender, listener);
    }

    public synchronized void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public interface IOnGenderItemClickListener {
        void onGenderSelected(BaseDialog dialog,String gender);
    }
}
