/*
 * Callbacks the manual-entry presenter drives on its screen: bind outcome, bind-application
 * outcome, errors, and a lifecycle transformer for requests.
 */
package com.fennovel.hddparent.pages.device.bind;

import com.fennovel.common.base.BaseView;
import com.trello.rxlifecycle3.LifecycleTransformer;

public interface IManualEnterView extends BaseView {

    void onBindSuccess();

    void onBindFailed(int code, String errorMessage);

    void showApplySuccess();

    void showError(int errorCode, String errorMessage);

    <T> LifecycleTransformer<T> bindLifecycle();
}
