/*
 * Entering/leaving school reminders. The page reuses the safety reminder list page and presenter
 * unchanged, except for the title and the remote method name.
 */
package com.fennovel.hddparent.pages.main.mine.school;

import com.fennovel.common.widget.TitleBar;
import com.fennovel.hddparent.pages.main.alarm.safety.SafetyReminderActivity;
import com.fennovel.hddparent.pages.main.alarm.safety.SafetyReminderPresenter;

/**
 * 进出校提醒：与安全提醒相同的分页时间轴列表，点击条目在地图上查看位置
 */
public class EnteringOrLeavingSchoolAlarmActivity extends SafetyReminderActivity {

    @Override
    public SafetyReminderPresenter createPresenter() {
        SafetyReminderPresenter presenter = new SafetyReminderPresenter();
        // Setting method before returning switches which remote list the shared presenter queries.
        presenter.method = "queryAttendanceAlarmInfoList";
        return presenter;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        titleBar.setTitleText("进出校提醒");
    }
}
