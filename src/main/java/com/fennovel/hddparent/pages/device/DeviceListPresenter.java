/*
 * Sends the signed requests behind the device list screen and reports each result to the attached
 * IDeviceListView. Each request builds a map of ver, method, token and any other fields, and signs
 * it with SecurityUtil. It then passes the same values and the signature to the API, observes on
 * the main thread and binds to the view's lifecycle. AppRemoteSubscriber routes each outcome to
 * the matching view callback obtained through get().
 */
package com.fennovel.hddparent.pages.device;

import android.util.Log;

import com.fennovel.common.base.BasePresenter;
import com.fennovel.hddparent.net.ApiManager;
import com.fennovel.hddparent.net.AppRemoteSubscriber;
import com.fennovel.hddparent.pages.entity.DeviceBean;
import com.fennovel.hddparent.pages.entity.RefuseBean;
import com.fennovel.hddparent.tools.utils.SecurityUtil;
import com.orhanobut.hawk.Hawk;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceListPresenter extends BasePresenter<IDeviceListView> {
    public void requestDeviceList(String token) {
        // Built from the same values that are passed to getDevices below, so the signature matches
        // the fields actually sent.
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("ver", "1");
        requestParams.put("method", "queryBindEquipmentList");
        requestParams.put("token", token);

        String sign = SecurityUtil.signParams(requestParams);
        Log.i("DeviceList", "DeviceListPresenter  requestDeviceList: ");
        // With no subscribeOn here, the request runs on whatever scheduler the returned Observable
        // already uses; results are moved to the main thread before the view is touched.
        ApiManager.getInstance().getMainReq().getDevices("1", "queryBindEquipmentList", token, sign)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().bindLifecycle())
                .subscribe(new AppRemoteSubscriber<List<DeviceBean>>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        get().onDeviceListError(code, msg);
                    }

                    @Override
                    public void onNext(List<DeviceBean> data) {
                        get().showDeviceList(data);
                    }
                });
    }

    /**
     * Same pattern as requestDeviceList, with the method selectRefuseApplyList; the result drives
     * the refused-apply hint.
     */
    public void requestRefuseApplyList(String token) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("ver", "1");
        requestParams.put("method", "selectRefuseApplyList");
        requestParams.put("token", token);

        String sign = SecurityUtil.signParams(requestParams);
        ApiManager.getInstance().getMainReq().getRefuseList("1", "selectRefuseApplyList", token, sign)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().bindLifecycle())
                .subscribe(new AppRemoteSubscriber<List<RefuseBean>>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        get().showRefuseListError(code, msg);
                    }

                    @Override
                    public void onNext(List<RefuseBean> data) {
                        get().showRefuseTips(data);
                    }
                });
    }


    /**
     * 切换设备退出登录
     */
    public void logout() {
        // Unlike the list requests, the tokens are read from Hawk here instead of being passed in,
        // and refreshToken is signed as well.
        String token = Hawk.get("token");
        String refreshToken = Hawk.get("refreshToken");

        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("ver", "1");
        requestParams.put("method", "logout");
        requestParams.put("token", token);
        requestParams.put("refreshToken", refreshToken);

        String sign = SecurityUtil.signParams(requestParams);
        // Here the signature is the third argument, ahead of token and refreshToken, and the call
        // subscribes on the io scheduler explicitly.
        ApiManager.getInstance().getMainReq().logout("1", "logout", sign, token, refreshToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().bindLifecycle())
                .subscribe(new AppRemoteSubscriber<Object>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        get().showLogoutError(code, msg);
                    }

                    @Override
                    public void onNext(Object o) {
                        get().onLogoutSuccess();
                    }
                });
    }
}
