/*
 * Callbacks a notice presenter uses to deliver a list or an error, plus bindLifecycle so its
 * requests can be tied to the view's lifecycle.
 */
package com.fennovel.hddparent.pages.main.alarm.notice;

import com.fennovel.common.base.BaseView;
import com.fennovel.hddparent.pages.entity.NoticeBean;
import com.trello.rxlifecycle3.LifecycleTransformer;

import java.util.List;

public interface INoticeView extends BaseView {
    void showNoticeList(List<NoticeBean> data);

    void onError(int code, String msg);

    <T> LifecycleTransformer<T> bindLifecycle();
}
