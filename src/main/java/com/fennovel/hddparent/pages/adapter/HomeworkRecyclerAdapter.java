/*
 * Shows one homework notice per row, with course, title, publisher, content and receiving class. A
 * tap on the row passes its current position and bean to the registered notice listener.
 */
package com.fennovel.hddparent.pages.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.pages.adapter.interfaces.IOnNoticeItemClickListener;
import com.fennovel.hddparent.pages.entity.NoticeBean;
import com.fennovel.hddparent.tools.NonFastClickListener;

/**

 * Description：作业信条RecyclerAdapter

 */

public class HomeworkRecyclerAdapter extends BaseQuickAdapter<NoticeBean, BaseViewHolder> {

    public IOnNoticeItemClickListener noticeItemClickListener;

    public HomeworkRecyclerAdapter() {

        super(R.layout.adapter_homework);

    }

    public void setOnNoticeItemClickListener(IOnNoticeItemClickListener noticeItemClickListener) {

        this.noticeItemClickListener = noticeItemClickListener;

    }

    @Override

    public void convert(@NonNull BaseViewHolder holder, NoticeBean item) {

        holder.setText(R.id.tv_homework_teach, item.getCourseName());

        holder.setText(R.id.tv_homework_title, item.getTitle());

        // Shows the publisher as teacher name followed by the course name in full-width
        // parentheses, so the course appears both here and in tv_homework_teach.
        holder.setText(R.id.tv_homework_publisher, item.getTeacherName() + "（" + item.getCourseName() + "）");

        holder.setText(R.id.tv_homework_content, item.getContent());

        // The class name is inserted into the adapter_notice_receive format string.
        holder.setText(R.id.tv_homework_class, getContext().getString(R.string.adapter_notice_receive, item.getClassName()));

        holder.itemView.setOnClickListener(new NonFastClickListener() {

            @Override

            public void onNonFastClick(View v) {

                if (noticeItemClickListener != null) {

                    // A null listener makes taps do nothing. The position is read at tap time.
                    noticeItemClickListener.onNoticeItemClick(holder.getAdapterPosition(), item);

                }

            }

        });

    }

}
