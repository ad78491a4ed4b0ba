/*
 * Extends the device card list and, after the base binding, appends （当前） to the name of the device
 * whose IMEI equals currentImei. Base click handling and firstLoad state are inherited unchanged.
 */
package com.fennovel.hddparent.pages.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.pages.entity.DeviceBean;

/**
 * 切换设备列表：在当前设备的名称后标记“（当前）”
 */
public class SwitchDeviceListRecyclerAdapter extends DeviceListRecyclerAdapter {

    private String currentImei;

    public void setCurrentImei(String currentImei) {
        this.currentImei = currentImei;
        notifyDataSetChanged();
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, DeviceBean item) {
        // The base binding runs first, so this only overwrites the name text; a null currentImei
        // matches only a null IMEI.
        super.convert(holder, item);
        if (TextUtils.equals(currentImei, item.getImei())) {
            holder.setText(R.id.tv_mine_card_name, item.getBabyname() + "（当前）");
        }
    }
}
