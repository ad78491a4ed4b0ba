/*
 * Presenter that sends the administrator-transfer request and reports its result to
 * ISelectNewAdministratorView. Like the other presenters here, it signs a parameter map, runs the
 * call on the I/O scheduler, returns to the main thread and ties the stream to the view's
 * lifecycle.
 */
package com.fennovel.hddparent.pages.main.mine.administrator.management.add;

import com.fennovel.common.base.BasePresenter;
import com.fennovel.hddparent.net.ApiManager;
import com.fennovel.hddparent.net.AppRemoteSubscriber;
import com.fennovel.hddparent.tools.utils.SecurityUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class SelectNewAdministratorPresenter extends BasePresenter<ISelectNewAdministratorView> {

    /**
     * oldAdminId is the member of type "1" and newAdminId is the tapped member, as chosen by
     * SelectNewAdministratorActivity.
     */
    public void transferAdmin(String token, String imei, String oldAdminId, String newAdminId) {
        Map<String, String> params = new HashMap<>();
        params.put("ver", "1");
        params.put("method", "adminMakeOver");
        params.put("token", token);
        params.put("imei", imei);
        params.put("oldAdminId", oldAdminId);
        params.put("newAdminId", newAdminId);
        // The map repeats the call's arguments, so each of the six values goes into both the
        // signature and the request.
        String sign = SecurityUtil.signParams(params);

        ApiManager.getInstance().getMainReq()
                .transferAdmin("1", "adminMakeOver", token, imei, oldAdminId, newAdminId, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().bindLifecycle())
                .subscribe(new AppRemoteSubscriber<Object>() {
                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        get().onTransferFailure(errorCode, errorMessage);
                    }

                    // The reply body is ignored; any reply that does not fail counts as a
                    // completed transfer.
                    @Override
                    public void onNext(Object o) {
                        get().onTransferSuccess();
                    }
                });
    }
}
