/*
 * Binds alarm or device message entries into the message row layout, using only its title and
 * content lines: the alarm content as title and the address beneath. The icon, unread count and
 * time views are hidden. A row click reports the current position and the AlarmBean to the
 * listener.
 */
package com.fennovel.hddparent.pages.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.pages.adapter.interfaces.IOnAlarmItemClickListener;
import com.fennovel.hddparent.pages.entity.AlarmBean;

/**
 * 安全提醒 / 设备消息条目（时间与图标由 TimeAxisDecoration 画在左侧），行布局与消息列表相同
 */
public class ReminderListRecyclerAdapter extends BaseQuickAdapter<AlarmBean, BaseViewHolder> {

    public IOnAlarmItemClickListener alarmItemClickListener;

    /**
     * The context argument is not used; only the layout goes to the base class.
     */
    public ReminderListRecyclerAdapter(Context context) {
        super(R.layout.adapter_message);
    }

    public void setOnAlarmItemClickListener(IOnAlarmItemClickListener alarmItemClickListener) {
        this.alarmItemClickListener = alarmItemClickListener;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, AlarmBean item) {
        // Hidden on every bind, so recycled rows never show them.
        holder.setGone(R.id.iv_message_icon, true);
        holder.setGone(R.id.tv_message_unread_num, true);
        holder.setGone(R.id.tv_message_time, true);
        holder.setText(R.id.tv_message_title, item.getContent());
        holder.setText(R.id.tv_message_content, item.getAddress());
        holder.itemView.setOnClickListener(v -> {
            if (alarmItemClickListener != null) {
                alarmItemClickListener.onAlarmItemClick(holder.getAdapterPosition(), item);
            }
        });
    }
}
