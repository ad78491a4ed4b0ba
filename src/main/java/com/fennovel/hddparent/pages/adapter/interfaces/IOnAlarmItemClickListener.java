/*
 * Reports a tapped alarm list item with its position and bean.
 */
package com.fennovel.hddparent.pages.adapter.interfaces;

import com.fennovel.hddparent.pages.entity.AlarmBean;

public interface IOnAlarmItemClickListener {
    void onAlarmItemClick(int position, AlarmBean alarmBean);
}
