/*
 * Loads the class schedule for one device. It builds a signed parameter map, calls the remote API,
 * and hands the result or error back to the page.
 */
package com.fennovel.hddparent.pages.main.mine.schedule;

import com.fennovel.common.base.BasePresenter;
import com.fennovel.hddparent.net.ApiManager;
import com.fennovel.hddparent.net.AppRemoteSubscriber;
import com.fennovel.hddparent.pages.entity.ClassScheduleBean;
import com.fennovel.hddparent.tools.utils.SecurityUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程表
 */
public class ClassSchedulePresenter extends BasePresenter<IClassScheduleView> {

    public void loadClassSchedule(String token, String imei) {
        // The signed map must hold the same values as the arguments passed to getClassSchedule;
        // otherwise the signature will not match the request.
        Map<String, String> params = new HashMap<>();
        params.put("ver", "1");
        params.put("method", "getClassSchedule");
        params.put("token", token);
        params.put("imei", imei);
        String sign = SecurityUtil.signParams(params);
        // The request runs on the IO scheduler, and results are delivered on the main thread so
        // the view can touch widgets. The lifecycle binding stops delivery once the page is
        // finished.
        ApiManager.getInstance().getMainReq().getClassSchedule("1", "getClassSchedule", token, imei, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().bindLifecycle())
                .subscribe(new AppRemoteSubscriber<List<ClassScheduleBean>>() {
                    // Server and network failures arrive as a code and message; the page treats
                    // 400 as "no data".
                    @Override
                    public void onFailure(int code, String msg) {
                        get().showError(code, msg);
                    }

                    @Override
                    public void onNext(List<ClassScheduleBean> schedules) {
                        get().showClassSchedule(schedules);
                    }
                });
    }
}
