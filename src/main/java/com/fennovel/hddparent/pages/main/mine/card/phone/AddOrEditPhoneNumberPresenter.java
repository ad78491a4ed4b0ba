/*
 * Turns a phone book list into a single instruction string and sends it through the main API's
 * sendInstruction, for both saving and deleting. Each method rejects a list longer than the
 * capacity with code -1, pads the list to phoneSize slots, and joins every slot as name;number
 * pairs. It then signs the request fields and delivers the outcome on the main thread to the
 * matching view callback. The two methods differ only in which callbacks they call.
 */
package com.fennovel.hddparent.pages.main.mine.card.phone;

import android.text.TextUtils;
import android.util.Log;

import com.fennovel.common.base.BasePresenter;
import com.fennovel.hddparent.net.ApiManager;
import com.fennovel.hddparent.net.AppRemoteSubscriber;
import com.fennovel.hddparent.pages.entity.PhoneBean;
import com.fennovel.hddparent.tools.utils.SecurityUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description: 添加或编辑电话号码Presenter
 */
public class AddOrEditPhoneNumberPresenter extends BasePresenter<IAddOrEditPhoneNumberView> {

    /**
     * 删除电话本列表
     *
     * @param token         token
     * @param imei          当前设备IMEI
     * @param phoneSize     电话本容量
     * @param phoneBeanList 原始电话本列表
     */
    public void deletePhoneBook(String token, String imei, int phoneSize, List<PhoneBean> phoneBeanList, String instructionId) {
        // The capacity check comes first, and no request is sent when the list exceeds phoneSize.
        if (phoneSize < phoneBeanList.size()) {
            get().onDeleteFailed(-1, "");
            return;
        }

        // The array has phoneSize slots; slots past the end of the list stay null and become empty
        // pairs.
        PhoneBean[] phoneBeans = new PhoneBean[phoneSize];
        for (int i = 0; i < phoneBeanList.size(); i++) {
            phoneBeans[i] = phoneBeanList.get(i);
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (PhoneBean phoneBean : phoneBeans) {
            String name = "";
            String number = "";
            if (phoneBean != null) {
                name = TextUtils.isEmpty(phoneBean.getName()) ? "" : phoneBean.getName();
                number = TextUtils.isEmpty(phoneBean.getPhone()) ? "" : phoneBean.getPhone();
            }
            // Null or empty fields are written as empty strings, so each slot adds exactly two
            // separators.
            stringBuilder.append(name).append(";").append(number).append(";");
        }

        // Removes the trailing separator; for example, phoneSize 3 with the single entry Mom/123
        // gives "Mom;123;;;;;", which becomes "Mom;123;;;;".
        stringBuilder.deleteCharAt(stringBuilder.lastIndexOf(";"));

        Log.d("AddOrEditPhoneNumberPre", "requestUpdatePhoneBookList: param:" + stringBuilder);

        String ver = "1";
        String method = "sendInstruction";
        String param = stringBuilder.toString();
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("ver", ver);
        paramsMap.put("method", method);
        paramsMap.put("token", token);
        paramsMap.put("imei", imei);
        paramsMap.put("param", param);
        paramsMap.put("instructionId", instructionId);
        // All six request values go into the map that SecurityUtil.signParams turns into the sign
        // value sent with them.
        String sign = SecurityUtil.signParams(paramsMap);
        // The request runs on the io scheduler, the result arrives on the main thread, and it is
        // composed with the view's bindLifecycle transformer.
        ApiManager.getInstance().getMainReq().sendInstruction(ver, method, token, imei, param, instructionId, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().bindLifecycle())
                .subscribe(new AppRemoteSubscriber<Object>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        get().onDeleteFailed(code, msg);
                    }

                    @Override
                    public void onNext(Object o) {
                        get().onDeleteSuccess();
                    }
                });

    }

    /**
     * 保存电话本列表
     *
     * @param token         token
     * @param imei          当前设备IMEI
     * @param phoneSize     电话本容量
     * @param phoneBeanList 原始电话本列表
     */
    public void updatePhoneBook(String token, String imei, int phoneSize, List<PhoneBean> phoneBeanList, String instructionId) {
        // Uses the same checks and encoding as deletePhoneBook, but reports through onSaveFailed
        // and onSaveSuccess.
        if (phoneSize < phoneBeanList.size()) {
            get().onSaveFailed(-1, "");
            return;
        }

        PhoneBean[] phoneBeans = new PhoneBean[phoneSize];
        for (int i = 0; i < phoneBeanList.size(); i++) {
            phoneBeans[i] = phoneBeanList.get(i);
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (PhoneBean phoneBean : phoneBeans) {
            String name = "";
            String number = "";
            if (phoneBean != null) {
                name = TextUtils.isEmpty(phoneBean.getName()) ? "" : phoneBean.getName();
                number = TextUtils.isEmpty(phoneBean.getPhone()) ? "" : phoneBean.getPhone();
            }
            stringBuilder.append(name).append(";").append(number).append(";");
        }

        stringBuilder.deleteCharAt(stringBuilder.lastIndexOf(";"));

        Log.d("AddOrEditPhoneNumberPre", "requestUpdatePhoneBookList: param:" + stringBuilder);

        String ver = "1";
        String method = "sendInstruction";
        String param = stringBuilder.toString();
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("ver", ver);
        paramsMap.put("method", method);
        paramsMap.put("token", token);
        paramsMap.put("imei", imei);
        paramsMap.put("param", param);
        paramsMap.put("instructionId", instructionId);
        String sign = SecurityUtil.signParams(paramsMap);
        ApiManager.getInstance().getMainReq().sendInstruction(ver, method, token, imei, param, instructionId, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().bindLifecycle())
                .subscribe(new AppRemoteSubscriber<Object>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        get().onSaveFailed(code, msg);
                    }

                    @Override
                    public void onNext(Object o) {
                        get().onSaveSuccess();
                    }
                });
    }
}
