/*
 * Binds each DeviceBean into the card layout R.layout.adapter_mine_card, filling name, IMEI,
 * school, class and avatar, and hiding the card's modify control. Row clicks go to
 * deviceItemClickListener with the row's current adapter position and the bean. The firstLoad flag
 * is only stored here: it starts true, setFirstLoadDone turns it false for good, and callers read
 * it through isFirstLoad.
 */
package com.fennovel.hddparent.pages.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.pages.adapter.interfaces.IOnDeviceItemClickListener;
import com.fennovel.hddparent.pages.entity.DeviceBean;

/**
 * 已绑定设备列表，行布局与“我的”设备卡片相同
 */
public class DeviceListRecyclerAdapter extends BaseQuickAdapter<DeviceBean, BaseViewHolder> {

    /**
     * Null until set; convert checks it at click time, so a listener set after binding still
     * receives clicks.
     */
    public IOnDeviceItemClickListener deviceItemClickListener;
    // 首次加载到设备时显示提示条
    public boolean firstLoad = true;

    public DeviceListRecyclerAdapter() {
        super(R.layout.adapter_mine_card);
    }

    public void setOnDeviceItemClickListener(IOnDeviceItemClickListener deviceItemClickListener) {
        this.deviceItemClickListener = deviceItemClickListener;
    }

    public boolean isFirstLoad() {
        return firstLoad;
    }

    public void setFirstLoadDone() {
        firstLoad = false;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, DeviceBean item) {
        // The card layout is shared, so its modify view is hidden on every bind for this list.
        holder.setGone(R.id.tv_mine_card_modify, true);
        holder.setText(R.id.tv_mine_card_name, item.getBabyname());
        holder.setText(R.id.tv_mine_card_imei, "IMEI: " + item.getImei());
        holder.setText(R.id.tv_mine_card_school, item.getSchoolName());
        holder.setText(R.id.tv_mine_card_class, item.getClassName());
        String url = item.getHeadimg();
        // An empty or null headimg loads the default drawable resource instead of a URL, and the
        // same drawable serves as placeholder and error image; the cast to Object gives both
        // branches of the conditional one type.
        Glide.with(getContext())
                .load(TextUtils.isEmpty(url) ? (Object) R.drawable.icon_profile_picture_list : url)
                .placeholder(R.drawable.icon_profile_picture_list)
                .error(R.drawable.icon_profile_picture_list)
                .into((ImageView) holder.getView(R.id.iv_mine_card_avatar));
        holder.itemView.setOnClickListener(v -> {
            if (deviceItemClickListener != null) {
                // The position is read at click time rather than captured at bind time, so it
                // stays right after rows above are inserted or removed.
                deviceItemClickListener.onItemClick(holder.getAdapterPosition(), item);
            }
        });
    }
}
