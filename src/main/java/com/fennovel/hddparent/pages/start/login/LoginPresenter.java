/*
 * Logs in with phone number and password. The password is hashed with MD5. A signature is computed
 * over version, method, phone and hashed password, and the signed request runs on the IO
 * scheduler. The result or error comes back to the view on the main thread. Delivery is bound to
 * the view's lifecycle.
 */
package com.fennovel.hddparent.pages.start.login;

import com.fennovel.common.base.BasePresenter;
import com.fennovel.hddparent.net.ApiManager;
import com.fennovel.hddparent.net.AppRemoteSubscriber;
import com.fennovel.hddparent.pages.entity.LoginBean;
import com.fennovel.hddparent.tools.utils.SecurityUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class LoginPresenter extends BasePresenter<ILoginView> {

    public void login(String phone, String password) {
        // The same hashed value is used in the signed map and in the request, so the signature
        // covers exactly what is sent.
        String md5Pwd = SecurityUtil.MD5(password);

        Map<String, String> map = new HashMap<>();
        map.put("ver", "1");
        map.put("method", "login");
        map.put("phone", phone);
        map.put("password", md5Pwd);
        String sign = SecurityUtil.signParams(map);

        // The argument order here is ver, method, sign, phone, password, which differs from the
        // order the map was filled in.
        ApiManager.getInstance().getMainReq().login(
                "1", "login", sign, phone, md5Pwd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().bindLifecycle())
                .subscribe(new AppRemoteSubscriber<LoginBean>() {
                    @Override
                    public void onNext(LoginBean loginBean) {
                        get().onLoginSuccess(loginBean);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        get().onLoginFailed(code, message);
                    }
                });
    }
}
