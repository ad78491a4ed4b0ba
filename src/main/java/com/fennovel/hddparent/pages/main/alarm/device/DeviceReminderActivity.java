/*
 * Reuses the safety reminder list screen for device alarms and changes only three things: the
 * presenter's method value, the title text, and item clicks, which do nothing.
 */
package com.fennovel.hddparent.pages.main.alarm.device;

import com.fennovel.common.widget.TitleBar;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.pages.entity.AlarmBean;
import com.fennovel.hddparent.pages.main.alarm.safety.SafetyReminderActivity;
import com.fennovel.hddparent.pages.main.alarm.safety.SafetyReminderPresenter;

/**
 * Description:设备消息列表（与安全提醒相同的分页时间轴列表，条目不可点击）
 */
public class DeviceReminderActivity extends SafetyReminderActivity {

    @Override
    public SafetyReminderPresenter createPresenter() {
        SafetyReminderPresenter presenter = new SafetyReminderPresenter();
        // Set on the presenter before it is returned, so it is in place before this screen uses
        // the presenter.
        presenter.method = "queryDeviceAlarmInfoList";
        return presenter;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        titleBar.setTitleText(R.string.activity_device_reminder_title);
    }

    /**
     * Left empty so that tapping an entry does nothing.
     */
    @Override
    public void onAlarmItemClick(int position, AlarmBean alarmBean) {
    }
}
