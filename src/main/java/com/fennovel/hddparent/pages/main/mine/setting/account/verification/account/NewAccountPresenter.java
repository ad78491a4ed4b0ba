/*
 * Sends the two server requests of the phone change: asking for a code for the new number, and
 * submitting that code to rebind the account. Each method puts the parameters it sends into a map,
 * signs them with SecurityUtil and passes the signature as the last argument. Requests run on the
 * IO scheduler, deliver on the main thread and are bound to the view's lifecycle; each outcome is
 * reported through a matching INewAccountView callback.
 */
package com.fennovel.hddparent.pages.main.mine.setting.account.verification.account;

import com.fennovel.common.base.BasePresenter;
import com.fennovel.hddparent.net.ApiManager;
import com.fennovel.hddparent.net.AppRemoteSubscriber;
import com.fennovel.hddparent.tools.utils.SecurityUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class NewAccountPresenter extends BasePresenter<INewAccountView> {

    public void requestVerificationCode(String token, String newPhone) {
        // The signature covers only what is in this map, so its values must match the arguments
        // given to requestPhoneChange below.
        Map<String ,String> signMessage = new HashMap<>();
        signMessage.put("ver","1");
        signMessage.put("method","validateNewAccount");
        signMessage.put("token",token);
        signMessage.put("newPhone",newPhone);
        String sign = SecurityUtil.signParams(signMessage);
        ApiManager.getInstance()
                .getMainReq()
                .requestPhoneChange("1","validateNewAccount",token,newPhone,sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().getLifecycleTransformer())
                .subscribe(new AppRemoteSubscriber<String>() {
                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        get().onVerificationCodeFailed(errorCode, errorMsg);
                    }

                    @Override
                    public void onNext(String s) {
                        get().onVerificationCodeSent();
                    }
                });
    }

    public void submitAccountChange(String token, String verificationCode, String phone) {
        Map<String,String> signMessage = new HashMap<>();
        // Here the number goes under "phone" rather than "newPhone"; keep these keys and values in
        // step with the updateAccount call.
        signMessage.put("ver","1");
        signMessage.put("method","updateAccount");
        signMessage.put("token",token);
        signMessage.put("code",verificationCode);
        signMessage.put("phone",phone);
        String sign = SecurityUtil.signParams(signMessage);
        ApiManager.getInstance()
                .getMainReq()
                .updateAccount("1","updateAccount",token,verificationCode,phone,sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().getLifecycleTransformer())
                .subscribe(new AppRemoteSubscriber<Object>() {
                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        get().onAccountUpdateFailed(errorCode, errorMsg);
                    }

                    @Override
                    public void onNext(Object o) {
                        get().onAccountUpdated();
                    }
                });
    }
}
