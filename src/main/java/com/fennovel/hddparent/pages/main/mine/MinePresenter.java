/*
 * Loads the devices bound to the signed-in account, then fetches ID-card data for all of them in
 * one follow-up request, and unbinds a single device. Each request puts its parameters in a map,
 * signs that map with SecurityUtil.signParams, and passes the same values plus the signature to a
 * call on ApiManager's main request object. Responses are observed on the main thread, bound to
 * the view's lifecycle through bindLifecycle, and handed to the IMineView returned by get().
 */
package com.fennovel.hddparent.pages.main.mine;

import android.util.Log;

import com.fennovel.common.base.BasePresenter;
import com.fennovel.hddparent.net.ApiManager;
import com.fennovel.hddparent.net.AppRemoteSubscriber;
import com.fennovel.hddparent.pages.entity.DeviceBean;
import com.fennovel.hddparent.pages.entity.IDCardBean;
import com.fennovel.hddparent.tools.utils.SecurityUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MinePresenter extends BasePresenter<IMineView> {

    /**
     * 请求设备列表
     */
    public void requestDeviceList(String token) {
        // Keep this map and the getDevices arguments in step, since checkCode is computed from the
        // map alone.
        Map<String, String> params = new HashMap<>();
        params.put("ver", "1");
        params.put("method", "queryBindEquipmentList");
        params.put("token", token);
        String checkCode = SecurityUtil.signParams(params);
        Log.i("MinePresenter", "requestDeviceList:");
        ApiManager.getInstance().getMainReq().getDevices("1", "queryBindEquipmentList", token, checkCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().bindLifecycle())
                .subscribe(new AppRemoteSubscriber<List<DeviceBean>>() {
                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        get().showError(errorCode, errorMsg);
                    }

                    // The device list is copied before it goes to queryIdCardInfo, so the ID-card
                    // request works on its own list while the original goes to showDevices; the
                    // ID-card result arrives later through showIdCard.
                    @Override
                    public void onNext(List<DeviceBean> deviceBeans) {
                        //Success
                        List<DeviceBean> deviceList = new ArrayList<>(deviceBeans);
                        //请求身份证信息
                        queryIdCardInfo(deviceList, token);
                        get().showDevices(deviceBeans);
                    }
                });
    }

    /**
     * 查询设备对应的身份证信息
     */
    public void queryIdCardInfo(List<DeviceBean> devices, String token) {
        // A null or empty list sends no request, so showIdCard is not called for it.
        if (devices == null || devices.isEmpty()) return;
        StringBuilder builder = new StringBuilder();
        for (DeviceBean device : devices) {
            builder.append(device.getImei());
            builder.append("|");
        }
        // Each IMEI is followed by '|', so the joined string always ends in a separator that the
        // next line cuts off: IMEIs A and B give "A|B|", then "A|B".
        String imeiList = builder.toString();
        imeiList = imeiList.substring(0, imeiList.length() - 1);
        try {
            // UTF-8 URL encoding turns each '|' into %7C; if encoding throws, the unencoded joined
            // string is used instead.
            imeiList = URLEncoder.encode(imeiList, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Only imei and token are signed here, with no ver or method, and the signature covers the
        // already-encoded imei string.
        Map<String, String> params = new HashMap<>();
        params.put("imei", imeiList);
        params.put("token", token);
        String checkCode = SecurityUtil.signParams(params);
        ApiManager.getInstance().getMainReq().getIdCard("https://api.example/smart_get_card_info", imeiList,token,checkCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().bindLifecycle())
                .subscribe(new AppRemoteSubscriber<IDCardBean>() {

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        // A failed ID-card lookup is only logged; the view gets no error, so the
                        // device list already shown stays as it is.
                        Log.i("MinePresenter", "onAppErrorCode: code "+errorCode+" msg  "+ errorMsg);
                    }

                    @Override
                    public void onNext(IDCardBean idCardBean) {
                        get().showIdCard(idCardBean);
                    }
                });
    }

    /**
     * 解除绑定
     */
    public void unbindDevice(String token, String imei) {
        Map<String, String> params = new HashMap<>();
        params.put("ver", "1");
        params.put("method", "untyingUserDeviceRelation");
        params.put("token", token);
        params.put("imei", imei);
        String checkCode = SecurityUtil.signParams(params);
        // The signed values are passed in the same order they were put in the map; success makes
        // the view reset its device selection, and failure goes to showMessage rather than
        // showError.
        ApiManager.getInstance().getMainReq().unbindDevice("1", "untyingUserDeviceRelation", token, imei, checkCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().bindLifecycle())
                .subscribe(new AppRemoteSubscriber<Object>() {
                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        get().showMessage(errorCode, errorMsg);
                    }

                    @Override
                    public void onNext(Object v) {
                        get().resetDeviceSelection();
                    }
                });
    }
}
