/*
 * Renders PhoneListBean entries as call rows: name, two spaces and the SIM number, with a call
 * icon on the left, in the shared menu item layout with its point marker hidden. Tapping a row
 * sends the bean's SIM value to the call listener.
 */
package com.fennovel.hddparent.pages.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.pages.entity.PhoneListBean;

/**
 * 可拨打的学生卡号码列表（名称 + 号码），号码为空也回调
 */
public class PhoneListRecyclerAdapter extends BaseQuickAdapter<PhoneListBean, BaseViewHolder> {

    public IOnCallClickListener callClickListener;

    public PhoneListRecyclerAdapter() {
        super(R.layout.item_home_menu);
    }

    public void setOnCallClickListener(IOnCallClickListener callClickListener) {
        this.callClickListener = callClickListener;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, PhoneListBean item) {
        TextView tvPhone = holder.getView(R.id.menu_item);
        // A null SIM shows as the name followed by two spaces, instead of the text null.
        tvPhone.setText(item.getName() + "  " + (item.getSim() == null ? "" : item.getSim()));
        tvPhone.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_dialog_call, 0, 0, 0);
        holder.setGone(R.id.point, true);
        holder.itemView.setOnClickListener(v -> {
            if (callClickListener != null) {
                // getSim() is passed as is, so the listener may receive null or an empty string
                // and must handle it.
                callClickListener.onCallClick(item.getSim());
            }
        });
    }

    public interface IOnCallClickListener {
        void onCallClick(String phone);
    }
}
