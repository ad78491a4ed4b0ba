package com.fennovel.hddparent.pages.main.mine.switching;

import com.fennovel.common.base.BaseView;
import com.fennovel.hddparent.pages.entity.DeviceBean;
import com.fennovel.hddparent.pages.entity.RefuseBean;
import com.trello.rxlifecycle3.LifecycleTransformer;

import java.util.List;

/**
 * Contract for the device-switching screen. Callbacks arrive on the main thread with the server's
 * results.
 */
public interface ISwitchDeviceListView extends BaseView {

    void showDeviceListError(int code, String msg);

    void showDeviceList(List<DeviceBean> deviceBeans);

    void showRefuseError(int code, String msg);

    void showRefuseList(List<RefuseBean> refuseBeans);

    <T> LifecycleTransformer<T> lifecycleTransformer();
}
