/*
 * Sends a custom instruction request and reports success or failure to the view. The version and
 * method are fixed as "1" and "sendInstruction", and both values are signed and also posted. The
 * call runs on an io thread, results arrive on the main thread, and the stream is bound to the
 * view's lifecycle.
 */
package com.fennovel.hddparent.pages.main.mine.card.instruction;

import com.fennovel.common.base.BasePresenter;
import com.fennovel.hddparent.net.ApiManager;
import com.fennovel.hddparent.net.AppRemoteSubscriber;
import com.fennovel.hddparent.tools.utils.SecurityUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class CustomInstructionPresenter extends BasePresenter<ICustomInstructionView> {

    public void sendCustomInstruction(String token, String imei, String customInstruction, String instructionId) {
        // The sign covers only this map, so it holds the same six values, including the fixed
        // version and method, that are passed to sendInstruction below.
        Map<String, String> params = new HashMap<>();
        params.put("ver", "1");
        params.put("method", "sendInstruction");
        params.put("token", token);
        params.put("imei", imei);
        params.put("param", customInstruction);
        params.put("instructionId", instructionId);
        String sign = SecurityUtil.signParams(params);
        ApiManager.getInstance()
                .getMainReq()
                .sendInstruction("1", "sendInstruction", token, imei, customInstruction, instructionId, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().lifecycleTransformer())
                .subscribe(new AppRemoteSubscriber<Object>() {
                    // Both callbacks only show a toast. Nothing is returned to a caller and the
                    // screen is not closed.
                    @Override
                    public void onFailure(int code, String errorMessage) {
                        get().showSendError(code, errorMessage);
                    }

                    @Override
                    public void onNext(Object o) {
                        get().showSendSuccess();
                    }
                });
    }
}
