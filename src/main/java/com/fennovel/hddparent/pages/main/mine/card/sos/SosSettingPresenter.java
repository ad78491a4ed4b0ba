/*
 * Issues the three signed requests behind the SOS settings screen: loading the SOS instruction
 * parameters, loading the device's white-list contacts, and sending edited parameter values back.
 * Each request builds a parameter map and signs it with SecurityUtil. It runs on the io scheduler,
 * delivers on the main thread and is bound to the view's lifecycle through bindLifecycle. Results
 * and failures return through ISosSettingView, and contact results first pass through
 * parseContacts, which turns name and phone pairs into PhoneBean entries.
 */
package com.fennovel.hddparent.pages.main.mine.card.sos;

import android.text.TextUtils;
import android.util.Log;

import com.fennovel.common.base.BasePresenter;
import com.fennovel.hddparent.net.ApiManager;
import com.fennovel.hddparent.net.AppRemoteSubscriber;
import com.fennovel.hddparent.pages.entity.InstructionBean;
import com.fennovel.hddparent.pages.entity.PhoneBean;
import com.fennovel.hddparent.tools.utils.SecurityUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SosSettingPresenter extends BasePresenter<ISosSettingView> {

    // 查询用的 method：SOS 为 querySOS，亲情号码为 queryFamilyCard
    public String method = "querySOS";

    public void querySosSetting(String token, String imei) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("ver", "1");
        paramsMap.put("method", method);
        paramsMap.put("token", token);
        paramsMap.put("imei", imei);
        // The signed map holds the same ver, method, token and imei values passed to
        // getInstruction below.
        String sign = SecurityUtil.signParams(paramsMap);

        ApiManager.getInstance().getMainReq().getInstruction("1", method, token, imei, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().bindLifecycle())
                .subscribe(new AppRemoteSubscriber<InstructionBean>() {
                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        get().showLoadError(errorCode, errorMsg);
                    }

                    @Override
                    public void onNext(InstructionBean instructionBean) {
                        // A null body is reported as code -1, which the view turns into its own
                        // message.
                        if (instructionBean!=null){
                            get().showParamList(instructionBean.getInstructionId(), instructionBean.getParamList());
                        }else {
                            get().showLoadError(-1, "");
                        }
                    }
                });

    }

    /**
     * position is not sent to the server; it is carried through to showPhoneList so the picked
     * number lands in the row that was tapped.
     */
    public void queryWhiteList(String token, String imei, int position) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("ver", "1");
        paramsMap.put("method", "queryWhiteList");
        paramsMap.put("token", token);
        paramsMap.put("imei", imei);
        String sign = SecurityUtil.signParams(paramsMap);

        ApiManager.getInstance().getMainReq()
                .getLastInstruction("1", "queryWhiteList", token, imei, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().bindLifecycle())
                .subscribe(new AppRemoteSubscriber<InstructionBean>() {
                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        get().showErrorToast(errorCode, errorMsg);
                    }

                    @Override
                    public void onNext(InstructionBean instructionBean) {
                        if (instructionBean!=null){
                            parseContacts(instructionBean, position);
                        }
                    }
                });
    }


    public void saveSosNumbers(String token, String imei, List<InstructionBean.ParamListBean> paramListBeans, String instructionId) {
        StringBuilder param = new StringBuilder();
        for (int index = 0; index < paramListBeans.size(); index++) {
            InstructionBean.ParamListBean paramListBean = paramListBeans.get(index);
            // Null or empty values become empty segments, so each row keeps its place in the
            // joined string.
            param.append(!TextUtils.isEmpty(paramListBean.getParamVals())?paramListBean.getParamVals():"");
            param.append(";");
        }
        // Removes the trailing separator: for values a, empty, b the builder holds a;;b; and
        // becomes a;;b. The activity only reaches this after a non-empty load.
        param.deleteCharAt(param.lastIndexOf(";"));
        Log.d("SosSettingPresenter", "requestUpdatePhoneBookList: param:" + param);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("ver", "1");
        paramsMap.put("method", "sendInstruction");
        paramsMap.put("token", token);
        paramsMap.put("imei", imei);
        paramsMap.put("param", String.valueOf(param));
        paramsMap.put("instructionId", instructionId);
        // param and instructionId are signed along with the common fields, matching the values
        // sent below.
        String sign = SecurityUtil.signParams(paramsMap);

        ApiManager.getInstance().getMainReq()
                .sendInstruction("1", "sendInstruction", token, imei, String.valueOf(param), instructionId, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().bindLifecycle())
                .subscribe(new AppRemoteSubscriber<Object>() {
                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        get().showSaveFailed(errorCode, errorMsg);
                    }

                    // Any successful response counts as saved, and the body is not inspected.
                    @Override
                    public void onNext(Object o) {
                        get().showSaveSuccess();
                    }
                });
    }

    // Entries come in pairs: name first, phone number second
    public final void parseContacts(InstructionBean instruction, int itemPosition) {
        List<PhoneBean> phoneBeans = new ArrayList<>();
        List<InstructionBean.ParamListBean> paramList = instruction.getParamList();
        // A missing list is reported through showErrorToast, which also dismisses the waiting
        // dialog.
        if (paramList==null){
            get().showErrorToast(400, "未能获取到联系人列表");
            return;
        }
        // Stepping by two with the bound size - 1 reads only complete pairs: for five entries it
        // reads (0,1) and (2,3) and ignores entry 4.
        for (int index = 0; index < paramList.size() - 1; index+=2) {
            InstructionBean.ParamListBean nameParam = paramList.get(index);
            InstructionBean.ParamListBean phoneParam = paramList.get(index + 1);
            // Pairs without a phone number are dropped entirely.
            if (TextUtils.isEmpty(phoneParam.getParamVals())) {
                continue;
            }
            PhoneBean phoneBean = new PhoneBean();
            // An empty name falls back to the phone number, so every picker entry has a label.
            if (!TextUtils.isEmpty(nameParam.getParamVals())){
                phoneBean.setName(nameParam.getParamVals());
            }else {
                phoneBean.setName(phoneParam.getParamVals());
            }
            phoneBean.setPhone(phoneParam.getParamVals());
            phoneBeans.add(phoneBean);
        }
        get().showPhoneList(phoneBeans, itemPosition);
    }

}
