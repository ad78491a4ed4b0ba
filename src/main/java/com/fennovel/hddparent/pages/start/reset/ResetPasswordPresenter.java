/*
 * Sends the new password to the server: hashes it with MD5, signs the request parameters, and runs
 * the call on an IO thread with results delivered on the main thread. Success goes to the view's
 * onResetSuccess and failure to showResetError.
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

public class ResetPasswordPresenter extends BasePresenter<IResetPasswordView> {
    
    public void resetPassword(String phone, String password, String code) {
        // Only the hash is sent; the same hashed value goes into both the signed map and the
        // request, so the signature and the body agree.
        String md5Password = SecurityUtil.MD5(password);
        String ver = "1";
        String method = "resetPassword";

        // The signature is computed from exactly this map, so its keys and values must stay in
        // step with the arguments passed to resetPasswordWithCode.
        Map<String, String> params = new HashMap<>();
        params.put("ver", ver);
        params.put("method", method);
        params.put("phone", phone);
        params.put("password", md5Password);
        params.put("code", code);

        String sign = SecurityUtil.signParams(params);
        
        ApiManager.getInstance().getMainReq()
                .resetPasswordWithCode(ver, method, phone, md5Password, code, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().bindLifecycle())
                .subscribe(new AppRemoteSubscriber<String>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        get().showResetError(code, msg);
                    }

                    // The response body is ignored; any emitted value counts as success.
                    @Override
                    public void onNext(String msg) {
                        get().onResetSuccess();
                    }
                });
    }
}
