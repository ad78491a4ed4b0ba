/*
 * Fetches the user's school fences for one device and hands the result to the view. queryFences
 * builds a signed parameter map, runs the request on an IO thread, and on the main thread delivers
 * success to showFences or failure to showQueryResult, stopping once the view's lifecycle ends.
 */
package com.fennovel.hddparent.pages.main.mine.security.school;

import com.fennovel.common.base.BasePresenter;
import com.fennovel.hddparent.net.ApiManager;
import com.fennovel.hddparent.net.AppRemoteSubscriber;
import com.fennovel.hddparent.pages.entity.FenceBean;
import com.fennovel.hddparent.tools.utils.SecurityUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ================================================
 * 描    述：上学守护主界面p
 * ================================================
 */
public class SchoolGuardPresenter extends BasePresenter<ISchoolGuardView> {


    public void queryFences(String token,String imei) {
        Map<String, String> params = new HashMap<>();
        params.put("ver", "1");
        params.put("method", "queryGeozoneInfoByUserId");
        params.put("token", token);
        params.put("imei", imei);
        // The signature covers ver, method, token and imei, and the same four values go to
        // getFences, so changing one in only one place breaks the sign.
        String sign = SecurityUtil.signParams(params);
        ApiManager.getInstance().getMainReq().getFences("1", "queryGeozoneInfoByUserId", token,imei,sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().bindLifecycle())
                .subscribe(new AppRemoteSubscriber<List<FenceBean>>() {
                    @Override
                    public void onNext(List<FenceBean> dataList) {
                        get().showFences(dataList);
                    }

                    @Override
                    public void onFailure(int code, String cause) {
                        get().showQueryResult(code, cause);
                    }
                });
    }
}
