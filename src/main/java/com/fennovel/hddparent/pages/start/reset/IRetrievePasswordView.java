package com.fennovel.hddparent.pages.start.reset;

import com.fennovel.common.base.BaseView;
import com.trello.rxlifecycle3.LifecycleTransformer;

public interface IRetrievePasswordView extends BaseView {
    void onCaptchaFailed(int i, String str);

    void onVerifyFailed(int i, String str);
    void onVerifySucceeded(String str);
    
    void showCaptchaSent(String str);
    
    <T> LifecycleTransformer<T> bindLifecycle();
}
