/*
 * Sends the settings screen's two account requests, account cancellation and sign-out, and reports
 * each outcome to the matching ISettingView success or error callback. Each method builds a
 * parameter map and signs it with SecurityUtil. It then issues the request with those same values
 * on an IO thread and delivers the result on the main thread. The view's bindLifecycle transformer
 * ties each request to the view's lifecycle. get() is read both while the chain is built and
 * inside each callback.
 */
package com.fennovel.hddparent.pages.main.mine.setting;

import com.fennovel.common.base.BasePresenter;
import com.fennovel.hddparent.net.ApiManager;
import com.fennovel.hddparent.net.AppRemoteSubscriber;
import com.fennovel.hddparent.tools.utils.SecurityUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置界面 Presenter
 */

public class SettingPresenter extends BasePresenter<ISettingView> {

    /**
     * 调用注销账号接口
     */
    public void logoutAccount(String phone, String token) {
        // These values are signed; they must match the arguments of the request below, or the
        // signature will not correspond to the request.
        Map<String, String> params = new HashMap<>();
        params.put("ver", "1");
        params.put("method", "logoutAccount");
        params.put("token", token);
        params.put("phone", phone);
        String sign = SecurityUtil.signParams(params);
        // subscribeOn moves the network call off the caller's thread, and observeOn brings the
        // callbacks back to the main thread so the view can update its UI.
        ApiManager.getInstance().getMainReq().checkPhoneRegistered("1", "logoutAccount", token, phone, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().bindLifecycle())
                .subscribe(new AppRemoteSubscriber<Object>() {
                    // The failure code and message go to the view as received, with no mapping.
                    @Override
                    public void onFailure(int errCode, String msg) {
                        get().onLogoutAccountError(errCode, msg);
                    }

                    // The response body is ignored, so any emitted value counts as a successful
                    // cancellation.
                    @Override
                    public void onNext(Object o) {
                        get().onLogoutAccountSuccess();
                    }
                });

    }

    /**
     * 调用退出接口
     */
    public void signOut(String token, String refreshToken) {

        // Signed with the same scheme as logoutAccount, with method "logout" and refreshToken in
        // place of phone. These values must stay in step with the logout call's arguments.
        Map<String, String> params = new HashMap<>();
        params.put("ver", "1");
        params.put("method", "logout");
        params.put("token", token);
        params.put("refreshToken", refreshToken);
        String sign = SecurityUtil.signParams(params);
        ApiManager.getInstance().getMainReq().logout("1", "logout", sign, token, refreshToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().bindLifecycle())
                .subscribe(new AppRemoteSubscriber<Object>() {
                    @Override
                    public void onFailure(int errCode, String msg) {
                        get().onSignOutError(errCode, msg);
                    }

                    // The payload is discarded here as well; only reaching onNext signals that
                    // sign-out succeeded.
                    @Override
                    public void onNext(Object o) {
                        get().onSignOutSuccess();
                    }
                });

    }

}
