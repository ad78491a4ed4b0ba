package com.fennovel.hddparent.pages.main.alarm.safety;

import com.fennovel.common.base.BaseView;
import com.fennovel.hddparent.pages.entity.AlarmBean;
import com.trello.rxlifecycle3.LifecycleTransformer;

import java.util.List;

/**
 * View side of the safety reminder list: the presenter binds its request to bindLifecycle, then
 * answers through showAlarms or onLoadResult.
 */
public interface ISafetyReminderView extends BaseView {


    <T> LifecycleTransformer<T> bindLifecycle();


    /**
     * 显示警报消息
     *
     * @param alarms 警报数据集合
     */
    void showAlarms(List<AlarmBean> alarms);


    /**
     * 警报数据加载回馈
     *
     * @param code  回馈码
     * @param message 回馈描述
     */
    void onLoadResult(int code, String message);

}
