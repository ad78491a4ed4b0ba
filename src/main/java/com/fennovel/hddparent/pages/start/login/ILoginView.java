/*
 * Contract for password login: success delivers the LoginBean with its tokens, failure delivers
 * the server code and text.
 */
package com.fennovel.hddparent.pages.start.login;

import com.fennovel.common.base.BaseView;
import com.fennovel.hddparent.pages.entity.LoginBean;
import com.trello.rxlifecycle3.LifecycleTransformer;

public interface ILoginView extends BaseView {
    /**
     * Callers store the token and refresh token from this bean.
     */
    void onLoginSuccess(LoginBean loginBean);

    void onLoginFailed(int code, String errorText);

    <T> LifecycleTransformer<T> bindLifecycle();
}
