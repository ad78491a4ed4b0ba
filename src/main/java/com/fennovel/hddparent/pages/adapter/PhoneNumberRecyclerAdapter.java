/*
 * Binds phone book entries into the member management row layout: avatar icon chosen by
 * ProfilePhotoFactory from the entry's name, then name and phone, with the administrator label
 * hidden and the delete icon shown. The delete icon and the whole row call the same listener, each
 * with the row's current position and the adapter's whole data list rather than the single entry.
 */
package com.fennovel.hddparent.pages.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.pages.adapter.interfaces.IOnPhoneNumberItemClickListener;
import com.fennovel.hddparent.pages.entity.PhoneBean;
import com.fennovel.hddparent.tools.factory.ProfilePhotoFactory;

/**
 * 电话簿列表：头像按关系名取图标，点击行编辑，点击删除图标删除
 */
public class PhoneNumberRecyclerAdapter extends BaseQuickAdapter<PhoneBean, BaseViewHolder> {

    private IOnPhoneNumberItemClickListener itemClickListener;

    public PhoneNumberRecyclerAdapter() {
        super(R.layout.adapter_member_management);
    }

    public void setOnPhoneNumberItemClickListener(IOnPhoneNumberItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, PhoneBean item) {
        holder.setImageResource(R.id.iv_member_management_avatar, ProfilePhotoFactory.getIconResId(item.getName()));
        holder.setText(R.id.tv_member_management_name, item.getName());
        holder.setText(R.id.tv_member_management_phone, item.getPhone());
        holder.setGone(R.id.tv_member_management_administrator, true);
        // The delete icon is made visible on every bind, so recycled rows always show it.
        holder.getView(R.id.iv_member_management_delete).setVisibility(View.VISIBLE);
        holder.getView(R.id.iv_member_management_delete).setOnClickListener(v -> {
            if (itemClickListener != null) {
                // Passes the adapter's own data list, so the listener indexes it with the position
                // to find the entry to delete.
                itemClickListener.onDeleteItemClick(holder.getAdapterPosition(), getData());
            }
        });
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                // Same arguments as delete; only the callback method differs.
                itemClickListener.onEditItemClick(holder.getAdapterPosition(), getData());
            }
        });
    }
}
