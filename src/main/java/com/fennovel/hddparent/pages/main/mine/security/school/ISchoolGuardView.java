/*
 * Callbacks the school-guard screen offers its presenter: a lifecycle binder for requests, a
 * fence-list display and a failure report with code and cause.
 */
package com.fennovel.hddparent.pages.main.mine.security.school;

import com.fennovel.common.base.BaseView;
import com.fennovel.hddparent.pages.entity.FenceBean;
import com.trello.rxlifecycle3.LifecycleTransformer;

import java.util.List;

public interface ISchoolGuardView extends BaseView {
    <T> LifecycleTransformer<T> bindLifecycle();

    void showFences(List<FenceBean> dataList);

    void showQueryResult(int code, String cause);
}
