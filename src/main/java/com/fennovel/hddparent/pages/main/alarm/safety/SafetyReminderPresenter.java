/*
 * Fetches one page of safety alarms and hands the result to the view. The request parameters are
 * signed, the call runs on the io scheduler and is delivered on the main thread. It is bound to
 * the view's lifecycle, so it ends with the screen. Data goes to showAlarms, and failures go to
 * onLoadResult with the server code and message.
 */
package com.fennovel.hddparent.pages.main.alarm.safety;

import com.fennovel.common.base.BasePresenter;
import com.fennovel.hddparent.net.ApiManager;
import com.fennovel.hddparent.net.AppRemoteSubscriber;
import com.fennovel.hddparent.pages.entity.AlarmBean;
import com.fennovel.hddparent.tools.utils.SecurityUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SafetyReminderPresenter extends BasePresenter<ISafetyReminderView> {

    // 安全提醒；DeviceReminderActivity 用 "queryDeviceAlarmInfoList" 查设备消息
    public String method = "querySafeAlarmInfoList";

    public void queryAlarms(String token, String imei, int page) {
        // This map must hold exactly the values passed to getAlarmsPaged below, such as page size
        // "15" in both, or the signature no longer matches the request.
        Map<String, String> params = new HashMap<>();
        params.put("ver", "1");
        params.put("method", method);
        params.put("token", token);
        params.put("imei", imei);
        params.put("currentPage", String.valueOf(page));
        params.put("pageSize", "15");
        String sign = SecurityUtil.signParams(params);

        ApiManager.getInstance().getMainReq()
                .getAlarmsPaged("1", method, token, imei, String.valueOf(page), "15", sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().bindLifecycle())
                .subscribe(new AppRemoteSubscriber<List<AlarmBean>>() {
                    @Override
                    public void onFailure(int result, String msg) {
                        get().onLoadResult(result, msg);
                    }

                    @Override
                    public void onNext(List<AlarmBean> dataList) {
                        get().showAlarms(dataList);
                    }
                });
    }
}
