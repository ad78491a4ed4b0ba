/*
 * Binds danger-area entries into the do-not-disturb row layout, reusing its time-interval text for
 * the area name and its repeat-cycle text for the address. The delete icon reports onDeleteItem
 * and the rest of the row reports onEditItem, each with the current position and the SecurityBean.
 * The constructor's context argument is unused.
 */
package com.fennovel.hddparent.pages.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.pages.adapter.interfaces.IOnSecurityItemClickListener;
import com.fennovel.hddparent.pages.entity.SecurityBean;

/**
 * 危险区域列表：名称、地址；点击行编辑，点击删除图标删除
 */
public class SecurityListRecyclerAdapter extends BaseQuickAdapter<SecurityBean, BaseViewHolder> {

    private IOnSecurityItemClickListener itemClickListener;

    public SecurityListRecyclerAdapter(Context context) {
        super(R.layout.adapter_mobile_do_not_disturb);
    }

    public void setOnSecurityItemClickListener(IOnSecurityItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, SecurityBean item) {
        // The view ids come from the reused layout; their names do not describe what is shown
        // here.
        holder.setText(R.id.tv_do_not_disturb_time_interval, item.getGeozoneName());
        holder.setText(R.id.tv_do_not_disturb_repeat_cycle, item.getAddress());
        holder.getView(R.id.iv_do_not_disturb_deleted).setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onDeleteItem(holder.getAdapterPosition(), item);
            }
        });
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onEditItem(holder.getAdapterPosition(), item);
            }
        });
    }
}
