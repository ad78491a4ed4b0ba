/*
 * Fetches the devices bound to a user's phone and hands the result to the select-device view. The
 * request parameters are first put into a map and signed, then sent with that signature. The call
 * runs on the IO scheduler and is observed on the main thread, so the view methods run on the UI
 * thread.
 */
package com.fennovel.hddparent.pages.main.mine.administrator.management.add.device;

import com.fennovel.common.base.BasePresenter;
import com.fennovel.hddparent.net.ApiManager;
import com.fennovel.hddparent.net.AppRemoteSubscriber;
import com.fennovel.hddparent.pages.entity.BindDeviceBean;
import com.fennovel.hddparent.tools.utils.SecurityUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectDevicePresenter extends BasePresenter<ISelectDeviceView> {
    public void loadBindDevices(String token, String phone) {
        // The map must hold exactly the values passed to getBoundDevices below, so that the
        // signature is computed over what is sent. If one is changed, change the other as well.
        Map<String, String> map = new HashMap<>();
        map.put("ver", "1");
        map.put("method", "getBindImeiRelationByUser");
        map.put("token", token);
        map.put("phone", phone);

        String sign = SecurityUtil.signParams(map);

        ApiManager.getInstance().getMainReq()
                .getBoundDevices("1", "getBindImeiRelationByUser", token, phone, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().bindLifecycle())
                .subscribe(new AppRemoteSubscriber<List<BindDeviceBean>>() {
                    @Override
                    public void onNext(List<BindDeviceBean> devices) {
                        get().showDevices(devices);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        get().showLoadError(code, msg);
                    }
                });
    }
}
