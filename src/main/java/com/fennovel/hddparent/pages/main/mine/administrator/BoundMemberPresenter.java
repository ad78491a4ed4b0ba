/*
 * Queries the unread application state for one device with a signed request and hands the
 * resulting AdminBean, or the error, to the IBoundMemberView returned by get().
 */
package com.fennovel.hddparent.pages.main.mine.administrator;

import com.fennovel.common.base.BasePresenter;
import com.fennovel.hddparent.net.ApiManager;
import com.fennovel.hddparent.net.AppRemoteSubscriber;
import com.fennovel.hddparent.pages.entity.AdminBean;
import com.fennovel.hddparent.tools.utils.SecurityUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;

public class BoundMemberPresenter extends BasePresenter<IBoundMemberView> {

    /**
     * 查询当前用户有无未审核的申请
     *
     * @param token 验证
     * @param imei  设备号
     */
    public void queryUnreadApplies(String token, String imei) {
        // ver, method, token and imei are signed together and passed in the same order to
        // getAdminInfo.
        Map<String, String> params = new HashMap<>();
        params.put("ver", "1");
        params.put("method", "getApplyUnreadList");
        params.put("token", token);
        params.put("imei", imei);
        String checkCode = SecurityUtil.signParams(params);
        // Only observeOn is set, so onNext and onFailure run on the main thread, where
        // onAdminLoaded ends up changing the badge's visibility.
        ApiManager.getInstance().getMainReq().getAdminInfo("1", "getApplyUnreadList", token, imei, checkCode)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().bindLifecycle())
                .subscribe(new AppRemoteSubscriber<AdminBean>() {

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        get().onRequestError(errorCode, errorMsg);
                    }

                    @Override
                    public void onNext(AdminBean v) {
                        //查询成功
                        get().onAdminLoaded(v);
                    }
                });
    }
}
