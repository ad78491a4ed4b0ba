/*
 * Shows a list of phone number strings in the platform single-line list item and hands the tapped
 * number to the listener. No position is passed, so the listener only learns the string itself.
 */
package com.fennovel.hddparent.pages.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * 联系人多个号码的选择列表
 */
public class PhoneChooseRecyclerAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private IOnChooseClickListener chooseClickListener;

    public PhoneChooseRecyclerAdapter() {
        // Framework layout, so the text view id is android.R.id.text1.
        super(android.R.layout.simple_list_item_1);
    }

    public void setOnChooseClickListener(IOnChooseClickListener listener) {
        this.chooseClickListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        holder.setText(android.R.id.text1, item);
        holder.itemView.setOnClickListener(v -> {
            if (chooseClickListener != null) {
                chooseClickListener.onChoose(item);
            }
        });
    }

    public interface IOnChooseClickListener {
        void onChoose(String phone);
    }
}
