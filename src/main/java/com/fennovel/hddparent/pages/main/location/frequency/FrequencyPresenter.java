/*
 * Sends a new location reporting interval for a device to the server. The parameters are signed
 * the same way as other requests, the call runs on the io scheduler, and the reply is observed on
 * the main thread, bound to the view's lifecycle. Success reports the interval that was sent back
 * to the view, and failure passes the code and message to showError.
 */
package com.fennovel.hddparent.pages.main.location.frequency;

import com.fennovel.common.base.BasePresenter;
import com.fennovel.hddparent.net.ApiManager;
import com.fennovel.hddparent.net.AppRemoteSubscriber;
import com.fennovel.hddparent.tools.utils.SecurityUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class FrequencyPresenter extends BasePresenter<IFrequencyView> {
    public void sendWorkInterval(String token, String imei, String interval) {
        Map<String, String> params = new HashMap<>();
        params.put("ver", "1");
        params.put("method", "sendWorkInvl");
        params.put("token", token);
        params.put("imei", imei);
        params.put("invl", interval);
        String sign = SecurityUtil.signParams(params);

        // The sign covers exactly the values passed to setReportInterval, so any change to one
        // must be made to both.
        ApiManager.getInstance().getMainReq()
                .setReportInterval("1", "sendWorkInvl", token, imei, interval, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().bindLifecycle())
                .subscribe(new AppRemoteSubscriber<Object>() {
                    @Override
                    public void onFailure(int code, String errorMsg) {
                        get().showError(code, errorMsg);
                    }

                    @Override
                    public void onNext(Object object) {
                        get().onIntervalSaved(interval);
                    }
                });
    }
}
