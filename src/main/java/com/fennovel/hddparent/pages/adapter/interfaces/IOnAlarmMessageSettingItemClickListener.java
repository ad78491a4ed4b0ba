/*
 * Reports an alarm type's switch change. onAlarmSwitchChanged forwards its arguments unchanged to
 * updateAlarmStatus, which implementers must supply.
 */
package com.fennovel.hddparent.pages.adapter.interfaces;

public interface IOnAlarmMessageSettingItemClickListener {
    void updateAlarmStatus(int position, String alarmType, boolean checked);

    default void onAlarmSwitchChanged(int position, String alarmType, boolean checked) { updateAlarmStatus(position, alarmType, checked); }
}
