/*
 * Loads a student card's settings and hands them to the view with one entry per type name.
 * loadPagePower signs the parameters and runs the call off the main thread. Results come back on
 * the main thread to deliverList, which reduces the list and calls showCardSettings; failures go
 * to showError.
 */
package com.fennovel.hddparent.pages.main.mine.card;

import android.util.SparseArray;

import com.fennovel.common.base.BasePresenter;
import com.fennovel.hddparent.net.ApiManager;
import com.fennovel.hddparent.net.AppRemoteSubscriber;
import com.fennovel.hddparent.pages.entity.StudentCardSettingListBean;
import com.fennovel.hddparent.tools.utils.SecurityUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StudentCardSettingPresenter extends BasePresenter<IStudentCardSettingView> {
    public void loadPagePower(String token, String imei) {
        Map<String, String> reqParam = new HashMap<>();
        reqParam.put("ver", "1");
        reqParam.put("method", "getPagePower");
        reqParam.put("token", token);
        reqParam.put("imei", imei);
        // The signature covers the same four values that are sent as the call's arguments, so a
        // change to one must also be made to the other.
        String sign = SecurityUtil.signParams(reqParam);
        ApiManager.getInstance().getMainReq().getStudentCardSettings("1","getPagePower", token,imei, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().bindLifecycle())
                .subscribe(new AppRemoteSubscriber<List<StudentCardSettingListBean>>() {
                    @Override
                    public void onFailure(int code, String desc) {
                        get().showError(code, desc);
                    }

                    @Override
                    public void onNext(List<StudentCardSettingListBean> result) {
                        deliverList(result);
                    }
                });


    }


    public final void deliverList(List<StudentCardSettingListBean> cardCapabilityBeans) {
        List<StudentCardSettingListBean> resultList = new ArrayList<>();
        // One entry per group name, the last one kept, in the order of the names' hash codes.
        SparseArray<StudentCardSettingListBean> array = new SparseArray<>();
        if(cardCapabilityBeans != null && cardCapabilityBeans.size() > 0){
            // For type names "x", "y", "x", the second "x" replaces the first under key 120, and
            // the result is [second x, y] because 120 < 121. A null name becomes the string "null"
            // and is grouped under that key.
            for (StudentCardSettingListBean capabilityBean:cardCapabilityBeans){
                String groupName=capabilityBean.getTypeName();
                array.put(String.valueOf(groupName).hashCode(), capabilityBean);
            }
            for (int i = 0; i < array.size(); i++) {
                resultList.add(array.valueAt(i));
            }
        }
        get().showCardSettings(resultList);
    }
}
