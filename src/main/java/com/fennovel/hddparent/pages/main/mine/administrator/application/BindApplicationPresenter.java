/*
 * Sends the four bind-application requests (list all, update status, delete, re-send), each as a
 * signed call on ApiManager's main request object, and reports the outcome to the
 * IBindApplicationView returned by get(). Every method fills a parameter map, signs it with
 * SecurityUtil.signParams, and passes the same values plus the signature to the call. The three
 * row-changing methods take the adapter position and hand it back unchanged in their success
 * callback, so the fragment can remove that row without another list query.
 */
package com.fennovel.hddparent.pages.main.mine.administrator.application;

import com.fennovel.common.base.BasePresenter;
import com.fennovel.hddparent.net.ApiManager;
import com.fennovel.hddparent.net.AppRemoteSubscriber;
import com.fennovel.hddparent.pages.entity.BindBean;
import com.fennovel.hddparent.tools.utils.SecurityUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BindApplicationPresenter extends BasePresenter<IBindApplicationView> {

    /**
     * 查询申请列表
     */
    public void queryAllApplies(String token) {
        // The signed map and the getBindList arguments hold the same values; checkCode is computed
        // from the map alone, so both must change together.
        Map<String, String> params = new HashMap<>();
        params.put("ver", "1");
        params.put("method", "selectAllApplyList");
        params.put("token", token);
        String checkCode = SecurityUtil.signParams(params);
        // Subscribed on the IO scheduler and observed on the main thread, where the view updates
        // its adapter.
        ApiManager.getInstance().getMainReq().getBindList("1", "selectAllApplyList", token, checkCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().bindLifecycle())
                .subscribe(new AppRemoteSubscriber<List<BindBean>>() {
                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        get().onListLoadError(errorCode, errorMsg);
                    }

                    @Override
                    public void onNext(List<BindBean> bindInfoList) {
                        get().onApplyListLoaded(bindInfoList);
                    }
                });
    }

    /**
     * 更新申请
     */
    public void updateApplyStatus(String token, String status, String applyId, int position) {
        // status is sent as the string it is given; the fragment passes "1" to accept and "0" to
        // reject.
        Map<String, String> params = new HashMap<>();
        params.put("ver", "1");
        params.put("method", "updateStatusById");
        params.put("token", token);
        params.put("status", status);
        params.put("applyId", applyId);
        String checkCode = SecurityUtil.signParams(params);
        ApiManager.getInstance().getMainReq().handleApply("1", "updateStatusById", token, status, applyId, checkCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().bindLifecycle())
                .subscribe(new AppRemoteSubscriber<Object>() {
                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        get().onUpdateStatusError(errorCode, errorMsg);
                    }

                    // position is not part of the request; it only comes back here to name the row
                    // to remove.
                    @Override
                    public void onNext(Object v) {
                        get().onApplyStatusUpdated(position);
                    }
                });
    }

    /**
     * 删除申请
     */
    public void deleteApply(String token, String applyId, int position) {
        Map<String, String> params = new HashMap<>();
        params.put("ver", "1");
        params.put("method", "deleteApplyById");
        params.put("token", token);
        params.put("applyId", applyId);
        String checkCode = SecurityUtil.signParams(params);
        // Unlike queryAllApplies and updateApplyStatus, this chain sets no subscribeOn, only
        // observeOn for the main thread.
        ApiManager.getInstance().getMainReq().deleteApply("1", "deleteApplyById", token, applyId, checkCode)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().bindLifecycle())
                .subscribe(new AppRemoteSubscriber<Object>() {
                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        get().onDeleteError(errorCode, errorMsg);
                    }

                    @Override
                    public void onNext(Object o) {
                        get().onApplyDeleted(position);
                    }
                });
    }

    /**
     * 再次申请
     */
    public void reapply(String token, String applyId, int position) {
        // Signs the same four keys as deleteApply, with method againApply; success reports the
        // original position to onAgainApplySuccess and failure goes to onAgainApplyError.
        Map<String, String> params = new HashMap<>();
        params.put("ver", "1");
        params.put("method", "againApply");
        params.put("token", token);
        params.put("applyId", applyId);
        String checkCode = SecurityUtil.signParams(params);
        ApiManager.getInstance().getMainReq().againApply("1", "againApply", token, applyId, checkCode)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().bindLifecycle())
                .subscribe(new AppRemoteSubscriber<Object>() {
                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        get().onAgainApplyError(errorCode, errorMsg);
                    }

                    @Override
                    public void onNext(Object o) {
                        get().onAgainApplySuccess(position);
                    }
                });
    }
}
