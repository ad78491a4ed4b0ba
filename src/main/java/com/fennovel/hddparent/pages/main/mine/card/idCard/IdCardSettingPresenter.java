/*
 * Sends one ID card save request and routes its outcome back to the view. saveCard signs the same
 * five values it posts and runs the call on an io thread. It delivers the result on the main
 * thread and binds the stream to the view's lifecycle.
 */
package com.fennovel.hddparent.pages.main.mine.card.idCard;

import com.fennovel.common.base.BasePresenter;
import com.fennovel.hddparent.net.ApiManager;
import com.fennovel.hddparent.net.AppRemoteSubscriber;
import com.fennovel.hddparent.tools.utils.SecurityUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class IdCardSettingPresenter extends BasePresenter<IIdCardSettingView> {

    public void saveCard(String name, String number, int type, String token, String imei) {
        // Only what is in this map is covered by the sign, so the map holds the same five values
        // that are posted below.
        Map<String, String> params = new HashMap<>();
        params.put("imei", imei);
        params.put("name", name);
        params.put("number_id", number);
        params.put("token", token);
        // The type goes into the signed map as decimal text, so 2 becomes "2", while the post call
        // takes the int itself.
        params.put("type", type + "");
        String sign = SecurityUtil.signParams(params);
        ApiManager.getInstance()
                .getMainReq()
                .postCardInfo("https://api.school.example/post_card_info", imei, name, number, token, type, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().lifecycleTransformer())
                .subscribe(new AppRemoteSubscriber<Object>() {
                    @Override
                    public void onFailure(int code, String errorMessage) {
                        get().showError(code, errorMessage);
                    }

                    @Override
                    public void onNext(Object o) {
                        get().returnResult();
                    }
                });
    }
}
