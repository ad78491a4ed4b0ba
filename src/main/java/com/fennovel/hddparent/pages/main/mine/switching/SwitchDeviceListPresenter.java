package com.fennovel.hddparent.pages.main.mine.switching;

import com.fennovel.common.base.BasePresenter;
import com.fennovel.hddparent.net.ApiManager;
import com.fennovel.hddparent.net.AppRemoteSubscriber;
import com.fennovel.hddparent.pages.entity.DeviceBean;
import com.fennovel.hddparent.pages.entity.RefuseBean;
import com.fennovel.hddparent.tools.utils.SecurityUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads bound devices and refused applications and hands each result or failure to the attached
 * view.
 */
public class SwitchDeviceListPresenter extends BasePresenter<ISwitchDeviceListView> {

    public void loadDeviceList(String token) {
        // The sign is computed over this map, so ver, method and token here must equal the
        // arguments passed to the request below.
        Map<String, String> map = new HashMap<>();
        map.put("ver", "1");
        map.put("method", "queryBindEquipmentList");
        map.put("token", token);

        String sign = SecurityUtil.signParams(map);

        // Network work runs on the io scheduler, and callbacks run on the main thread. The view's
        // lifecycle transformer ends the stream with the screen.
        ApiManager.getInstance().getMainReq()
                .getDevices("1", "queryBindEquipmentList", token, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().lifecycleTransformer())
                .subscribe(new AppRemoteSubscriber<List<DeviceBean>>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        get().showDeviceListError(code, msg);
                    }

                    @Override
                    public void onNext(List<DeviceBean> deviceBeans) {
                        get().showDeviceList(deviceBeans);
                    }
                });
    }

    public void loadRefuseList(String token) {
        // Same signing rule: the map values must match the arguments passed to
        // selectRefuseApplyList.
        Map<String, String> map = new HashMap<>();
        map.put("ver", "1");
        map.put("method", "selectRefuseApplyList");
        map.put("token", token);

        String sign = SecurityUtil.signParams(map);

        ApiManager.getInstance().getMainReq()
                .getRefuseList("1", "selectRefuseApplyList", token, sign)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().lifecycleTransformer())
                .subscribe(new AppRemoteSubscriber<List<RefuseBean>>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        get().showRefuseError(code, msg);
                    }

                    @Override
                    public void onNext(List<RefuseBean> refuseBeans) {
                        get().showRefuseList(refuseBeans);
                    }
                });
    }

}
