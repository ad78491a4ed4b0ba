package com.fennovel.hddparent.pages.main.mine.temperature;

import com.fennovel.common.base.BaseView;
import com.fennovel.hddparent.pages.entity.TemperatureBean;
import com.trello.rxlifecycle3.LifecycleTransformer;

import java.util.List;

/**
 * Contract for the paged temperature list, filled from TemperaturePresenter results on the main
 * thread.
 */
public interface ITemperatureView extends BaseView {
    void showTemperatureError(int code, String msg);

    void showTemperatureList(List<TemperatureBean> temperatureBeans);

    <T> LifecycleTransformer<T> lifecycleTransformer();

}
