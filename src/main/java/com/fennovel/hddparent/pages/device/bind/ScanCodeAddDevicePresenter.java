/*
 * Sends the scan screen's bind and bind-application requests and hands each result to
 * IScanCodeAddDeviceView. Both methods sign a parameter map, run the call on an IO thread, deliver
 * on the main thread, and compose the view's lifecycle transformer.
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

public class ScanCodeAddDevicePresenter extends BasePresenter<IScanCodeAddDeviceView> {

    /**
     * Binds the scanned device for the token's user; onNext calls onBindSuccess, and onFailure
     * passes the code and message to onBindFailed.
     */
    public void bindDevice(String imei, String token) {
        Map<String, String> params = new HashMap<>();
        params.put("ver", "1");
        params.put("method", "insertUserDeviceRelation");
        params.put("token", token);
        params.put("imei", imei);

        // The signature is computed over ver, method, token and imei, the same values passed as
        // arguments below; changing one without the other makes the two disagree.
        String sign = SecurityUtil.signParams(params);
        // Main-thread delivery lets the view update widgets and post Handlers directly from the
        // callbacks.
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
     * Sends a bind application naming the applicant; success goes to showApplySuccess and failure
     * to showError.
     */
    public void addBindApply(String imei, String token, String phone, String applicantName) {
        Map<String, String> params = new HashMap<>();
        params.put("ver", "1");
        params.put("method", "addBindApplyMember");
        params.put("token", token);
        params.put("imei", imei);
        params.put("phone", phone);
        params.put("applicantName", applicantName);

        // Signed over ver, method, token, imei, phone and applicantName, matching the arguments
        // passed to submitApplication below.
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
