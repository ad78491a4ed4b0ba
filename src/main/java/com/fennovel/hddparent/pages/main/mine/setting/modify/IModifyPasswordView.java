/*
 * Callbacks ModifyPasswordPresenter uses to report the password change result and to bind its
 * request to the screen's lifecycle.
 */
package com.fennovel.hddparent.pages.main.mine.setting.modify;

import com.fennovel.common.base.BaseView;
import com.trello.rxlifecycle3.LifecycleTransformer;

public interface IModifyPasswordView extends BaseView {
    void onModifySuccess();

    void onModifyFailed(int errorCode, String message);

    <T> LifecycleTransformer<T> bindLifecycle();
}
