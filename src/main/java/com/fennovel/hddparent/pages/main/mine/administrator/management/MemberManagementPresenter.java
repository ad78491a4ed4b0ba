/*
 * Builds signed requests for the member list and for member removal, runs them on the IO scheduler
 * and delivers the results on the Android main thread to the attached view. Each method puts into
 * the map for SecurityUtil.signParams the same values it passes to the API call, so a parameter
 * added to a request must also be added to its map. Each outcome is forwarded to a single view
 * callback: a list or a load failure for loading, a success or a failure for deleting.
 */
package com.fennovel.hddparent.pages.main.mine.administrator.management;

import com.fennovel.common.base.BasePresenter;
import com.fennovel.hddparent.net.ApiManager;
import com.fennovel.hddparent.net.AppRemoteSubscriber;
import com.fennovel.hddparent.pages.entity.MemberBean;
import com.fennovel.hddparent.tools.utils.SecurityUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemberManagementPresenter extends BasePresenter<IMemberManagementView> {

    public void loadMembers(String token, String imei){
        String ver = "1";
        String method = "selectMemberList";
        // 加密
        Map<String, String> map = new HashMap<>();
        map.put("ver", ver);
        map.put("method", method);
        map.put("token", token);
        map.put("imei", imei);
        // The signature covers ver, method, token and imei, the same values sent in the request,
        // so the two must stay in step.
        String sign = SecurityUtil.signParams(map);

        ApiManager.getInstance().getMainReq().getMembers(ver, method, token, imei, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().bindLifecycle())
                .subscribe(new AppRemoteSubscriber<List<MemberBean>>() {
                    @Override
                    public void onFailure(int errorCode, String msg) {
                        get().showLoadFailed(errorCode, msg);
                    }

                    @Override
                    public void onNext(List<MemberBean> beans) {
                        get().showMembers(beans);
                    }
                });
    }

    public void deleteMember(String token, String imei, String id){
        String ver = "1";
        String method = "deleteBandMember";
        // 加密
        Map<String, String> map = new HashMap<>();
        map.put("ver", ver);
        map.put("method", method);
        map.put("token", token);
        map.put("imei", imei);
        // memberId is signed as well, and is passed as id to removeMember.
        map.put("memberId", id);
        String sign = SecurityUtil.signParams(map);

        ApiManager.getInstance().getMainReq().removeMember(ver, method, token, imei, id, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().bindLifecycle())
                .subscribe(new AppRemoteSubscriber<Object>() {
                    @Override
                    public void onFailure(int errorCode, String msg) {
                        get().onDeleteFailed(errorCode, msg);
                    }

                    @Override
                    public void onNext(Object o) {
                        get().onDeleteSuccess();
                    }
                });
    }
}
