/*
 * Contract the device-selection screen fulfils for its presenter: receive loaded devices, report
 * load failures, and lend its lifecycle to requests.
 */
package com.fennovel.hddparent.pages.main.mine.administrator.management.add.device;

import com.fennovel.common.base.BaseView;
import com.fennovel.hddparent.pages.entity.BindDeviceBean;
import com.trello.rxlifecycle3.LifecycleTransformer;

import java.util.List;

public interface ISelectDeviceView extends BaseView {
    void showDevices(List<BindDeviceBean> devices);
    void showLoadError(int code, String msg);
    <T> LifecycleTransformer<T> bindLifecycle();
}
