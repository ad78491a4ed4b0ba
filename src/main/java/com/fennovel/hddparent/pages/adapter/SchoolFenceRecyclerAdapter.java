/*
 * Lists school fences in the platform two-line item, geozone name above address, and reports row
 * taps with the position and the FenceBean to the listener. Without a listener taps are ignored.
 */
package com.fennovel.hddparent.pages.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fennovel.hddparent.pages.adapter.interfaces.IOnSchoolFenceItemClickListener;
import com.fennovel.hddparent.pages.entity.FenceBean;

/**
 * 学校围栏列表：名称、地址
 */
public class SchoolFenceRecyclerAdapter extends BaseQuickAdapter<FenceBean, BaseViewHolder> {

    private IOnSchoolFenceItemClickListener itemClickListener;

    public SchoolFenceRecyclerAdapter() {
        super(android.R.layout.simple_list_item_2);
    }

    public void setOnSchoolFenceItemClickListener(IOnSchoolFenceItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, FenceBean item) {
        holder.setText(android.R.id.text1, item.getGeozoneName());
        holder.setText(android.R.id.text2, item.getAddress());
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                // The position is read at tap time, so it matches the row's place after list
                // changes.
                itemClickListener.onItemClick(holder.getAdapterPosition(), item);
            }
        });
    }
}
