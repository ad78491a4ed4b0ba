/*
 * Builds signed requests to load the do-not-disturb list, set the on/off switch and delete a
 * period, and reports each outcome to the attached view. Each method puts the request fields into
 * a map for SecurityUtil.signParams and then passes the same values, plus the sign, as separate
 * call arguments, so the map and the arguments must stay in step. Requests run on the IO
 * scheduler, deliver on the main thread and are bound to the view through bindLifecycle.
 */
package com.fennovel.hddparent.pages.main.mine.disturb.mobile;

import com.fennovel.common.base.BasePresenter;
import com.fennovel.hddparent.net.ApiManager;
import com.fennovel.hddparent.net.AppRemoteSubscriber;
import com.fennovel.hddparent.pages.entity.MobileDisturbBean;
import com.fennovel.hddparent.tools.utils.SecurityUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机免打扰设置
 */
public class MobileDoNotDisturbPresenter extends BasePresenter<IMobileDoNotDisturbView>
{
    /**
     * Requests method getAttendClassInvisible. The response bean goes to showDisturb, and a
     * failure goes to showError.
     */
    public void loadDisturbList(String token, String imei)
    {
        Map<String, String> params = new HashMap<>();
        params.put("ver", "1");
        params.put("method", "getAttendClassInvisible");
        params.put("token", token);
        params.put("imei", imei);
        String sign = SecurityUtil.signParams(params);
        // The arguments follow the map order: ver, method, token, imei, then the sign computed
        // over those four fields.
        ApiManager.getInstance().getMainReq().getMobileDisturb(
                "1",
                "getAttendClassInvisible",
                token,
                imei,
                sign
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().bindLifecycle())
                .subscribe(new AppRemoteSubscriber<MobileDisturbBean>()
        {
            @Override
            public void onNext(MobileDisturbBean mobileDisturbBean)
            {
                get().showDisturb(mobileDisturbBean);
            }

            @Override
            public void onFailure(int code, String msg)
            {
                get().showError(code, msg);
            }

        });

    }

    public void setDisturbSwitch(String token, String imei, boolean isChecked)
    {
        // The server expects "1" for on and "0" for off, sent as stealthStatus both in the signed
        // map and in the call.
        String status = isChecked ? "1" : "0";

        Map<String, String> params = new HashMap<>();
        params.put("ver", "1");
        params.put("method", "setAttendClassInvisibleSwitch");
        params.put("token", token);
        params.put("imei", imei);
        params.put("stealthStatus", status);
        String sign = SecurityUtil.signParams(params);
        ApiManager.getInstance().getMainReq().setStealthMode(
                "1",
                "setAttendClassInvisibleSwitch",
                token,
                imei,
                status,
                sign
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().bindLifecycle())
                .subscribe(new AppRemoteSubscriber<Object>()
        {
            // Reports back the requested state rather than anything read from the response, whose
            // body is ignored.
            @Override
            public void onNext(Object o)
            {
                get().onSwitchSuccess(isChecked);
            }

            @Override
            public void onFailure(int code, String msg)
            {
                get().onSwitchError(code, msg);
            }

        });
    }

    /**
     * Deleting uses method sendAttendClassInvisible with type "delete". Days and indexs are the
     * strings taken from the ListBean being removed.
     */
    public void deleteDisturb(String token, String imei, String days, String indexs)
    {

        Map<String, String> params = new HashMap<>();
        params.put("ver", "1");
        params.put("method", "sendAttendClassInvisible");
        params.put("token", token);
        params.put("imei", imei);
        params.put("days", days);
        params.put("indexs", indexs);
        params.put("type", "delete");
        String sign = SecurityUtil.signParams(params);
        // Argument order must match the signed fields: ver, method, token, imei, days, indexs,
        // type, then sign.
        ApiManager.getInstance().getMainReq().setClassSchedule(
                "1",
                "sendAttendClassInvisible",
                token,
                imei,
                days,
                indexs,
                "delete",
                sign
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().bindLifecycle())
                .subscribe(new AppRemoteSubscriber<Object>()
        {
            @Override
            public void onNext(Object o)
            {
                get().onDeleteSuccess();
            }

            @Override
            public void onFailure(int code, String msg)
            {
                get().onDeleteError(code, msg);
            }

        });
    }
}
