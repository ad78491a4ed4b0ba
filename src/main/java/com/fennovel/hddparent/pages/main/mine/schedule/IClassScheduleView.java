/*
 * Contract between the class schedule page and its presenter: a list on success, or a code and
 * message on failure.
 */
package com.fennovel.hddparent.pages.main.mine.schedule;

import com.fennovel.common.base.BaseView;
import com.fennovel.hddparent.pages.entity.ClassScheduleBean;
import com.trello.rxlifecycle3.LifecycleTransformer;

import java.util.List;

/**
 * 课程表
 */
public interface IClassScheduleView extends BaseView {

    /**
     * May receive null when there is no data.
     */
    void showClassSchedule(List<ClassScheduleBean> schedules);

    /**
     * Called with the server code and message.
     */
    void showError(int code, String msg);

    <T> LifecycleTransformer<T> bindLifecycle();
}
