/*
 * Sends the two network requests of the manual bind screen and routes each result back to
 * IManualEnterView. Each method signs its parameter map, calls the API on an IO thread, observes
 * on the main thread, and ties the request to the view's lifecycle.
 */
package com.fennovel.hddparent.pages.device.bind;

import com.fennovel.common.base.BasePresenter;
import com.fennovel.hddparent.net.ApiManager;
import com.fennovel.hddparent.net.AppRemoteSubscriber;
import com.fennovel.hddparent.tools.utils.SecurityUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class ManualEnterPresenter extends BasePresenter<IManualEnterView> {

    /**
     * Binds the device to the token's user; success goes to onBindSuccess, and failure goes with
     * its code to onBindFailed.
     */
    public void bindDevice(String imei, String token) {
        Map<String, String> params = new HashMap<>();
        params.put("ver", "1");
        params.put("method", "insertUserDeviceRelation");
        params.put("token", token);
        params.put("imei", imei);

        // The signature covers the same ver, method, token and imei values passed to the call
        // below, so a change to one has to be made in both places.
        String sign = SecurityUtil.signParams(params);
        // Observing on the main thread lets the view callbacks touch widgets directly.
        ApiManager.getInstance().getMainReq().insertUserDeviceRelation("1", "insertUserDeviceRelation", token, imei, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().bindLifecycle())
                .subscribe(new AppRemoteSubscriber<Object>() {
                    @Override
                    public void onNext(Object entity) {
                        get().onBindSuccess();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        get().onBindFailed(errorCode, errorMessage);
                    }
                });
    }

    /**
     * Submits a bind application carrying the applicant's name; results go to showApplySuccess or
     * showError.
     */
    public void addBindApply(String imei, String token, String phone, String applicantName) {
        Map<String, String> params = new HashMap<>();
        params.put("ver", "1");
        params.put("method", "addBindApplyMember");
        params.put("token", token);
        params.put("phone", phone);
        params.put("imei", imei);
        params.put("applicantName", applicantName);

        // Signed over ver, method, token, phone, imei and applicantName, matching the arguments of
        // submitApplication.
        String sign = SecurityUtil.signParams(params);
        ApiManager.getInstance().getMainReq().submitApplication("1", "addBindApplyMember", token, imei, phone, applicantName, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().bindLifecycle())
                .subscribe(new AppRemoteSubscriber<Object>() {
                    @Override
                    public void onNext(Object entity) {
                        get().showApplySuccess();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        get().showError(errorCode, errorMessage);
                    }
                });
    }
}
