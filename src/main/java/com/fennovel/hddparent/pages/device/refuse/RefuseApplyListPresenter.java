/*
 * Issues the three refused-application requests, fetching the list, deleting one and applying
 * again, each with the token, ver "1", a method name and a signature over those same parameters.
 * Results are observed on the Android main thread, bound to the view's lifecycle, and routed to
 * the matching IRefuseListApplyView success or error callback.
 */
package com.fennovel.hddparent.pages.device.refuse;

import com.fennovel.common.base.BasePresenter;
import com.fennovel.hddparent.net.ApiManager;
import com.fennovel.hddparent.net.AppRemoteSubscriber;
import com.fennovel.hddparent.pages.entity.RefuseBean;
import com.fennovel.hddparent.tools.utils.SecurityUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RefuseApplyListPresenter extends BasePresenter<IRefuseListApplyView> {
	public void loadRefuseApplyList(String token) {
		Map<String, String> params = new HashMap<>();
		params.put("ver", "1");
		params.put("method", "selectRefuseApplyList");
		params.put("token", token);
		// The signature covers exactly the values passed to the request below; a parameter added
		// to one must be added to the other with the same value.
		String sign = SecurityUtil.signParams(params);
		ApiManager.getInstance().getMainReq().getRefuseList("1",
			"selectRefuseApplyList", token, sign)
			.observeOn(AndroidSchedulers.mainThread())
			.compose(get().bindLifecycle())
			.subscribe(new AppRemoteSubscriber<List<RefuseBean>>() {
				@Override
				public void onFailure(int errCode, String errMsg) {
					get().onListLoadError(errCode, errMsg);
				}

				@Override
				public void onNext(List<RefuseBean> data) {
					get().onRefuseListLoaded(data);
				}

			});
	}

	public void deleteApply(String token, String refuseId) {
		Map<String, String> params = new HashMap<>();
		params.put("ver", "1");
		params.put("method", "deleteApplyById");
		params.put("token", token);
		// The signed key is applyId while the same id is passed as refuseId to the request; both
		// must carry the same value.
		params.put("applyId", refuseId);
		String sign = SecurityUtil.signParams(params);
		ApiManager.getInstance().getMainReq().deleteApply("1",
			"deleteApplyById", token, refuseId, sign)
			.observeOn(AndroidSchedulers.mainThread())
			.compose(get().bindLifecycle())
			.subscribe(new AppRemoteSubscriber<Object>() {
				@Override
				public void onFailure(int errCode, String errMsg) {
					get().onDeleteError(errCode, errMsg);
				}

				// Any successful response counts as deleted; its body is ignored.
				@Override
				public void onNext(Object o) {
					get().onDeleteSuccess();
				}

			});
	}

	public void applyAgain(String token, String refuseId) {
		Map<String, String> params = new HashMap<>();
		params.put("ver", "1");
		params.put("method", "againApply");
		params.put("token", token);
		params.put("applyId", refuseId);
		String sign = SecurityUtil.signParams(params);
		ApiManager.getInstance().getMainReq().againApply("1",
			"againApply", token, refuseId, sign)
			.observeOn(AndroidSchedulers.mainThread())
			.compose(get().bindLifecycle())
			.subscribe(new AppRemoteSubscriber<Object>() {
				@Override
				public void onFailure(int errCode, String errMsg) {
					get().onAgainApplyError(errCode, errMsg);
				}

				// As with delete, the response body is ignored and only success is reported.
				@Override
				public void onNext(Object o) {
					get().onAgainApplySuccess();
				}

			});
	}
}
