/*
 * Runs the home screen's network calls and turns the replies into IHomeView callbacks. Each
 * request builds a parameter map and signs it with SecurityUtil. It then runs on the io scheduler,
 * delivers on the main thread, and is bound to the view's lifecycle through bindLifecycle.
 * Location polling is the one long-lived stream: its Disposable is kept in subscription so
 * stopLocationPolling can end it. Each tick sends a fresh location request, and showLocation maps
 * the reply to an online state and a battery step.
 */
package com.fennovel.hddparent.pages.main.home;

import android.text.TextUtils;
import android.util.Log;

import com.fennovel.common.base.BasePresenter;
import com.fennovel.hddparent.net.ApiManager;
import com.fennovel.hddparent.net.AppRemoteSubscriber;
import com.fennovel.hddparent.pages.entity.BannerBean;
import com.fennovel.hddparent.pages.entity.DeviceBean;
import com.fennovel.hddparent.pages.entity.LocationBean;
import com.fennovel.hddparent.tools.utils.SecurityUtil;
import com.orhanobut.hawk.Hawk;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class HomePresenter extends BasePresenter<IHomeView> {
    /**
     * Holds the polling stream from startLocationPolling; it is null once polling has stopped.
     */
    public Disposable subscription;

    public void loadBanners(final String token, String imei) {
        // The banner call reuses the method name queryBindEquipmentList and sends flag 0 twice: as
        // the int argument and as the from string in the signed map.
        String model = "queryBindEquipmentList";
        int flag = 0;
        String ver = "1";
        String phone = Hawk.get("phone", null);
        String from = String.valueOf(flag);
        Map<String, String> params = new HashMap<>();
        params.put("ver", ver);
        params.put("imei", imei);
        params.put("method", model);
        params.put("token", token);
        params.put("phone", phone);
        params.put("from", from);
        // The signature covers ver, imei, method, token, phone and from (the flag that is sent);
        // phone may be null if none is stored.
        String sign = SecurityUtil.signParams(params);

        ApiManager.getInstance()
                .getWwwReq().getBanners("https://api.example/api/banner/get/banner", ver, model, token, imei, phone, flag, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().bindLifecycle())
                .subscribe(new AppRemoteSubscriber<List<BannerBean>>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        get().onBannerLoadFailed(code, msg);
                    }

                    @Override
                    public void onNext(List<BannerBean> bannerBeans) {
                        get().onBannersLoaded(bannerBeans);
                    }
                });

    }

    public void startLocationPolling(String imei, String token) {
        // interval(0, 20 seconds) ticks at once and then every 20 seconds, so the first location
        // request goes out immediately. Ticks are moved to the main thread before fetchLocation
        // builds its request.
        subscription = Flowable.interval(0, 20, TimeUnit.SECONDS)
                .compose(get().bindLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(l -> fetchLocation(imei, token))
                .subscribe();
    }

    /**
     * synchronized only covers building and subscribing to the request; the reply arrives later on
     * the main thread. Failures are ignored, so the card keeps its previous state until a later
     * tick succeeds.
     */
    public final synchronized void fetchLocation(String imei, String token) {
        String model = "getLocationInfo";
        Map<String, String> params = new HashMap<>();
        params.put("ver", "1");
        params.put("method", model);
        params.put("token", token);
        params.put("imei", imei);
        String sign = SecurityUtil.signParams(params);
        ApiManager.getInstance()
                .getMainReq()
                .getLocation("1", model, token, imei, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().bindLifecycle())
                .subscribe(new AppRemoteSubscriber<LocationBean>() {
                    @Override
                    public void onFailure(int code, String msg) {

                    }

                    @Override
                    public void onNext(LocationBean locationBean) {
                        showLocation(locationBean);
                    }
                });
    }

    /**
     * Signs only ver, method and token; the reply goes to onDeviceListLoaded or
     * onDeviceListFailed.
     */
    public void requestDeviceList(String token) {
        String model = "queryBindEquipmentList";
        Map<String, String> params = new HashMap<>();
        params.put("ver", "1");
        params.put("method", model);
        params.put("token", token);
        String sign = SecurityUtil.signParams(params);
        Log.i("HomePresenter", "requestDeviceList:");
        ApiManager.getInstance()
                .getMainReq()
                .getDevices("1", model, token, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().bindLifecycle())
                .subscribe(new AppRemoteSubscriber<List<DeviceBean>>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        get().onDeviceListFailed(code, msg);
                    }

                    @Override
                    public void onNext(List<DeviceBean> deviceBeanList) {
                        get().onDeviceListLoaded(deviceBeanList);
                    }
                });
    }

    public void stopLocationPolling() {
        // Does nothing when polling never started or was already stopped; setting the field to
        // null keeps a second call from disposing again.
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
            subscription = null;
        }
    }

    public void checkDeviceThings(String imei, int type) {

        // Unlike the other requests, this one signs only imei and type, with type turned into a
        // string; for example, 2 becomes "2".
        String baseUrl = "https://api.example/poi/device/judge/things";
        Map<String, String> params = new HashMap<>();
        params.put("imei", imei);
        params.put("type", "" + type);
        String sign = SecurityUtil.signParams(params);
        ApiManager.getInstance()
                .getMainReq()
                .checkBindStatus(baseUrl, imei, type, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().bindLifecycle())
                .subscribe(new AppRemoteSubscriber<Boolean>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        get().onThingsJudgeFailed(code, msg);
                    }

                    @Override
                    public void onNext(Boolean hasResource) {
                        get().onThingsJudged(hasResource);
                    }
                });
    }

    public final void showLocation(LocationBean locationBean) {

        // The status comparison ignores case: offline gives 1, online gives 2, any other non-empty
        // text gives 3, and an empty status clears the label.
        if (!TextUtils.isEmpty(locationBean.getStatus())) {
            if ("offline".equalsIgnoreCase(locationBean.getStatus())) {
                get().onOnlineStatus(1);
            } else if ("online".equalsIgnoreCase(locationBean.getStatus())) {
                get().onOnlineStatus(2);
            } else {
                get().onOnlineStatus(3);
            }
        } else {
            get().clearOnlineState();
        }

        String power = locationBean.getElectricity();
        int batteryLevel;
        // A missing electricity value counts as 0; text that is not an integer makes parseInt
        // throw.
        int electricity = Integer.parseInt(TextUtils.isEmpty(power) ? "0" : power);
        // Each value rounds up to the next step: 35 gives level 50 and the text "35%", 10 gives
        // 10, anything above 90 gives 100, and values below 0 still give 10.
        if (electricity <= 10) {
            batteryLevel = 10;
        } else if (electricity <= 20) {
            batteryLevel = 20;
        } else if (electricity <= 50) {
            batteryLevel = 50;
        } else if (electricity <= 70) {
            batteryLevel = 70;
        } else if (electricity <= 90) {
            batteryLevel = 90;
        } else {
            batteryLevel = 100;
        }
        get().onBatteryUpdated(batteryLevel, electricity + "%");

    }
}
