/*
 * Lists message categories, each with a type-specific icon, content text, unread badge and a
 * relative timestamp. getTime turns the creation time into "today", "yesterday", "the day before
 * yesterday" or a plain date, followed by hours and minutes. A tap on the row reports its position
 * and bean to the registered listener.
 */
package com.fennovel.hddparent.pages.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.pages.adapter.interfaces.IOnMessageListItemClickListener;
import com.fennovel.hddparent.pages.entity.MessageBean;
import com.fennovel.hddparent.tools.NonFastClickListener;
import com.fennovel.hddparent.tools.utils.DateUtil;

/**

 * Description：消息RecyclerAdapter

 */

public class MessageListRecyclerAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {

    public IOnMessageListItemClickListener messageItemClickListener;

    public MessageListRecyclerAdapter() {

        super(R.layout.adapter_message);

    }

    public void setOnMessageListItemClickListener(IOnMessageListItemClickListener messageItemClickListener) {

        this.messageItemClickListener = messageItemClickListener;

    }

    /**

     * 月、日 转换
     *
     */

    public final String getTime(String createTime) {

        if (TextUtils.isEmpty(createTime)) {

            // An empty time gives null, which convert passes straight into the time TextView.
            return null;

        }

        // The input is expected as "yyyy-MM-dd HH:mm". It is split into a date part and an "HH:mm"
        // part.
        String time = DateUtil.convertDateFormat("yyyy-MM-dd HH:mm", "yyyy-MM-dd", createTime);

        String hm = DateUtil.convertDateFormat("yyyy-MM-dd HH:mm", "HH:mm", createTime);

        // Matching is done on formatted date strings. A message from yesterday at 09:30 becomes
        // the yesterday label plus " 09:30". Anything older than two days keeps its "yyyy-MM-dd"
        // date.
        if (TextUtils.equals(time, DateUtil.formatNow("yyyy-MM-dd"))) {

            time = getContext().getResources().getString(R.string.today);

        } else if (TextUtils.equals(time, DateUtil.formatDateAfterDays("yyyy-MM-dd", -1))) {

            time = getContext().getResources().getString(R.string.yesterday);

        } else if (TextUtils.equals(time, DateUtil.formatDateAfterDays("yyyy-MM-dd", -2))) {

            time = getContext().getResources().getString(R.string.the_day_before_yesterday);

        }

        // A single space always joins the two parts.
        return time + " " + hm;

    }

    @Override

    public void convert(@NonNull BaseViewHolder holder, MessageBean item) {

        AppCompatImageView ivIcon = holder.getView(R.id.iv_message_icon);

        AppCompatTextView tvUnreadNum = holder.getView(R.id.tv_message_unread_num);

        String noticeContent = "";

        // Each known type string picks its own icon and its own fallback text for empty content.
        switch (item.getType()) {

            case "systemAlarm":

                ivIcon.setImageResource(R.drawable.icon_msg_system);

                // If content is empty, the type's placeholder string is shown; otherwise the
                // content is shown unchanged.
                noticeContent = TextUtils.isEmpty(item.getContent()) ?

                        getContext().getString(R.string.adapter_message_empty_system) : item.getContent();

                break;

            case "schoolAlarm":

                ivIcon.setImageResource(R.drawable.icon_msg_school);

                noticeContent = TextUtils.isEmpty(item.getContent()) ?

                        getContext().getString(R.string.adapter_message_empty_school_inout) : item.getContent();

                break;

            case "noticeAlarm":

                ivIcon.setImageResource(R.drawable.icon_msg_notice);

                noticeContent = TextUtils.isEmpty(item.getContent()) ?

                        getContext().getString(R.string.adapter_message_empty_notice) : item.getContent();

                break;

            case "homeworkAlarm":

                ivIcon.setImageResource(R.drawable.icon_msg_homework);

                noticeContent = TextUtils.isEmpty(item.getContent()) ?

                        getContext().getString(R.string.adapter_message_empty_homework) : item.getContent();

                break;

            case "attendanceAlarm":

                ivIcon.setImageResource(R.drawable.icon_msg_campus);

                noticeContent = TextUtils.isEmpty(item.getContent()) ?

                        getContext().getString(R.string.adapter_message_empty_school) : item.getContent();

                break;

            case "safeAlarm":

                ivIcon.setImageResource(R.drawable.icon_msg_safe);

                noticeContent = TextUtils.isEmpty(item.getContent()) ?

                        getContext().getString(R.string.adapter_message_empty_safe) : item.getContent();

                break;

            case "deviceAlarm":

                ivIcon.setImageResource(R.drawable.icon_msg_device);

                noticeContent = TextUtils.isEmpty(item.getContent()) ?

                        getContext().getString(R.string.adapter_message_empty_device) : item.getContent();

                break;

            // Unknown types get the notice icon, and the content line stays "" even when the item
            // has content.
            default:

                ivIcon.setImageResource(R.drawable.icon_msg_notice);

                break;

        }

        // A count of 0 or less shows nothing, 1 to 99 shows the number, and 100 or more shows
        // "99+".
        tvUnreadNum.setText(item.getUnreadNum() > 0 ?

                item.getUnreadNum() <= 99 ? item.getUnreadNum() + "" : "99+" : "");

        // Resource 0 removes the badge background, so rows with no unread messages show no empty
        // bubble.
        tvUnreadNum.setBackgroundResource(item.getUnreadNum() > 0 ?

                R.drawable.adapter_message_badge : 0);

        holder.setText(R.id.tv_message_title, item.getTitle());

        // Uses getTime, so an empty creation time leaves this field empty.
        holder.setText(R.id.tv_message_time, getTime(item.getCreateTime()));

        holder.setText(R.id.tv_message_content, noticeContent);

        holder.itemView.setOnClickListener(new NonFastClickListener() {

            @Override

            public void onNonFastClick(View v) {

                if (messageItemClickListener != null) {

                    // Taps do nothing until a listener is set. The position is read at tap time.
                    messageItemClickListener.onMessageItemClick(holder.getAdapterPosition(), item);

                }

            }

        });

    }

}
