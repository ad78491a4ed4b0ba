package com.fennovel.hddparent.pages.device;

import com.fennovel.common.base.BaseView;
import com.fennovel.hddparent.pages.entity.DeviceBean;
import com.fennovel.hddparent.pages.entity.RefuseBean;
import com.trello.rxlifecycle3.LifecycleTransformer;

import java.util.List;

/**
 * Callbacks DeviceListPresenter uses to return results to DeviceListActivity. Each request has a
 * success and an error method, and bindLifecycle lets the presenter tie its streams to the view's
 * lifecycle.
 */
public interface IDeviceListView extends BaseView {
    void showDeviceList(List<DeviceBean> list);

    void onDeviceListError(int code, String msg);

    void showRefuseTips(List<RefuseBean> refuseList);

    void showRefuseListError(int code, String msg);

    <T> LifecycleTransformer<T> bindLifecycle();

    void onLogoutSuccess();

    void showLogoutError(int code, String msg);
}
