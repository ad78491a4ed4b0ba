/*
 * Fetches a device's footstep records for a time range and passes them to IFootprintView. The
 * parameters are signed, the request runs on the io scheduler, and results arrive on the main
 * thread, bound to the view's lifecycle. Records whose posType is "2" are dropped before
 * showFootsteps is called, and failures go to showError with the server's code.
 */
package com.fennovel.hddparent.pages.main.location.footprint;

import com.fennovel.common.base.BasePresenter;
import com.fennovel.hddparent.net.ApiManager;
import com.fennovel.hddparent.net.AppRemoteSubscriber;
import com.fennovel.hddparent.pages.entity.FootstepsBean;
import com.fennovel.hddparent.tools.utils.SecurityUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FootprintPresenter extends BasePresenter<IFootprintView> {
    public void queryPlaybackRecord(String token, String imei, String startTime, String endTime) {
        // The sign is computed over the same values that getFootsteps sends as separate arguments,
        // so the two sets must match.
        Map<String, String> params = new HashMap<>();
        params.put("ver", "1");
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("method", "getPlaybackRecord");
        params.put("token", token);
        params.put("imei", imei);
        String sign = SecurityUtil.signParams(params);

        ApiManager.getInstance().getMainReq()
            .getFootsteps("1", startTime, endTime, "getPlaybackRecord", token, imei, sign)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(get().bindLifecycle())
            .subscribe(new AppRemoteSubscriber<List<FootstepsBean>>() {
                @Override
                public void onFailure(int code, String errorMsg) {
                    get().showError(code, errorMsg);
                }

                @Override
                public void onNext(List<FootstepsBean> list) {
                    // For example, records with types "1", "2" and "3" become a list with just "1"
                    // and "3". The new list is the one the activity trims in place.
                    List<FootstepsBean> targetList = new ArrayList<>();
                    for (FootstepsBean bean : list) {
                        if (!bean.getPosType().equals("2")){
                            targetList.add(bean);
                        }
                    }
                    get().showFootsteps(targetList);
                }
            });
    }
}
