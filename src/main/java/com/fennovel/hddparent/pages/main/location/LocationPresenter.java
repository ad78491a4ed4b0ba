/*
 * Shows a bound device's reported position, status and battery on a location page, and locates the
 * phone itself on a map. Device data comes from signed server calls: startPolling fetches every 20
 * seconds, while requestImmediateLocation asks the server for a fresh fix and fetches once 3
 * seconds later. fetchLocation either shows the returned record directly or first looks up today's
 * footsteps to replace its position. updateUI pushes each accepted record to the view and
 * reverse-geocodes its Bd coordinates through the shared geoCoder, whose listener reads the
 * locationType field that updateUI wrote. lastLocation keeps the newest accepted record so that
 * older replies do not replace it or hide the loading indicator.
 */
package com.fennovel.hddparent.pages.main.location;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.fennovel.common.base.BasePresenter;
import com.fennovel.hddparent.net.ApiManager;
import com.fennovel.hddparent.net.AppRemoteSubscriber;
import com.fennovel.hddparent.pages.entity.FootstepsBean;
import com.fennovel.hddparent.pages.entity.LocationBean;
import com.fennovel.hddparent.pages.entity.PhoneListBean;
import com.fennovel.hddparent.tools.utils.DateUtil;
import com.fennovel.hddparent.tools.utils.MathUtil;
import com.fennovel.hddparent.tools.utils.SecurityUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class LocationPresenter extends BasePresenter<ILocationView> {

    /**
     * Holds whichever subscription was created last, the 20-second poll or the 3-second delayed
     * fetch; stopPolling disposes that one.
     */
    public Disposable pollDisposable;
    /**
     * Newest accepted record, compared by timestamp in isNewerThanCurrent; null until the first
     * record is accepted.
     */
    public LocationBean lastLocation;
    /**
     * Null until initLocationClient runs and again after stopLocationClient.
     */
    public LocationClient locationClient;
    /**
     * Created together with the client; it answers the reverseGeoCode calls made in updateUI
     * through the listener field.
     */
    public GeoCoder geoCoder;
    /**
     * Raw server address, written by updateUI on each display.
     */
    public String mAddress;
    /**
     * 0 for no type, 1 gps, 2 wifi, 3 other; written by updateUI and read later by the
     * asynchronous reverse-geocode listener, so the listener shows the type of the latest updateUI
     * call.
     */
    public int locationType;
    /**
     * False until the first fetch of a polling or delayed cycle has been sent; the view receives
     * it to tell the first result from later ones.
     */
    public boolean hasPolled = false;

    /**
     * interval(0, 20s) fires at once and then every 20 seconds, and the lifecycle transformer ties
     * the ticks to the view's lifecycle.
     */
    public void startPolling(String imei, String token) {
        pollDisposable = Flowable.interval(0, 20, TimeUnit.SECONDS)
                .compose(get().provideLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(tick -> {
                    // The field is read before it is set, so the first tick of a fresh cycle
                    // reports false and every later tick reports true.
                    pollLocation(imei, token, hasPolled);
                    hasPolled = true;
                }).subscribe();
    }

    /**
     * On success the view refreshes and a single fetch is scheduled 3 seconds later; on failure
     * the error is shown and the loading indicator is hidden.
     */
    public void requestImmediateLocation(String token, String imei) {
        // Reset so the fetch that follows this request is treated as the first one.
        hasPolled = false;
        final Map<String, String> params = new HashMap<>();
        params.put("ver", "1");
        params.put("method", "sendImmediateLocation");
        params.put("token", token);
        params.put("imei", imei);
        // The signature covers exactly the four values that are passed as arguments below: ver,
        // method, token and imei.
        final String sign = SecurityUtil.signParams(params);

        ApiManager.getInstance().getMainReq()
                .sendImmediateLocation("1",
                        "sendImmediateLocation",
                        token, imei, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().provideLifecycle())
                .subscribe(new AppRemoteSubscriber<Object>() {
                    @Override
                    public void onFailure(int errCode, String message) {
                        get().showInfo(errCode, message);
                        get().setLoading(false);
                    }

                    @Override
                    public void onNext(Object o) {
                        get().refreshLocation();
                        scheduleDelayedPolling(imei, token);
                    }
                });
    }

    /**
     * 延时三秒后进行位置请求
     */
    public final void scheduleDelayedPolling(String imei, String token) {
        // Emits one item after 3 seconds and passes shouldHideLoading true, so a failed or empty
        // reply hides the loading indicator, which polling does not do.
        pollDisposable = Flowable.just(1)
                .delay(3, TimeUnit.SECONDS)
                .compose(get().provideLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(pos -> {
                    fetchLocation(imei, token, hasPolled, true);
                    hasPolled = true;
                })
                .subscribe();
    }

    /**
     * The reference is nulled after disposal, so a second call does nothing.
     */
    public void stopPolling() {
        if (pollDisposable != null && !pollDisposable.isDisposed()) {
            pollDisposable.dispose();
            pollDisposable = null;
        }
    }

    public void stopLocationClient() {
        if (null != locationClient) {
            if (locationClient.isStarted()) {
                locationClient.stop();
            }
            // Cleared so initLocationClient creates a new client and geocoder next time.
            locationClient = null;
            // The geocoder is released together with the client, so updateUI needs a new one from
            // initLocationClient before it can reverse-geocode again.
            geoCoder.destroy();
        }
    }
    /**
     * True Monday to Friday when the device-local hour is from 8 to 17 inclusive, so 17:59 counts
     * and 18:00 does not.
     */
    public boolean isWorkingHours() {
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        if (day == Calendar.SUNDAY || day == Calendar.SATURDAY) {
            return false; // 周六和周日
        }
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        return hour >= 8 && hour <= 17; // 早上8点到晚上17点
    }
    /**
     * Does nothing until initLocationClient has created the client.
     */
    public void startLocationClient() {
        if (locationClient != null) {
            locationClient.start();
        }
    }

    /**
     * Builds the client and geocoder only once; a later call does nothing until stopLocationClient
     * clears the client.
     */
    public void initLocationClient(Context context) {
        if (locationClient == null) {
            // The application context is used, so the client does not keep the passed context.
            locationClient = new LocationClient(context.getApplicationContext());

            LocationClientOption option = new LocationClientOption();
            // The listener stops the client after its first non-zero fix, so each start yields one
            // map point.
            MyLocationListener myListener = new MyLocationListener();
            locationClient.registerLocationListener(myListener);
            /*
             *可选，设置定位模式，默认高精度
             * LocationMode.Hight_Accuracy 高精度；
             * LocationMode. Battery_Saving 低功耗；
             * LocationMode. Device_Sensors 仅使用设备；
             */
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            /*
             * 可选，设置返回经纬度坐标类型，默认gcj02 gcj02 国测局坐标； bd09ll
             * 百度经纬度坐标；
             * bd09 百度墨卡托坐标；海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
             */
            option.setCoorType("gcj02");
            /*
             * 可选，设置是否需要地址信息，默认不需要
             */
            option.setIsNeedAddress(true);
            /*
             * 可选，设置是否在stop的时候保留定位SDK所在的进程
             */
            option.setIgnoreKillProcess(false);
            /*
             * 可选，默认false，设置是否收集CRASH信息，默认收集
             */
            option.SetIgnoreCacheException(false);
            /*
             * 可选，默认false，设置是否开启Gps定位
             */
            option.setOpenGps(true);
            /*
             * 可选，开启位置变化时的自动回调
             */
            option.setOpenAutoNotifyMode(2000, 1, 1);

            // The options take effect only once they are applied here, after every setter above.
            locationClient.setLocOption(option);

            geoCoder = GeoCoder.newInstance();
            geoCoder.setOnGetGeoCodeResultListener(listener);

        }
    }


    /**
     * Forward geocode results are only logged; reverse results become the address and house-number
     * text shown for the device.
     */
    public OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
            Log.i("wlf", result.getLocation().toString());
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            // A null or failed result shows nothing, leaving the view's previous address.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                return;
            }
            // Street and street number are joined without a separator.
            String address = result.getAddressDetail().street + result.getAddressDetail().streetNumber;
            // The second line is chosen by priority: first POI name plus direction, else first POI
            // region name plus direction text, else the semantic description, else null.
            String houseNumber = null;
            if (result.getPoiList() != null && result.getPoiList().size() > 0) {
                PoiInfo poiInfo = result.getPoiList().get(0);
                houseNumber = poiInfo.name + poiInfo.direction;
            } else if (result.getPoiRegionsInfoList() != null && result.getPoiRegionsInfoList().size() > 0) {
                ReverseGeoCodeResult.PoiRegionsInfo poiInfo = result.getPoiRegionsInfoList().get(0);
                houseNumber = poiInfo.regionName + poiInfo.directionDesc;
            } else if (!TextUtils.isEmpty(result.getSematicDescription())) {
                houseNumber = result.getSematicDescription();
            }
            get().showDeviceInfo(locationType, address, houseNumber);
        }
    };

    // 加载已绑定手机
    public void loadBoundPhones(String token) {

        // The signature covers ver, method and token; errors go to showRequestError rather than to
        // the status dialog.
        final Map<String, String> params = new HashMap<>();
        params.put("ver", "1");
        params.put("method", "queryBindEquipmentSimList");
        params.put("token", token);
        final String sign = SecurityUtil.signParams(params);

        ApiManager.getInstance().getMainReq()
                .getPhoneList("1",
                        "queryBindEquipmentSimList",
                        token, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().provideLifecycle())
                .subscribe(new AppRemoteSubscriber<List<PhoneListBean>>() {

                    @Override
                    public void onFailure(int errCode, String message) {
                        get().showRequestError(errCode, message);
                    }

                    @Override
                    public void onNext(List<PhoneListBean> list) {
                        get().showPhoneList(list);
                    }
                });
    }

    /**
     * The lock covers only building and subscribing, since the reply arrives later on the main
     * thread; the hasPolled parameter is the value captured at call time, not the field.
     */
    public final synchronized void fetchLocation(String imei, String token, boolean hasPolled, boolean shouldHideLoading) {


        final Map<String, String> params = new HashMap<>();
        params.put("ver", "1");
        params.put("method", "getLocationInfo");
        params.put("token", token);
        params.put("imei", imei);
        final String sign = SecurityUtil.signParams(params);

        ApiManager.getInstance().getMainReq()
                .getLocation("1",
                        "getLocationInfo",
                        token, imei, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().provideLifecycle())
                .subscribe(new AppRemoteSubscriber<LocationBean>() {
                    // The loading indicator is hidden only for the delayed fetch; polling leaves
                    // it as it is.
                    @Override
                    public void onFailure(int errCode, String message) {
                        get().showStatusDialog(errCode, message, hasPolled);
                        if (shouldHideLoading) get().setLoading(false);
                    }

                    @Override
                    public void onNext(LocationBean locationBean) {
                        // A null body is reported like a failure, with code 0 and an empty
                        // message.
                        if (locationBean != null) {
                            String pos = locationBean.getPosType();

                            // On weekday working hours only gps or wifi records are shown directly
                            // and other types trigger a footstep lookup; outside those hours any
                            // record is shown as it is.
                            if (isWorkingHours()) {
                                // Matches gps or wifi in any letter case.
                                if (!TextUtils.isEmpty(pos) && "gps".equalsIgnoreCase(pos) || "wifi".equalsIgnoreCase(pos)) {
                                    updateUI(locationBean);
                                    get().showLocation(locationBean, hasPolled);
                                    // The record is shown in any case, but loading is hidden and
                                    // lastLocation replaced only when its latest timestamp is
                                    // strictly later.
                                    if (isNewerThanCurrent(locationBean)) {
                                        get().setLoading(false);
                                        lastLocation = locationBean;
                                    }
                                } else {
                                    // Display and acceptance are left to the footstep reply.
                                    loadFootsteps(token, imei, locationBean, hasPolled);
                                }
                            } else {
                                // 非工作时间，直接使用该位置
                                updateUI(locationBean);
                                get().showLocation(locationBean, hasPolled);
                                if (isNewerThanCurrent(locationBean)) {
                                    get().setLoading(false);
                                    lastLocation = locationBean;
                                }
                            }
                        } else {
                            get().showStatusDialog(0, "", hasPolled);
                            if (shouldHideLoading) get().setLoading(false);
                        }
                    }
                });
    }

    /**
     * Same as fetchLocation with shouldHideLoading false.
     */
    public final synchronized void pollLocation(String imei, String token, boolean hasPolled) {
        fetchLocation(imei, token, hasPolled, false);
    }

    /**
     * Parses each non-empty string to milliseconds, with empty ones counting as 0, and shows the
     * original string of the latest; all empty gives an empty message, and on a tie gps wins over
     * wifi and wifi over net.
     */
    public final void showLatestTime(String gps, String wifi, String net) {

        long gpsMillis = 0;
        long wifiMillis = 0;
        long netMillis = 0;
        if (!TextUtils.isEmpty(gps))
            gpsMillis = DateUtil.parseToMillis("yyyy-MM-dd HH:mm:ss", gps);
        if (!TextUtils.isEmpty(wifi))
            wifiMillis = DateUtil.parseToMillis("yyyy-MM-dd HH:mm:ss", wifi);
        if (!TextUtils.isEmpty(net))
            netMillis = DateUtil.parseToMillis("yyyy-MM-dd HH:mm:ss", net);

        long max = Math.max(Math.max(gpsMillis, wifiMillis), netMillis);
        if (max == 0) {
            get().showMessage("");
        } else if (max == gpsMillis) {
            get().showMessage(gps);
        } else if (max == wifiMillis) {
            get().showMessage(wifi);
        } else {
            get().showMessage(net);
        }

    }

    public final void updateUI(LocationBean locationBean) {

        // The wifi time is passed as empty, so only the gps time and the other-position time
        // compete.
        showLatestTime(locationBean.getGpsTime(), "", locationBean.getOtherPosTime());

        get().showStudentName(locationBean.getStudentName());

        // Status maps case-insensitively to 1 for offline, 2 for online and 3 for any other
        // non-empty value; empty calls showEmpty.
        String status = locationBean.getStatus();
        if (!TextUtils.isEmpty(status)) {
            if ("offline".equalsIgnoreCase(status)) {
                get().showStatusCode(1);
            } else if ("online".equalsIgnoreCase(status)) {
                get().showStatusCode(2);
            } else {
                get().showStatusCode(3);
            }
        } else {
            get().showEmpty();
        }

        final int progress;
        String electricity = locationBean.getElectricity();
        // Empty battery counts as 0; a non-numeric value makes Integer.parseInt throw
        // NumberFormatException.
        final int electricityValue = Integer.parseInt(TextUtils.isEmpty(electricity) ? "0" : electricity);

        // Rounds up to the next step for the gauge: 35 gives 50, 91 gives 100, and 0 or less gives
        // 10, while the text still shows the exact "35%".
        if (electricityValue <= 10) {
            progress = 10;
        } else if (electricityValue <= 20) {
            progress = 20;
        } else if (electricityValue <= 50) {
            progress = 50;
        } else if (electricityValue <= 70) {
            progress = 70;
        } else if (electricityValue <= 90) {
            progress = 90;
        } else {
            progress = 100;
        }

        get().showWarning(progress, electricityValue + "%");


        String posType = locationBean.getPosType();
        String address = locationBean.getAddr();
        // Stays 0 when the record has no position type.
        int locationType = 0;
        if (!TextUtils.isEmpty(posType)) {
            if ("gps".equalsIgnoreCase(posType)) {
                locationType = 1;
            } else if ("wifi".equalsIgnoreCase(posType)) {
                locationType = 2;
            } else {
                locationType = 3;
            }
        }

        // Stored in fields because the reverse-geocode listener needs the type after this method
        // returns.
        this.locationType = locationType;
        this.mAddress = address;

        // With Bd coordinates the shown address comes from a reverse geocode within 100 metres;
        // without them the server address is shown directly through showTip.
        if (locationBean.getBd() != null) {
            Log.i("wlf", "updateUI: lat = " + locationBean.getBd().getLat() + " lng = " + locationBean.getBd().getLng());
            Log.i("wlf", "updateUI: lat = " + locationBean.getLatitude() + " lng = " + locationBean.getLongitude());
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().radius(100).newVersion(1).location(new LatLng(locationBean.getBd().getLat(), locationBean.getBd().getLng())));
        } else {
            get().showTip(locationType, address);
        }

    }


    /**
     * Returns the later of the parsed gps and other-position times, or 0 when both are empty.
     */
    public long getLatestTimeMillis(LocationBean locationBean) {
        long gpsMillis = 0;
        long netMillis = 0;

        String gpsTime = locationBean.getGpsTime();
        String otherPosTime = locationBean.getOtherPosTime();

        if (!TextUtils.isEmpty(gpsTime)) {
            gpsMillis = DateUtil.parseToMillis("yyyy-MM-dd HH:mm:ss", gpsTime);
        }

        if (!TextUtils.isEmpty(otherPosTime))
            netMillis = DateUtil.parseToMillis("yyyy-MM-dd HH:mm:ss", otherPosTime);

        return Math.max(gpsMillis, netMillis);
    }

    /**
     * With no record accepted yet any record counts as newer; equal timestamps do not.
     */
    public boolean isNewerThanCurrent(LocationBean current) {
        if (lastLocation == null) return true;
        return getLatestTimeMillis(current) > getLatestTimeMillis(lastLocation);
    }


    /**
     * Asks for today's playback record, from 00:00:00 to 23:59:59 of the device's current date;
     * fallback is the server record, changed in place when a usable footstep is found.
     */
    public void loadFootsteps(String token, String imei, final LocationBean fallback, boolean hasPolled) {

        String today = DateUtil.formatNow("yyyy-MM-dd");

        final String startTime = today + " 00:00:00";
        final String endTime = today + " 23:59:59";

        Map<String, String> params = new HashMap<>();
        params.put("ver", "1");
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("method", "getPlaybackRecord");
        params.put("token", token);
        params.put("imei", imei);

        final String sign = SecurityUtil.signParams(params);
        ApiManager.getInstance().getMainReq()
                .getFootsteps("1",
                        startTime,
                        endTime,
                        "getPlaybackRecord",
                        token,
                        imei,
                        sign
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().provideLifecycle())
                .subscribe(new AppRemoteSubscriber<List<FootstepsBean>>() {
                    // On failure the server record is shown unchanged, with the same
                    // newer-than-current check as fetchLocation.
                    @Override
                    public void onFailure(int errCode, String message) {
                        updateUI(fallback);
                        get().showLocation(fallback, hasPolled);
                        if (isNewerThanCurrent(fallback)) {
                            get().setLoading(false);
                            lastLocation = fallback;
                        }
                    }

                    @Override
                    public void onNext(List<FootstepsBean> footstepsBeans) {
                        // Entries whose posType is "2" are dropped.
                        ArrayList<FootstepsBean> valid = new ArrayList<>();
                        for (FootstepsBean footsteps : footstepsBeans) {
                            if (!"2".equals(footsteps.getPosType())) {
                                valid.add(footsteps);
                            }
                        }

                        // With no entries left the server record is handled as on failure.
                        if (valid.isEmpty()) {
                            updateUI(fallback);
                            get().showLocation(fallback, hasPolled);

                            if (isNewerThanCurrent(fallback)) {
                                get().setLoading(false);
                                lastLocation = fallback;
                            }
                        } else {
                            // The last remaining entry in list order is taken as the latest.
                            FootstepsBean latest = valid.get(valid.size() - 1);
                            // The footstep is copied into the record before updateUI, so the
                            // display and reverse geocode use the footstep's position.
                            applyFootstep(latest, fallback);
                            updateUI(fallback);
                            get().showLocation(fallback, hasPolled);
                            get().setLoading(false);
                            // Here lastLocation is replaced and loading hidden without a timestamp
                            // check; applyFootstep does not change the record's time fields.
                            lastLocation = fallback;
                        }
                    }
                });
    }


    /**
     * posType "3" becomes wifi and "1" becomes gps, and any other value leaves the type unchanged;
     * position and address are always copied.
     */
    public void applyFootstep(FootstepsBean bean, LocationBean target) {
        if ("3".equals(bean.getPosType())) {
            target.setPosType("wifi");
        } else if ("1".equals(bean.getPosType())) {
            target.setPosType("gps");
        }

        target.setLatitude(bean.getLat());
        target.setLongitude(bean.getLng());
        target.setAddr(bean.getAddr());
        // The Bd coordinates are updated too, because updateUI reverse-geocodes from getBd() and
        // would otherwise resolve the old point. A fallback without them gets them here.
        if (target.getBd() == null) target.bd = new LocationBean.BdBean();
        target.getBd().setLat(bean.getLat());
        target.getBd().setLng(bean.getLng());
    }

    // 实现定位回调
    public class MyLocationListener extends BDAbstractLocationListener {
        /**
         * Null fixes and fixes with a zero latitude or longitude are ignored and the client keeps
         * running; the first usable fix stops it and is shown as a map point.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (null != location) {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                if (MathUtil.isZero(latitude) || MathUtil.isZero(longitude)) {
                    return;
                }
                // 停止定位
                locationClient.stop();
                // 显示坐标
                get().showMapPoint(new LatLng(latitude, longitude));
            }
        }
    }
}
