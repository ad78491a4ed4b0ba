/*
 * Shows a bottom sheet of PhoneListBean rows in the phone list layout and passes the number from a
 * row's call action to a callback. show builds the dialog, binds the rows to a
 * PhoneListRecyclerAdapter, wires its call click to the callback followed by closing, and displays
 * it. The down arrow closes the sheet without a call.
 */
package com.fennovel.hddparent.pages.dialog;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennovel.hddparent.R;
import com.fennovel.hddparent.base.dialog.BaseDialog;
import com.fennovel.hddparent.pages.adapter.PhoneListRecyclerAdapter;
import com.fennovel.hddparent.pages.entity.PhoneListBean;

import java.util.List;

public class PhoneListDialog {

    public static PhoneListDialog instance;
    public BaseDialog dialog;

    /**
     * One lazily created instance is shared by all callers.
     */
    public static PhoneListDialog getInstance() {
        if (instance == null) {
            synchronized (PhoneListDialog.class) {
                if (instance == null) {
                    instance = new PhoneListDialog();
                }
            }
        }
        return instance;
    }

    public void show(Context mContext, List<PhoneListBean> data, IOnItemClickListener onItemClickListener) {
        dialog = new BaseDialog.Builder(mContext)
                .setContentView(R.layout.dialog_phone_list)
                .setOnClickListener(R.id.iv_phone_list_down, (dialog, which) -> dialog.dismiss())
                .fromBottom().setFullWidth(true).setCancelable(true)
                .create();
        RecyclerView recyclerView = dialog.getView(R.id.rv_phone_list_view);
        PhoneListRecyclerAdapter adapter = new PhoneListRecyclerAdapter();
        adapter.setList(data);
        adapter.setOnCallClickListener(phone -> {
            // Closing happens only when a callback was given. The adapter hands over a String, not
            // the whole bean.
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
