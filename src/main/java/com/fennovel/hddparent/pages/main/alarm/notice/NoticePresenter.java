/*
 * Builds a signed request for one page of notices of the given type and forwards the result to the
 * view. The same values go into params for SecurityUtil.signParams and as separate arguments to
 * getNotices, so a change to either, such as the page size of 15, has to be made in both places.
 * Work runs on the io scheduler and results come back on the main thread. The subscription is tied
 * to the view's lifecycle through bindLifecycle.
 */
package com.fennovel.hddparent.pages.main.alarm.notice;

import com.fennovel.common.base.BasePresenter;
import com.fennovel.hddparent.net.ApiManager;
import com.fennovel.hddparent.net.AppRemoteSubscriber;
import com.fennovel.hddparent.pages.entity.NoticeBean;
import com.fennovel.hddparent.tools.utils.SecurityUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoticePresenter extends BasePresenter<INoticeView> {


    /**
     * 根据学生设备IMEI获取相应班级内的通知列表信息(通知和作业)
     *
     * @param userToken 用户唯一性标记
     * @param deviceIMEI 设备IMEI
     * @param type 需要获取的类型
     * @param pageNum 页码
     */
    public void loadNoticeList(String userToken, String deviceIMEI, String type,  int pageNum) {
        Map<String, String> params = new HashMap<>();
        params.put("ver", "1");
        params.put("method", "getNoticeListByParent");
        params.put("token", userToken);
        params.put("imei", deviceIMEI);
        params.put("type", type);
        // Page 3, for example, is signed as the string "3", while getNotices receives the int 3.
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", "15");
        String sign = SecurityUtil.signParams(params);
        ApiManager.getInstance().getMainReq().getNotices("1", "getNoticeListByParent", userToken, deviceIMEI, type, pageNum, 15, sign).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().bindLifecycle())
                .subscribe(new AppRemoteSubscriber<List<NoticeBean>>() {
                    @Override
                    public void onNext(List<NoticeBean> noticeList) {
                        get().showNoticeList(noticeList);
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        get().onError(errCode, errMsg);
                    }
                });

    }
}
