package com.fennovel.hddparent.pages.main.mine.temperature;

import com.fennovel.common.base.BasePresenter;
import com.fennovel.hddparent.net.ApiManager;
import com.fennovel.hddparent.net.AppRemoteSubscriber;
import com.fennovel.hddparent.pages.entity.TemperatureBean;
import com.fennovel.hddparent.tools.utils.SecurityUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fetches one page of temperature records for a device and reports the result to the view.
 */
public class TemperaturePresenter extends BasePresenter<ITemperatureView> {
    public void loadTemperatureList(String token, String imei, int pageNum) {
        Map<String, String> map = new HashMap<>();
        map.put("ver", "1");
        map.put("method", "getTemperatureList");
        map.put("token", token);
        map.put("imei", imei);
        // pageNum and the page size 20 go into both the signed map and the request arguments. They
        // must match, or the sign no longer covers what is sent.
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", "20");

        String sign = SecurityUtil.signParams(map);

        ApiManager.getInstance().getMainReq()
                .getTemperatures("1", "getTemperatureList", token, imei, pageNum, 20, sign)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().lifecycleTransformer())
                .subscribe(new AppRemoteSubscriber<List<TemperatureBean>>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        get().showTemperatureError(code, msg);
                    }

                    @Override
                    public void onNext(List<TemperatureBean> temperatureBeans) {
                        get().showTemperatureList(temperatureBeans);
                    }
                });
    }
}
