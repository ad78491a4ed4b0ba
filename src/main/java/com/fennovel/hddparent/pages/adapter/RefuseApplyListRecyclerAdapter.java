/*
 * Shows each rejected binding request in the bind application row layout, relabelled: red refuse
 * tag, fixed title, and lines for approver phone, creation date, child nickname and IMEI built
 * from format string resources. The avatar and phone views of that layout are hidden. The left
 * button carries the cancel text but reports onDeleteClick, and the right button reports
 * onAgainApplyClick, both with the row's current position and the RefuseBean.
 */
package com.fennovel.hddparent.pages.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.pages.adapter.interfaces.IOnRefuseApplyItemClickListener;
import com.fennovel.hddparent.pages.entity.RefuseBean;

/**
 * 被拒绝的绑定申请：删除 / 重新申请，行布局与绑定申请相同
 */
public class RefuseApplyListRecyclerAdapter extends BaseQuickAdapter<RefuseBean, BaseViewHolder> {

    public IOnRefuseApplyItemClickListener refuseApplyItemClickListener;

    public RefuseApplyListRecyclerAdapter() {
        super(R.layout.adapter_bind_application);
    }

    public void setOnRefuseApplyItemClickListener(IOnRefuseApplyItemClickListener listener) {
        this.refuseApplyItemClickListener = listener;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, RefuseBean item) {
        // The creation date appears twice: here as the row time and again inside the formatted
        // time line below.
        holder.setText(R.id.tv_bind_application_time, item.getCreationDate());
        holder.setText(R.id.tv_bind_application_tag, R.string.refuse);
        holder.setBackgroundResource(R.id.tv_bind_application_tag, R.drawable.icon_tag_red);
        holder.setText(R.id.tv_bind_application_title, "您的绑定申请已被拒绝");
        // Each getString call fills a bean value into a format resource; here item.getPhone() is
        // the argument of the approver line.
        holder.setText(R.id.tv_bind_application_approve, getContext().getString(R.string.adapter_refuse_apply_tv_approver, item.getPhone()));
        holder.setText(R.id.tv_bind_application_date, getContext().getString(R.string.adapter_refuse_apply_tv_time, item.getCreationDate()));
        holder.setText(R.id.tv_bind_application_child, getContext().getString(R.string.adapter_refuse_apply_tv_bind_child, item.getNickName()));
        holder.setText(R.id.tv_bind_application_imei, getContext().getString(R.string.adapter_refuse_apply_tv_bind_device, item.getImei()));
        // Hidden so only the text lines set here remain in the shared layout.
        holder.setGone(R.id.iv_bind_application_avatar, true);
        holder.setGone(R.id.tv_bind_application_phone, true);
        // The left button's text is the cancel string while its click maps to onDeleteClick; keep
        // label and callback in step when changing either.
        holder.setText(R.id.tv_bind_application_left, R.string.cancel);
        holder.setText(R.id.tv_bind_application_right, R.string.adapter_refuse_apply_tv_reapply_text);
        holder.getView(R.id.tv_bind_application_left).setOnClickListener(v -> {
            if (refuseApplyItemClickListener != null) {
                refuseApplyItemClickListener.onDeleteClick(holder.getAdapterPosition(), item);
            }
        });
        holder.getView(R.id.tv_bind_application_right).setOnClickListener(v -> {
            if (refuseApplyItemClickListener != null) {
                // Reapply gets the full bean, so the listener has the IMEI and nickname to
                // resubmit.
                refuseApplyItemClickListener.onAgainApplyClick(holder.getAdapterPosition(), item);
            }
        });
    }
}
