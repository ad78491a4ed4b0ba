/*
 * Loads the alarm settings for an IMEI and sends changes to single alarm types. Each request
 * builds a map of its parameters, signs it, sends the same values with the signature on the IO
 * scheduler, and delivers the result on the main thread. Results go to the view, bound to its
 * lifecycle.
 */
package com.fennovel.hddparent.pages.main.mine.alarm;

import com.fennovel.common.base.BasePresenter;
import com.fennovel.hddparent.net.ApiManager;
import com.fennovel.hddparent.net.AppRemoteSubscriber;
import com.fennovel.hddparent.pages.entity.AlarmSettingBean;
import com.fennovel.hddparent.tools.utils.SecurityUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlarmMessageSettingPresenter extends BasePresenter<IAlarmMessageSettingView> {

    public void loadAlarmSettings(String token, String imei) {
        // The signature is computed over this map, so its keys and values have to match the
        // arguments passed to getAlarmSettings.
        Map<String, String> map = new HashMap<>();
        map.put("ver", "1");
        map.put("method", "queryAlarmType");
        map.put("token", token);
        map.put("imei", imei);

        String sign = SecurityUtil.signParams(map);

        ApiManager.getInstance().getMainReq()
                .getAlarmSettings("1", "queryAlarmType", token, imei, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().bindLifecycle())
                .subscribe(new AppRemoteSubscriber<List<AlarmSettingBean>>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        get().showQueryError(code, msg);
                    }

                    @Override
                    public void onNext(List<AlarmSettingBean> alarmSettingBeans) {
                        get().showAlarmSettings(alarmSettingBeans);
                    }
                });
    }

    /**
     * position is not sent to the server; it is only kept so the callbacks can refer back to the
     * row that was toggled.
     */
    public void updateAlarmStatus(String token, String imei, int position, String alarmType, boolean alarmStatus) {
        Map<String, String> map = new HashMap<>();
        map.put("ver", "1");
        map.put("method", "updateAlarmPushSet");
        map.put("token", token);
        map.put("imei", imei);
        map.put("alarmType", alarmType);
        // The signed map carries the status as the string "0" or "1", while the request carries it
        // as the int 0 or 1. For alarmStatus true, both are 1, so the signature matches the value
        // sent.
        map.put("alarmStatus", alarmStatus == false ? "0" : "1");

        String sign = SecurityUtil.signParams(map);
        ApiManager.getInstance().getMainReq()
                .updateAlarmStatus("1", "updateAlarmPushSet", token, imei, alarmType, alarmStatus == true ? 1 : 0, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().bindLifecycle())
                .subscribe(new AppRemoteSubscriber<Object>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        get().showUpdateError(code, msg, position);
                    }

                    @Override
                    public void onNext(Object o) {
                        get().updateItemStatus(position, alarmStatus);
                    }
                });
    }
}
