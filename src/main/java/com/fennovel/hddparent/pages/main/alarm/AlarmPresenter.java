/*
 * Asks the server for the alarm home page and passes the result to IAlarmView. The request is
 * signed over ver, method, token and imei, runs on the IO scheduler, and reports on the main
 * thread to onUnreadLoaded, or to onUnreadFailed with the error code. bindLifecycle ties the
 * subscription to the view's lifecycle.
 */
package com.fennovel.hddparent.pages.main.alarm;

import com.fennovel.common.base.BasePresenter;
import com.fennovel.hddparent.net.ApiManager;
import com.fennovel.hddparent.net.AppRemoteSubscriber;
import com.fennovel.hddparent.pages.entity.MessageBean;
import com.fennovel.hddparent.tools.utils.SecurityUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 告警
 */
public class AlarmPresenter extends BasePresenter<IAlarmView> {

    public void loadAlarmHomePage(String token, String imei) {
        // The signed values must match the strings passed to getMessages below.
        Map<String, String> signMap = new HashMap<>();
        signMap.put("ver", "1");
        signMap.put("method", "queryAlarmHomePage");
        signMap.put("token", token);
        signMap.put("imei", imei);
        String sign = SecurityUtil.signParams(signMap);

        ApiManager.getInstance().getMainReq()
                .getMessages("1", "queryAlarmHomePage", token, imei, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().bindLifecycle())
                .subscribe(new AppRemoteSubscriber<List<MessageBean>>() {
                    @Override
                    public void onFailure(int errorCode, String msg) {
                        get().onUnreadFailed(errorCode, msg);
                    }

                    @Override
                    public void onNext(List<MessageBean> messageBeans) {
                        get().onUnreadLoaded(messageBeans);
                    }

                });
    }

}
