/*
 * Contract that FrequencyPresenter uses to report a saved interval, errors and the lifecycle
 * binding back to FrequencyActivity.
 */
package com.fennovel.hddparent.pages.main.location.frequency;

import com.fennovel.common.base.BaseView;
import com.trello.rxlifecycle3.LifecycleTransformer;

public interface IFrequencyView extends BaseView {

    void showError(int code, String msg);

    void onIntervalSaved(String interval);

    <T> LifecycleTransformer<T> bindLifecycle();

}
