/*
 * Shows temperature records in the platform two-line item, value with a Celsius sign above the
 * creation time, with no click handling.
 */
package com.fennovel.hddparent.pages.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fennovel.hddparent.pages.entity.TemperatureBean;

/**
 * 体温记录列表：温度、时间
 */
public class TemperatureListRecyclerAdapter extends BaseQuickAdapter<TemperatureBean, BaseViewHolder> {

    public TemperatureListRecyclerAdapter() {
        super(android.R.layout.simple_list_item_2);
    }

    @Override
    protected void convert(BaseViewHolder holder, TemperatureBean item) {
        // Appends the Celsius sign to whatever getTemperature returns, e.g. 36.5 shows as 36.5℃.
        holder.setText(android.R.id.text1, item.getTemperature() + "℃");
        holder.setText(android.R.id.text2, item.getCreateTime());
    }
}
