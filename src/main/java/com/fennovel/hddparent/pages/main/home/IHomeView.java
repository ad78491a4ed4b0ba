/*
 * Callbacks through which HomePresenter hands its results to the home screen; the presenter calls
 * them on the main thread.
 */
package com.fennovel.hddparent.pages.main.home;

import com.fennovel.common.base.BaseView;
import com.fennovel.hddparent.pages.entity.BannerBean;
import com.fennovel.hddparent.pages.entity.DeviceBean;
import com.trello.rxlifecycle3.LifecycleTransformer;

import java.util.List;

public interface IHomeView extends BaseView {
    <T> LifecycleTransformer<T> bindLifecycle();

    void onDeviceListFailed(int code, String msg);

    void onOnlineStatus(int online);

    void onBatteryUpdated(int batteryLevel, String electricity);

    void onBannersLoaded(List<BannerBean> bannerBeans);

    void onThingsJudgeFailed(int code, String msg);

    void onThingsJudged(boolean hasResource);

    void onBannerLoadFailed(int code, String msg);

    void onDeviceListLoaded(List<DeviceBean> deviceBeanList);

    void clearOnlineState();
}
