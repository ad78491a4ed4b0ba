/*
 * Sends one feedback entry: builds the request parameters, signs them, and issues the
 * insertFeedback call on an IO thread. The result is observed on the main thread and routed to the
 * attached view as onSubmitSuccess or onSubmitFailed, with the call bound to the view's lifecycle.
 */
package com.fennovel.hddparent.pages.main.mine.setting.feedback;

import com.fennovel.common.base.BasePresenter;
import com.fennovel.hddparent.net.ApiManager;
import com.fennovel.hddparent.net.AppRemoteSubscriber;
import com.fennovel.hddparent.tools.utils.SecurityUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class FeedbackPresenter extends BasePresenter<IFeedbackView> {

    public void submitFeedback(String token, String opinionContent, String type) {
        // 新增反馈
        Map<String, String> params = new HashMap<>();
        params.put("ver", "1");
        params.put("method", "insertFeedback");
        params.put("token", token);
        params.put("opinionContent", opinionContent);
        params.put("type", type);
        // The signature is computed over this map, which holds the same five values passed to
        // submitFeedback below, so a value added or changed in one place must be matched in the
        // other.
        String sign = SecurityUtil.signParams(params);

        ApiManager.getInstance().getMainReq()
                .submitFeedback("1", "insertFeedback", token, opinionContent, type, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().bindLifecycle())
                .subscribe(new AppRemoteSubscriber<Object>() {
                    @Override
                    public void onNext(Object data) {
                        get().onSubmitSuccess();
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                        get().onSubmitFailed(errorCode, message);
                    }
                });
    }
}
