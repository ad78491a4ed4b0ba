/*
 * Makes the two server calls behind the retrieve screen: asking for a verification code to be sent
 * to a phone, and checking a code the user typed. Each call builds a parameter map, signs it, and
 * sends the same values, running on an IO thread and reporting on the main thread through the
 * view's callbacks.
 */
package com.fennovel.hddparent.pages.start.reset;

import com.fennovel.common.base.BasePresenter;
import com.fennovel.hddparent.net.ApiManager;
import com.fennovel.hddparent.net.AppRemoteSubscriber;
import com.fennovel.hddparent.tools.utils.SecurityUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class RetrievePasswordPresenter extends BasePresenter<IRetrievePasswordView> {

    public void requestCaptcha(String phone) {
        String ver = "1";
        String method = "captcha";

        // The signature is computed over exactly these three entries, which must match the
        // arguments passed to getCaptcha.
        Map<String, String> params = new HashMap<>();
        params.put("ver", ver);
        params.put("method", method);
        params.put("phone", phone);

        String sign = SecurityUtil.signParams(params);
        ApiManager.getInstance().getMainReq()
                .getCaptcha(ver, method, phone, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().bindLifecycle())
                .subscribe(new AppRemoteSubscriber<String>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        get().onCaptchaFailed(code, msg);
                    }

                    // The server's message is not passed on; the view gets a fixed text instead.
                    @Override
                    public void onNext(String msg) {
                        get().showCaptchaSent("验证码已发送");
                    }
                });
    }

    public void validateCaptcha(String phone, String code) {
        String ver = "1";
        String method = "validateCaptcha";

        Map<String, String> params = new HashMap<>();
        params.put("ver", ver);
        params.put("method", method);
        params.put("phone", phone);
        params.put("code", code);

        String sign = SecurityUtil.signParams(params);
        ApiManager.getInstance().getMainReq()
                .validateCaptcha(ver, method, phone, code, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().bindLifecycle())
                .subscribe(new AppRemoteSubscriber<Object>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        get().onVerifyFailed(code, msg);
                    }

                    // Forwards the code the user entered, which is the outer method's parameter,
                    // not anything from the response; onFailure's int code parameter shadows it
                    // only inside that method.
                    @Override
                    public void onNext(Object response) {
                        get().onVerifySucceeded(code);
                    }
                });
    }

}
