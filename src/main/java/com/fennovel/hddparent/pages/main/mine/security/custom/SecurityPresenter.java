/*
 * Sends the two fence requests for the security screen: fetching the fence list and deleting one
 * fence. Each builds a parameter map, signs it with SecurityUtil, and sends the same values plus
 * the signature through ApiManager. The work runs on the IO scheduler, results are delivered on
 * the main thread, and the request is bound to the view's lifecycle. Outcomes go back to the
 * attached ISecurityView obtained from get().
 */
package com.fennovel.hddparent.pages.main.mine.security.custom;

import com.fennovel.common.base.BasePresenter;
import com.fennovel.hddparent.net.ApiManager;
import com.fennovel.hddparent.net.AppRemoteSubscriber;
import com.fennovel.hddparent.pages.entity.SecurityBean;
import com.fennovel.hddparent.tools.utils.SecurityUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SecurityPresenter extends BasePresenter<ISecurityView> {
    /**
     * 获取安防围栏列表
     *
     * @param token
     * @param imei
     */
    public void loadSecurityList(String token, String imei) {
        // The map is used only to compute the signature. Its values must match the arguments
        // passed below, or the signature no longer covers what is actually sent.
        Map<String, String> params = new HashMap<>();
        params.put("ver", "1");
        params.put("method", "queryGeozoneInfo");
        params.put("token", token);
        params.put("imei", imei);
        String sign = SecurityUtil.signParams(params);
        // Arguments follow each request method's own parameter order, and the two calls differ:
        // deleteFence takes the token before the method name.
        ApiManager.getInstance().getMainReq().getSecuritySettings("1",
                "queryGeozoneInfo",
                token,
                imei,
                sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().bindLifecycle())
                .subscribe(new AppRemoteSubscriber<List<SecurityBean>>() {
                    // Failures go to showLoadError, where code 400 is shown as an empty list
                    // rather than an error.
                    @Override
                    public void onFailure(int code, String msg) {
                        get().showLoadError(code, msg);
                    }

                    @Override
                    public void onNext(List<SecurityBean> securityBeans) {
                        get().showSecurityList(securityBeans);
                    }
                });
    }

    /**
     * 删除围栏
     *
     * @param fenceId
     * @param token
     * @param imei
     */
    public void deleteFence(String fenceId, String token, String imei) {
        // Adds geozoneId to the signed map, so the signature also covers the fence being deleted.
        Map<String, String> params = new HashMap<>();
        params.put("ver", "1");
        params.put("method", "deleteGeozone");
        params.put("token", token);
        params.put("imei", imei);
        params.put("geozoneId", fenceId);
        String sign = SecurityUtil.signParams(params);
        ApiManager.getInstance().getMainReq().deleteFence("1",
                token,
                "deleteGeozone",
                fenceId,
                imei,
                sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().bindLifecycle())
                .subscribe(new AppRemoteSubscriber<Object>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        get().showDeleteError(code, msg);
                    }

                    // Any emitted value counts as success and its content is ignored. The view
                    // then reloads the list itself.
                    @Override
                    public void onNext(Object o) {
                        get().onDeleteSuccess();
                    }
                });
    }
}
