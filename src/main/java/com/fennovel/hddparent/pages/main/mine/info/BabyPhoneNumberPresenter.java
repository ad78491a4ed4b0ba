/*
 * Saves a new phone number for the device through the updateSimByImei method. It signs ver,
 * method, token, imei and sim, sends the same values, and on success hands the number back to the
 * view.
 */
package com.fennovel.hddparent.pages.main.mine.info;

import com.fennovel.common.base.BasePresenter;
import com.fennovel.hddparent.net.ApiManager;
import com.fennovel.hddparent.net.AppRemoteSubscriber;
import com.fennovel.hddparent.tools.utils.SecurityUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class BabyPhoneNumberPresenter extends BasePresenter<IBabyPhoneNumberView> {

    /**
     * sim carries the phone number typed on BabyPhoneNumberActivity.
     */
    public void updatePhoneBySimByImei(String token, String imei, String sim) {

        Map<String, String> params = new HashMap<>();
        params.put("ver", "1");
        params.put("method", "updateSimByImei");
        params.put("token", token);
        params.put("imei", imei);
        params.put("sim", sim);
        String signStr = SecurityUtil.signParams(params);

        ApiManager.getInstance().getMainReq()
                .updateSim("1", "updateSimByImei", token, imei, sim, signStr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().bindLifecycle())
                .subscribe(new AppRemoteSubscriber<Object>() {
                    @Override
                    public void onFailure(int code, String message) {
                        get().onModifyFailed(code, message);
                    }

                    // Success echoes the sim argument, not any value from the response.
                    @Override
                    public void onNext(Object object) {
                        get().onModifySuccess(sim);
                    }
                });
    }
}
