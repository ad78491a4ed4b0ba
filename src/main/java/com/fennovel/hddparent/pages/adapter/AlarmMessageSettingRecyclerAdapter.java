/*
 * Binds each AlarmSettingBean to a row that shows the alarm name and a checkbox, checked when the
 * alarm status is 1. When the user toggles the box, the listener receives the row position, the
 * alarm type and the new state.
 */
package com.fennovel.hddparent.pages.adapter;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.pages.adapter.interfaces.IOnAlarmMessageSettingItemClickListener;
import com.fennovel.hddparent.pages.entity.AlarmSettingBean;

public class AlarmMessageSettingRecyclerAdapter extends BaseQuickAdapter<AlarmSettingBean, BaseViewHolder> {

    public IOnAlarmMessageSettingItemClickListener itemClickListener;

    public void setOnAlarmMessageSettingItemClickListener(IOnAlarmMessageSettingItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public AlarmMessageSettingRecyclerAdapter() {
        super(R.layout.adapter_alarm_message_setting);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, AlarmSettingBean alarmSettingBean) {
        helper.setText(R.id.tv_alarm_message_setting_name, alarmSettingBean.getAlarmName());
        AppCompatCheckBox checkBox = helper.getView(R.id.cb_alarm_message_setting_switch);
        // The listener is cleared before setChecked. Otherwise a recycled row's previous listener
        // would fire for this programmatic change and report the wrong alarm.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(alarmSettingBean.getAlarmStatus() == 1);
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (itemClickListener != null) {
                // The position is read when the click happens, so it reflects where the row is at
                // that moment.
                itemClickListener.onAlarmSwitchChanged(helper.getAdapterPosition(), alarmSettingBean.getAlarmType(), isChecked);
            }
        });
    }
}
