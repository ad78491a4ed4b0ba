/*
 * Submits a password change. Both passwords are hashed with SecurityUtil.MD5, the parameters are
 * signed, and the updatePassword request is sent on an IO thread. Results are observed on the main
 * thread and go to the attached view as onModifySuccess or onModifyFailed, with the request bound
 * to the view's lifecycle.
 */
package com.fennovel.hddparent.pages.main.mine.setting.modify;

import com.fennovel.common.base.BasePresenter;
import com.fennovel.hddparent.net.ApiManager;
import com.fennovel.hddparent.net.AppRemoteSubscriber;
import com.fennovel.hddparent.tools.utils.SecurityUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class ModifyPasswordPresenter extends BasePresenter<IModifyPasswordView> {

    public void updatePassword(String token, String phone, String oldPassword, String newPassword) {
        //修改密码
        Map<String, String> params = new HashMap<>();
        params.put("ver", "1");
        params.put("method", "updatePassword");
        params.put("token", token);
        params.put("phone", phone);
        // The map holds the hashed passwords, the same values sent in changePassword below, so the
        // signature covers exactly what is sent; MD5 is computed again there and yields the same
        // strings.
        params.put("oldPassword", SecurityUtil.MD5(oldPassword));
        params.put("newPassword", SecurityUtil.MD5(newPassword));
        String sign = SecurityUtil.signParams(params);

        ApiManager.getInstance()
                .getMainReq()
                .changePassword("1", "updatePassword", token, phone, SecurityUtil.MD5(oldPassword), SecurityUtil.MD5(newPassword), sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().bindLifecycle())
                .subscribe(new AppRemoteSubscriber<Object>() {
                    @Override
                    public void onNext(Object data) {
                        get().onModifySuccess();
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                        get().onModifyFailed(errorCode, message);
                    }
                });
    }
}
