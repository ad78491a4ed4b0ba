/*
 * Sends a do-not-disturb slot to the server as an add or an update and reports the outcome to the
 * view. Each method puts every request field into a map, signs the map with SecurityUtil, and
 * passes the same values plus the signature to the matching request. save then subscribes and
 * routes the result to onSaveSuccess or onSaveFailed.
 */
package com.fennovel.hddparent.pages.main.mine.disturb.mobile.add;

import com.fennovel.common.base.BasePresenter;
import com.fennovel.hddparent.net.ApiManager;
import com.fennovel.hddparent.net.AppRemoteSubscriber;
import com.fennovel.hddparent.tools.utils.SecurityUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 免打扰时间段保存：新增 type=add，编辑 type=update（带原时间段的 indexs 与 oldDays）
 */
public class AddOrEditMobileDoNotDisturbPresenter extends BasePresenter<IAddOrEditMobileDoNotDisturbView> {

    public void addDisturb(String token, String imei, String days, String startTime, String endTime) {
        Map<String, String> params = new HashMap<>();
        params.put("ver", "1");
        params.put("method", "sendAttendClassInvisible");
        params.put("token", token);
        params.put("imei", imei);
        params.put("days", days);
        params.put("type", "add");
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        // The signature is computed from the map only, so the map must hold the same values the
        // request receives. A field added to one and not the other is left out of the signature.
        String sign = SecurityUtil.signParams(params);
        save(ApiManager.getInstance().getMainReq().setTimeRange("1", "sendAttendClassInvisible", token, imei, days, "add", startTime, endTime, sign));
    }

    public void updateDisturb(String token, String imei, String days, String indexs, String startTime, String endTime, String oldDays) {
        Map<String, String> params = new HashMap<>();
        params.put("ver", "1");
        params.put("method", "sendAttendClassInvisible");
        params.put("token", token);
        params.put("imei", imei);
        params.put("days", days);
        params.put("indexs", indexs);
        params.put("type", "update");
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        // Carries the slot's days as they were before editing, alongside the new days and the
        // slot's indexs.
        params.put("oldDays", oldDays);
        String sign = SecurityUtil.signParams(params);
        save(ApiManager.getInstance().getMainReq().updateClassSchedules("1", "sendAttendClassInvisible", token, imei, days, indexs, "update", startTime, endTime, oldDays, sign));
    }

    private void save(Flowable<Object> request) {
        // Runs the request on the IO scheduler and delivers on the main thread, so the view
        // callbacks can touch the UI. compose with the view's bindLifecycle ends the subscription
        // along with the view's lifecycle.
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().bindLifecycle())
                .subscribe(new AppRemoteSubscriber<Object>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        get().onSaveFailed(code, msg);
                    }

                    @Override
                    public void onNext(Object o) {
                        get().onSaveSuccess();
                    }
                });
    }
}
