package com.fennovel.hddparent.pages.main.mine;

import com.fennovel.common.base.BaseView;
import com.fennovel.hddparent.pages.entity.DeviceBean;
import com.fennovel.hddparent.pages.entity.IDCardBean;
import com.trello.rxlifecycle3.LifecycleTransformer;

import java.util.List;

/**
 * The mine screen implements this to receive device lists, ID card data, messages and errors.
 */
public interface IMineView extends BaseView {
    /**
     * 显示获取到的设备列表
     * @param deviceBeanList    设备列表
     */
    void showDevices(List<DeviceBean> deviceBeanList);

    /**
     * 因设备被解绑，重新选择设备
     */
    void resetDeviceSelection();

    <T> LifecycleTransformer<T> bindLifecycle();

    /**
     * Entries may cover several devices, each identified by its IMEI.
     */
    void showIdCard(IDCardBean idCardBean);

    /**
     * 相应服务器错误码并处理
     * @param errorCode 错误码
     * @param message   错误消息
     */
    void showError(int errorCode, String message);

    /**
     * 显示信息
     * @param errorCode errorCode
     * @param message   message
     */
    void showMessage(int errorCode, String message);
}
