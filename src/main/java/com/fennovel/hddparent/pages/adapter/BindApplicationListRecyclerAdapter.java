/*
 * Renders binding-application rows. Each item passes through bindTime, bindStatus and bindInfo in
 * turn. Type 1 rows are requests awaiting this user's decision: they show the applicant's avatar
 * and phone and agree/disagree buttons. Other rows show the outcome of the user's own request from
 * the numeric status: 2 waiting, 0 refused, 1 passed. Left and right button taps go to the
 * listener with the current position and the bean.
 */
package com.fennovel.hddparent.pages.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.pages.adapter.interfaces.IOnBindApplicationItemClickListener;
import com.fennovel.hddparent.pages.entity.BindBean;
import com.fennovel.hddparent.tools.NonFastClickListener;
import com.fennovel.hddparent.tools.utils.DateUtil;
import com.fennovel.hddparent.tools.utils.RegexUtil;

import de.hdodenhof.circleimageview.CircleImageView;

public class BindApplicationListRecyclerAdapter extends BaseQuickAdapter<BindBean, BaseViewHolder> {
    /**
     * Used for the today/yesterday labels; bindInfo uses the base class's getContext() instead.
     */
    public Context mContext;
    public BindApplicationListRecyclerAdapter(Context mContext) {
        super(R.layout.adapter_bind_application);
        this.mContext = mContext;
    }

    public IOnBindApplicationItemClickListener itemClickListener;

    public void setOnBindApplicationItemClickListener(IOnBindApplicationItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, BindBean bindBean) {
        int type = bindBean.getType();
        bindTime(helper, bindBean);
        bindStatus(helper, bindBean, type);
        bindInfo(helper, bindBean, type);
    }

    /**
     * creationDate must be in "yyyy-MM-dd HH:mm:ss" form. Its date part is compared with today,
     * one day ago and two days ago, and a match is replaced by a label. A record made yesterday at
     * 09:30 shows the yesterday string followed by " 09:30"; older records keep the yyyy-MM-dd
     * date.
     */
    public final void bindTime (@NonNull BaseViewHolder helper, BindBean bindBean) {
        AppCompatTextView time = helper.getView(R.id.tv_bind_application_time);
        String timeDate = DateUtil.convertDateFormat("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", bindBean.getCreationDate());
        String timeTemp = DateUtil.convertDateFormat("yyyy-MM-dd HH:mm:ss", "HH:mm",bindBean.getCreationDate());
        if(TextUtils.equals(timeDate, DateUtil.formatNow("yyyy-MM-dd"))){
            timeDate = mContext.getResources().getString(R.string.today);
        }else if(TextUtils.equals(timeDate, DateUtil.formatDateAfterDays("yyyy-MM-dd", -1))){
            timeDate = mContext.getResources().getString(R.string.yesterday);
        }else if(TextUtils.equals(timeDate, DateUtil.formatDateAfterDays("yyyy-MM-dd", -2))){
            timeDate = mContext.getResources().getString(R.string.the_day_before_yesterday);
        }
        timeDate = timeDate + " " + timeTemp;
        time.setText(timeDate);
    };

    public final void bindStatus(@NonNull BaseViewHolder helper, BindBean bindBean,int type) {
        // The status is parsed for every row, including type 1, so a status that is not numeric
        // makes parseInt throw NumberFormatException.
        int status = Integer.parseInt(bindBean.getStatus());
        TextView title = helper.getView(R.id.tv_bind_application_title);
        AppCompatTextView tag = helper.getView(R.id.tv_bind_application_tag);
        LinearLayout button = helper.getView(R.id.ll_bind_application_button);
        TextView tvLeft = helper.getView(R.id.tv_bind_application_left);
        TextView tvRight = helper.getView(R.id.tv_bind_application_right);
        // Stays empty for any status other than 0, 1 or 2 on rows that are not type 1.
        String headTitle = "";
        // type 1: application waiting for this user's decision
        if (type == 1) {
            tag.setBackgroundResource(R.drawable.icon_tag_orange);
            tag.setText(R.string.tag_waiting);
            headTitle = bindBean.getApplicantName();
            tvLeft.setText(R.string.un_agree);
            tvRight.setText(R.string.agree);
        } else {
            // Only the refused case relabels the buttons, to cancel and reapply. For waiting and
            // passed rows the buttons are hidden below.
            switch (status) {
                case 2:
                    tag.setText(R.string.tag_waiting);
                    tag.setBackgroundResource(R.drawable.icon_tag_orange);
                    headTitle = "您的绑定申请正在等待管理员审核中";
                    break;
                case 0:
                    tag.setText(R.string.refuse);
                    tag.setBackgroundResource(R.drawable.icon_tag_red);
                    headTitle = "您的绑定申请已被拒绝";
                    tvLeft.setText(R.string.cancel);
                    tvRight.setText(R.string.adapter_refuse_apply_tv_reapply_text);
                    break;
                case 1:
                    tag.setText(R.string.tag_pass);
                    tag.setBackgroundResource(R.drawable.icon_tag_green);
                    headTitle = "您的绑定申请已通过";
                    break;
            }
        }
        title.setText(headTitle);
        // Buttons are shown for requests awaiting a decision (type 1) and for refused requests
        // (status 0); all other rows hide them.
        button.setVisibility(type == 1 || status == 0 ? View.VISIBLE : View.GONE);

        // New listeners are attached on every bind so they capture this row's bean. The position
        // is still read at click time.
        tvLeft.setOnClickListener(new NonFastClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onLeftButtonClick(helper.getAdapterPosition(), bindBean);
                }
            }
        });

        tvRight.setOnClickListener(new NonFastClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onRightButtonClick(helper.getAdapterPosition(), bindBean);
                }
            }
        });
    }

    public final void bindInfo(@NonNull BaseViewHolder helper, BindBean bindBean,int type) {
        CircleImageView img = helper.getView(R.id.iv_bind_application_avatar);
        AppCompatTextView phone = helper.getView(R.id.tv_bind_application_phone);
        AppCompatTextView date = helper.getView(R.id.tv_bind_application_date);
        AppCompatTextView child = helper.getView(R.id.tv_bind_application_child);
        AppCompatTextView imei = helper.getView(R.id.tv_bind_application_imei);
        AppCompatTextView approver = helper.getView(R.id.tv_bind_application_approve);

        String phoneNumber = bindBean.getPhone();
        // Only strings that RegexUtil accepts as phone numbers are masked; others are shown as
        // they are.
        if (RegexUtil.isPhoneNumber(phoneNumber)) {
            // mask the middle four digits
            phoneNumber = phoneNumber.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        }
        // The approver line is formatted with the already-masked number.
        String itFrom = getContext().getString(R.string.adapter_refuse_apply_tv_approver,phoneNumber);
        String itTime = getContext().getResources().getString(R.string.adapter_refuse_apply_tv_time, bindBean.getCreationDate());
        String itChild = getContext().getResources().getString(R.string.adapter_refuse_apply_tv_bind_child, bindBean.getNickName());
        String itImei = getContext().getResources().getString(R.string.adapter_refuse_apply_tv_bind_device, bindBean.getImei());
        phone.setText(phoneNumber);
        date.setText(itTime);
        approver.setText(itFrom);
        child.setText(itChild);
        imei.setText(itImei);
        // Type 1 rows show the avatar and phone and hide the date and approver; other rows do the
        // reverse. The child and IMEI lines are always visible. The avatar image itself is not
        // loaded here.
        img.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        phone.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        date.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
        approver.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
    }


}
