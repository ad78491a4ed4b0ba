/*
 * Callbacks the reset presenter reports success or a server error through, plus a lifecycle binder
 * for its network requests.
 */
package com.fennovel.hddparent.pages.start.reset;

import com.fennovel.common.base.BaseView;
import com.trello.rxlifecycle3.LifecycleTransformer;

public interface IResetPasswordView extends BaseView {
    void onResetSuccess();
    void showResetError(int code, String msg);
    
    <T> LifecycleTransformer<T> bindLifecycle();
}
