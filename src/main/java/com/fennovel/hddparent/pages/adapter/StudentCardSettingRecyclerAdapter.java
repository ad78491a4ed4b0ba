/*
 * Lists student card setting entries by type name in the platform single-line item and reports
 * taps with the current position and the StudentCardSettingListBean. The adapter keeps no
 * selection state; the listener decides what to do with each tap.
 */
package com.fennovel.hddparent.pages.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fennovel.hddparent.pages.adapter.interfaces.IOnStudentCardSettingItemClickListener;
import com.fennovel.hddparent.pages.entity.StudentCardSettingListBean;

/**
 * 学生卡更多设置列表
 */
public class StudentCardSettingRecyclerAdapter extends BaseQuickAdapter<StudentCardSettingListBean, BaseViewHolder> {

    private IOnStudentCardSettingItemClickListener itemClickListener;

    public StudentCardSettingRecyclerAdapter() {
        super(android.R.layout.simple_list_item_1);
    }

    public void setOnStudentCardSettingItemClickListener(IOnStudentCardSettingItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, StudentCardSettingListBean item) {
        holder.setText(android.R.id.text1, item.getTypeName());
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(holder.getAdapterPosition(), item);
            }
        });
    }
}
