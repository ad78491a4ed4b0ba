/*
 * Sends a nickname change for the device's student. It signs ver, method, token, imei and name and
 * calls updateBabyProfile with an empty string in the sex slot. On success it hands the submitted
 * name back to the view; on failure it passes the code and message on.
 */
package com.fennovel.hddparent.pages.main.mine.info;

import com.fennovel.common.base.BasePresenter;
import com.fennovel.hddparent.net.ApiManager;
import com.fennovel.hddparent.net.AppRemoteSubscriber;
import com.fennovel.hddparent.tools.utils.SecurityUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class BabyNamePresenter extends BasePresenter<IBabyNameView> {

    public void updateStudentName(String token, String imei, String name) {
        Map<String, String> params = new HashMap<>();
        params.put("ver", "1");
        params.put("method", "updateStudentByImei");
        params.put("token", token);
        params.put("imei", imei);
        params.put("name", name);
        String signStr = SecurityUtil.signParams(params);

        ApiManager.getInstance().getMainReq()
                .updateBabyProfile("1", "updateStudentByImei", token, imei, name, "", signStr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().bindLifecycle())
                .subscribe(new AppRemoteSubscriber<Object>() {
                    @Override
                    public void onFailure(int code, String message) {
                        get().onModifyFailed(code, message);
                    }

                    // Echoes the submitted name, which may be "" when the user cleared the field.
                    @Override
                    public void onNext(Object object) {
                        get().onModifySuccess(name);
                    }
                });
    }
}
