/*
 * Shows the user's device cards plus a final "add device" card. Card size is computed once in the
 * constructor. The card width fills the screen minus 40 dp, and the height keeps the aspect ratio
 * of the img_card drawable. addAddDeviceItem appends the add entry to each new list before passing
 * it on. convert switches between the add layout and the device layout, and both report taps to
 * one listener with an isAdd flag.
 */
package com.fennovel.hddparent.pages.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.pages.entity.DeviceBean;
import com.fennovel.hddparent.tools.NonFastClickListener;
import com.fennovel.hddparent.tools.utils.ViewUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**

 * Description：首页员工卡RecyclerAdapter

 */

public class MineCardRecyclerAdapter extends BaseQuickAdapter<DeviceBean, BaseViewHolder> {

    /**
     * Null until setOnCardClickListener is called; card taps are ignored while it is null.
     */
    public IOnCardClickListener cardClickListener;

    /**

     * 员工卡大小

     */

    public int width, height;

    /**
     * The size is computed only here, so width and height keep their values for the adapter's
     * whole life.
     */
    public MineCardRecyclerAdapter(Context context) {

        super(R.layout.adapter_mine_card);

        computeCardSize(context);

    }

    /**

     * 员工卡大小

     *

     */

    public final void computeCardSize(Context context) {

        // 屏宽减去 左右间距及padding

        width = Math.round(ViewUtil.getScreenWidth(context.getResources()) - ViewUtil.dpToPx(context.getResources(), 40));

        // 缩放比

        float ratio = ViewUtil.getDrawableWidth(context.getResources(), R.drawable.img_card) / (1.0f * width);

        // The card width is the screen width minus 40 dp. The height scales the drawable's height
        // by the same factor as its width. For example, a 1080 px screen with 40 dp equal to 120
        // px gives a width of 960. A 480 by 300 drawable then gives a ratio of 0.5 and a height of
        // 600.
        height = Math.round(ViewUtil.getDrawableHeight(context.getResources(), R.drawable.img_card) / ratio);

    }

    /**

     * 新数据

     * 最后一项是添加手表

     *

     */

    public void addAddDeviceItem(List<DeviceBean> data) {

        // A null list becomes a new list. Otherwise the caller's own list gets the add entry
        // appended to it.
        if (data == null) data = new ArrayList<>();

        // The entry built with isAdd true is always last, and convert draws it as the add card.
        data.add(new DeviceBean("", "添加新设备", "", true));

        setList(data);

    }

    public void setOnCardClickListener(IOnCardClickListener cardClickListener) {

        this.cardClickListener = cardClickListener;

    }

    @Override

    public void convert(@NonNull BaseViewHolder holder, DeviceBean item) {

        // Captured at bind time and passed to the listener unchanged, unlike the other adapters,
        // which read the position at tap time.
        int position = holder.getAdapterPosition();

        boolean isAdd = item.isAdd;

        AppCompatImageView ivMineCardBg = holder.getView(R.id.iv_mine_card_bg);

        ViewGroup.LayoutParams lp = ivMineCardBg.getLayoutParams();

        CircleImageView ivAvatar = holder.getView(R.id.iv_mine_card_avatar);

        ivAvatar.setVisibility(isAdd ? View.GONE : View.VISIBLE);

        holder.getView(R.id.tv_mine_card_modify).setVisibility(!isAdd ? View.VISIBLE : View.GONE);

        holder.setText(R.id.tv_mine_card_name, item.getBabyname());

        // Only real devices get the "IMEI: " prefix. The add entry shows its raw value.
        holder.setText(R.id.tv_mine_card_imei, isAdd ? item.getImei() : "IMEI: " + item.getImei());

        holder.setText(R.id.tv_mine_card_school, item.getSchoolName());

        holder.setText(R.id.tv_mine_card_class, item.getClassName());

        // Layout params are reset on every bind because a recycled view may switch between the two
        // kinds. The add card uses the computed height with a wrapped width. A device card uses
        // the computed width with a wrapped height.
        if (isAdd) {

            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;

            lp.height = height;

            ivMineCardBg.setLayoutParams(lp);

            holder.setText(R.id.tv_mine_card_imei, item.getImei());

            holder.setImageResource(R.id.iv_mine_card_bg, R.drawable.img_add);

            holder.setBackgroundResource(R.id.ll_mine_card_layout, R.drawable.adapter_mine_card_start_bottom);

        } else {

            lp.width = width;

            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            ivMineCardBg.setLayoutParams(lp);

            holder.setImageResource(R.id.iv_mine_card_bg, R.drawable.img_card);

            holder.setBackgroundResource(R.id.ll_mine_card_layout, R.drawable.general_background_r12_bottom);

            RequestOptions requestOptions = new RequestOptions()

                    .placeholder(R.drawable.icon_card_profile_picture)

                    .error(R.drawable.icon_card_profile_picture);

            String url = item.getHeadimg();

            // An empty head-image URL loads the default drawable, and anything else is parsed as a
            // Uri. Both are cast to Object so one load call accepts either.
            Glide.with(getContext())

                    .asBitmap()

                    .apply(requestOptions)

                    .load(TextUtils.isEmpty(url) ? (Object) R.drawable.icon_card_profile_picture : (Object) Uri.parse(url))

                    .into(ivAvatar);

        }

        holder.itemView.setOnClickListener(new NonFastClickListener() {

            @Override

            public void onNonFastClick(View v) {

                if (cardClickListener != null) {

                    // isAdd lets the listener tell the add card apart from a device card.
                    cardClickListener.onCardClick(position, isAdd);

                }

            }

        });

    }

    public interface IOnCardClickListener {

        /**

         * @param position 位置

         * @param isAdd    是否是新设备

         */

        void onCardClick(int position, boolean isAdd);

    }

}
