/*
 * Presenter for the add-member screen. Each of its three request methods builds a signed parameter
 * map, sends the matching call on an I/O thread and reports the outcome to the attached
 * IAddMemberView on the main thread, bound to the view's lifecycle. The white-list reply is first
 * turned into PhoneBean entries by handleWhiteList and then shown. Each request calls get() while
 * building its chain, so a view has to be attached before any of these methods runs.
 */
package com.fennovel.hddparent.pages.main.mine.administrator.management.add;

import android.text.TextUtils;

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

public class AddMemberPresenter extends BasePresenter<IAddMemberView> {

    /**
     * Fetches the white list for the given device and sends the parsed entries to showWhiteList,
     * or the error code and message to onQueryWhiteListFailure.
     */
    public void queryWhiteList(String token, String imei) {
        Map<String, String> params = new HashMap<>();
        params.put("ver", "1");
        params.put("method", "queryWhiteList");
        params.put("token", token);
        params.put("imei", imei);
        // The sign is computed over a map that repeats the request's arguments, so a value changed
        // in the call but not in the map would make the two disagree.
        String sign = SecurityUtil.signParams(params);

        // The request runs on the I/O scheduler and its callbacks run on the main thread. The
        // view's lifecycle transformer cuts the stream off when the screen's lifecycle ends, so no
        // callback reaches a finished view.
        ApiManager.getInstance().getMainReq().getLastInstruction("1", "queryWhiteList", token, imei, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().bindLifecycle())
                .subscribe(new AppRemoteSubscriber<InstructionBean>() {
                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        get().onQueryWhiteListFailure(errorCode, errorMessage);
                    }

                    @Override
                    public void onNext(InstructionBean o) {
                        // A null reply is dropped silently, so the view gets neither a list nor a
                        // failure callback.
                        if (o != null) {
                            handleWhiteList(o);
                        }
                    }
                });
    }

    /**
     * Asks the server about the phone number; any reply that does not fail counts as success.
     */
    public void validatePhoneIsParent(String token, String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("ver", "1");
        params.put("method", "validatePhoneIsParent");
        params.put("token", token);
        params.put("phone", phone);
        String sign = SecurityUtil.signParams(params);

        ApiManager.getInstance().getMainReq().checkPhoneRegistered("1", "validatePhoneIsParent", token, phone, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().bindLifecycle())
                .subscribe(new AppRemoteSubscriber<Object>() {
                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        get().onValidatePhoneFailure(errorCode, errorMessage);
                    }

                    // The reply body is ignored; the view gets back the phone it asked about, so
                    // it knows which number passed.
                    @Override
                    public void onNext(Object o) {
                        get().onValidatePhoneSuccess(phone);
                    }
                });
    }

    /**
     * imeis is sent as one string exactly as the caller built it; the view only learns success or
     * failure.
     */
    public void batchAddUserDeviceRelation(String token, String name, String phone, String imeis) {
        Map<String, String> params = new HashMap<>();
        params.put("ver", "1");
        params.put("method", "batchAddUserDeviceRelation");
        params.put("token", token);
        params.put("name", name);
        params.put("phone", phone);
        params.put("imeis", imeis);
        String sign = SecurityUtil.signParams(params);

        ApiManager.getInstance().getMainReq()
                .addContact("1", "batchAddUserDeviceRelation", token, name, phone, imeis, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().bindLifecycle())
                .subscribe(new AppRemoteSubscriber<Object>() {
                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        get().onBatchAddFailure(errorCode, errorMessage);
                    }

                    @Override
                    public void onNext(Object o) {
                        get().onBatchAddSuccess();
                    }
                });
    }

    /**
     * Parameters come in pairs: a name followed by a phone number.
     * Entries without a phone are skipped; a missing name falls back to the phone.
     */
    public final void handleWhiteList(InstructionBean instructionBean) {
        // Built fresh on each call, so the view always receives a complete replacement list, never
        // an addition.
        List<PhoneBean> phoneBeans = new ArrayList<>();
        List<InstructionBean.ParamListBean> paramList = instructionBean.getParamList();
        // Stepping by two and stopping at size() - 1 reads only whole pairs. With 5 parameters the
        // pairs are (0,1) and (2,3), and index 4 is ignored. With 0 parameters the bound is -1 and
        // the list stays empty.
        for (int i = 0; i < paramList.size() - 1; i += 2) {
            InstructionBean.ParamListBean nameParamListBean = paramList.get(i);
            InstructionBean.ParamListBean phoneParamListBean = paramList.get(i + 1);
            if (!TextUtils.isEmpty(phoneParamListBean.getParamVals())) {
                PhoneBean phoneBean = new PhoneBean();
                if (!TextUtils.isEmpty(nameParamListBean.getParamVals())) {
                    phoneBean.setName(nameParamListBean.getParamVals());
                } else {
                    // With an empty name the phone doubles as the display name, so a pair ("",
                    // "13800000000") shows the number twice.
                    phoneBean.setName(phoneParamListBean.getParamVals());
                }
                phoneBean.setPhone(phoneParamListBean.getParamVals());
                phoneBeans.add(phoneBean);
            }
        }
        get().showWhiteList(phoneBeans);
    }
}
