/*
 * Callbacks AlarmPresenter needs from the alarm screen: a lifecycle transformer for its request,
 * plus receivers for the result or error.
 */
package com.fennovel.hddparent.pages.main.alarm;

import com.fennovel.common.base.BaseView;
import com.fennovel.hddparent.pages.entity.MessageBean;
import com.trello.rxlifecycle3.LifecycleTransformer;

import java.util.List;

/**
 * 告警
 */
public interface IAlarmView extends BaseView {

    < T > LifecycleTransformer< T > bindLifecycle();

    void onUnreadFailed(int errorCode, String msg);

    void onUnreadLoaded(List<MessageBean> messageList);
}
