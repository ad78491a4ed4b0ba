/*
 * View contract for the alarm settings screen. Its callbacks let the presenter deliver query
 * results and the outcome of each per-row status update.
 */
package com.fennovel.hddparent.pages.main.mine.alarm;

import com.fennovel.common.base.BaseView;
import com.fennovel.hddparent.pages.entity.AlarmSettingBean;
import com.trello.rxlifecycle3.LifecycleTransformer;

import java.util.List;

public interface IAlarmMessageSettingView extends BaseView {
    void showAlarmSettings(List<AlarmSettingBean> beans);
    void showQueryError(int code, String msg);

    <T> LifecycleTransformer<T> bindLifecycle();
    /**
     * position identifies the list row whose update failed, so the view can redraw just that row.
     */
    void showUpdateError(int code, String msg, int position);
    void updateItemStatus(int position, boolean alarmStatus);
}
