/*
 * Shows the members bound to a device. Each row is compared with the logged-in phone number read
 * from Hawk, to mark the user's own row. Rows whose type is "1" are labelled as administrators.
 * The delete icon appears only on non-administrator rows, and only when Information reports that
 * the current user is an administrator. A delete tap hands the row position and bean to the
 * registered listener.
 */
package com.fennovel.hddparent.pages.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.pages.adapter.interfaces.IOnMemberManagementItemClickListener;
import com.fennovel.hddparent.pages.entity.MemberBean;
import com.fennovel.hddparent.tools.Information;
import com.fennovel.hddparent.tools.NonFastClickListener;
import com.orhanobut.hawk.Hawk;

import de.hdodenhof.circleimageview.CircleImageView;

/**

 * Description：成员管理RecyclerAdapter

 */

public class MemberManagementListRecyclerAdapter extends BaseQuickAdapter<MemberBean, BaseViewHolder> {

    public IOnMemberManagementItemClickListener memberItemClickListener;

    public MemberManagementListRecyclerAdapter() {

        super(R.layout.adapter_member_management);

    }

    public void setOnMemberManagementItemClickListener(IOnMemberManagementItemClickListener memberItemClickListener) {

        this.memberItemClickListener = memberItemClickListener;

    }

    @Override

    public void convert(@NonNull BaseViewHolder holder, MemberBean item) {

        // Read from Hawk on every bind, so a changed login number shows on the next refresh.
        String phone = Hawk.get("phone");

        // TextUtils.equals treats two nulls as equal, so a row with no phone matches when no phone
        // is stored.
        boolean isMine = TextUtils.equals(phone, item.getPhone()) ? true : false;//是否是自己

        CircleImageView circleImageView = holder.getView(R.id.iv_member_management_avatar);

        // Every row loads the same local icon_member drawable. Disk caching is off, and
        // placeholder and error images cover loading and failure.
        RequestOptions options = new RequestOptions()

                .diskCacheStrategy(DiskCacheStrategy.NONE)

                .placeholder(R.drawable.icon_photoloading)

                .error(R.drawable.icon_photolose);

        Glide.with(getContext())

                .asDrawable()

                .apply(options)

                .load(R.drawable.icon_member)

                .into(circleImageView);

        AppCompatImageView ivDelete = holder.getView(R.id.iv_member_management_delete);

        AppCompatTextView tvName = holder.getView(R.id.tv_member_management_name);

        AppCompatTextView tvAdministrator = holder.getView(R.id.tv_member_management_administrator);

        holder.setText(R.id.tv_member_management_phone, item.getPhone());

        if (isMine) {

            // The user's own name is put into the adapter_member_name format string. Other names
            // are shown as they are.
            tvName.setText(getContext().getString(R.string.adapter_member_name, item.getMemberName()));

        } else {

            tvName.setText(item.getMemberName());

        }

        // Only the exact type "1" counts as administrator. Null, empty or any other value is
        // treated as an ordinary member.
        if (TextUtils.isEmpty(item.getType()) || !"1".equals(item.getType())) {

            /*

             * 非管理员

             */

            tvAdministrator.setVisibility(View.GONE);

            // Both visibility branches are set on every bind, since recycled rows keep their last
            // state.
            if (Information.getInfo().isAdmin()) {

                ivDelete.setVisibility(View.VISIBLE);

            } else {

                ivDelete.setVisibility(View.GONE);

            }

        } else {

            /*

             * 管理员

             */

            tvAdministrator.setVisibility(View.VISIBLE);

            // An administrator row never offers delete, whatever the current user's role.
            ivDelete.setVisibility(View.GONE);

        }

        // The listener is attached even when the icon is GONE. A GONE view cannot be tapped, so it
        // never fires there.
        ivDelete.setOnClickListener(new NonFastClickListener() {

            @Override

            public void onNonFastClick(View v) {

                if (memberItemClickListener != null) {

                    memberItemClickListener.onMemberDeleteClick(holder.getAdapterPosition(), item);

                }

            }

        });

    }

}
