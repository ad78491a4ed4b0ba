/*
 * Sends one named device command for a token and imei and reports the outcome to the view. The
 * parameters are signed, and the call runs on an IO thread with results delivered on the main
 * thread. Success calls onCommandResult with the same method name, while failure calls showError.
 */
package com.fennovel.hddparent.pages.main.mine.card.alipay;

import com.fennovel.common.base.BasePresenter;
import com.fennovel.hddparent.net.ApiManager;
import com.fennovel.hddparent.net.AppRemoteSubscriber;
import com.fennovel.hddparent.tools.utils.SecurityUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class InstructionPresenter extends BasePresenter<IInstructionView> {
    public void sendCommand(String token, String imei,String method) {
        Map<String, String> reqParam = new HashMap<>();
        reqParam.put("ver", "1");
        reqParam.put("method", method);
        reqParam.put("token", token);
        reqParam.put("imei", imei);
        String sign = SecurityUtil.signParams(reqParam);
        ApiManager.getInstance().getMainReq().sendInstruction("1",method, token,imei, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().bindLifecycle())
                .subscribe(new AppRemoteSubscriber<Object>() {
                    @Override
                    public void onFailure(int code, String desc) {
                        get().showError(code, desc);
                    }

                    @Override
                    public void onNext(Object result) {
                        get().onCommandResult(method);
                    }
                });

    }
}
