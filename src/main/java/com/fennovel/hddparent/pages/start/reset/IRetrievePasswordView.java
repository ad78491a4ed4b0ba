/*
 * Callbacks the retrieve presenter uses to report sending and checking a verification code, each
 * failure with a code and message, plus a lifecycle binder for its requests.
 */
package com.fennovel.hddparent.pages.start.reset;

import com.fennovel.common.base.BaseView;
import com.trello.rxlifecycle3.LifecycleTransformer;

public interface IRetrievePasswordView extends BaseView {
    void onCaptchaFailed(int code, String msg);

    void onVerifyFailed(int code, String msg);
    void onVerifySucceeded(String code);
    
    void showCaptchaSent(String msg);
    
    <T> LifecycleTransformer<T> bindLifecycle();
}
