/*
 * Shows a bottom sheet listing phone number strings and passes the tapped number to a callback.
 * show builds the dialog, binds the list to a PhoneChooseRecyclerAdapter whose click handler calls
 * the callback and then closes the dialog, and displays it. The down arrow closes the sheet
 * without a choice.
 */
package com.fennovel.hddparent.pages.dialog;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennovel.hddparent.R;
import com.fennovel.hddparent.base.dialog.BaseDialog;
import com.fennovel.hddparent.pages.adapter.PhoneChooseRecyclerAdapter;

import java.util.List;

public class PhoneChooseDialog {

    public static PhoneChooseDialog instance;
    public BaseDialog dialog;

    /**
     * Lazily creates one shared instance, and the dialog field is overwritten on each show.
     */
    public static PhoneChooseDialog getInstance() {
        if (instance == null) {
            synchronized (PhoneChooseDialog.class) {
                if (instance == null) {
                    instance = new PhoneChooseDialog();
                }
            }
        }
        return instance;
    }

    public void show(Context mContext, List<String> data, IOnItemClickListener onItemClickListener) {
        dialog = new BaseDialog.Builder(mContext)
                .setContentView(R.layout.dialog_phone_list)
                .setOnClickListener(R.id.iv_phone_list_down, (dialog, which) -> dialog.dismiss())
                .fromBottom()
                .setFullWidth(true).setCancelable(true)
                .create();
        RecyclerView recyclerView = dialog.getView(R.id.rv_phone_list_view);
        PhoneChooseRecyclerAdapter adapter = new PhoneChooseRecyclerAdapter();
        adapter.setList(data);
        adapter.setOnChooseClickListener(phone -> {
            // The dialog is closed only inside this check, so without a callback a tap leaves it
            // open.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(phone);
                dialog.dismiss();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        dialog.show();
    }

    public interface IOnItemClickListener {
        void onItemClick(String phone);
    }

}
