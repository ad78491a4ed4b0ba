/*
 * Callbacks a presenter uses to report a loaded or failed list, delete and reapply outcomes
 * (errors carry code and message), and a lifecycle transformer that binds its requests.
 */
package com.fennovel.hddparent.pages.device.refuse;

import com.fennovel.common.base.BaseView;
import com.fennovel.hddparent.pages.entity.RefuseBean;
import com.trello.rxlifecycle3.LifecycleTransformer;

import java.util.List;

public interface IRefuseListApplyView extends BaseView {
    void onRefuseListLoaded(List<RefuseBean> list);

    void onListLoadError(int errCode, String errMsg);

    void onDeleteSuccess();

    void onDeleteError(int errCode, String errMsg);

    void onAgainApplySuccess();

    void onAgainApplyError(int errCode, String errMsg);

    <T> LifecycleTransformer<T> bindLifecycle();
}
