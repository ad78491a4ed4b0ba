/*
 * Fetches the device's whitelist instruction and turns its flat parameter list into contacts; it
 * also sends back an edited list to delete an entry. Both requests sign their parameters with
 * SecurityUtil, run on an IO thread and deliver on the main thread. They are bound to the view's
 * lifecycle, so results stop arriving after the activity ends. parseInstruction records the raw
 * slot count in phoneSize, which updatePhoneBookList needs, so a query must succeed before an
 * update.
 */
package com.fennovel.hddparent.pages.main.mine.card.phone;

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

public class PhoneBookPresenter extends BasePresenter<IPhoneBookView> {

    /**
     * Raw parameter count from the last parsed instruction, two per contact (name and number), so
     * 10 means 5 contacts.
     */
    public int phoneSize;

    public void queryPhoneBookList(String token, String imei) {

        // The signed map holds the same values that are passed to getLastInstruction, so the
        // signature covers exactly what is sent.
        Map<String, String> params = new HashMap<>();
        params.put("ver", "1");
        params.put("method", "queryWhiteList");
        params.put("token", token);
        params.put("imei", imei);

        String sign = SecurityUtil.signParams(params);

        // 请求白名单列表
        ApiManager.getInstance().getMainReq()
                .getLastInstruction("1", "queryWhiteList", token, imei, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().bindLifecycle())
                .subscribe(new AppRemoteSubscriber<InstructionBean>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        get().onQueryFailed(code, msg);
                    }

                    @Override
                    public void onNext(InstructionBean instructionBean) {
                        parseInstruction(instructionBean);
                    }
                });
    }

    public void updatePhoneBookList(String token, String imei, int position, List<PhoneBean> datas, String instructionId) {

        // One slot per contact. Every index except position is copied, so the deleted entry
        // becomes a null slot in place and later entries keep their index. Slots past datas.size()
        // also stay null.
        PhoneBean[] params = new PhoneBean[phoneSize / 2];

        for (int i = 0; i < datas.size(); i++) {
            if (i != position) {
                params[i] = datas.get(i);
            }
        }

        StringBuilder paramsBuilder = new StringBuilder();

        // Each slot becomes "name;phone;" and a null slot becomes ";;". Example: phoneSize 6,
        // entries A/1 and B/2, position 0 gives slots [null, B/2, null], which produce ";;B;2;;;".
        for (PhoneBean phoneBean : params) {

            String name = "";
            String phone = "";

            if (phoneBean != null) {
                name = TextUtils.isEmpty(phoneBean.getName()) ? "" : phoneBean.getName();
                phone = TextUtils.isEmpty(phoneBean.getPhone()) ? "" : phoneBean.getPhone();
            }

            paramsBuilder.append(name).append(";").append(phone).append(";");
        }

        // 查询最后一个";"
        int lastIndex = paramsBuilder.lastIndexOf(";");
        // Dropping the trailing separator turns the example above into ";;B;2;;".
        paramsBuilder.deleteCharAt(lastIndex);

        Log.d("PhoneBookPresenter", "requestUpdatePhoneBookList: param:" + paramsBuilder);

        Map<String, String> sendInstructionParams = new HashMap<>();
        sendInstructionParams.put("ver", "1");
        sendInstructionParams.put("method", "sendInstruction");
        sendInstructionParams.put("token", token);
        sendInstructionParams.put("imei", imei);
        sendInstructionParams.put("param", paramsBuilder.toString());
        sendInstructionParams.put("instructionId", instructionId);

        String sign = SecurityUtil.signParams(sendInstructionParams);

        ApiManager.getInstance().getMainReq()
                .sendInstruction("1", "sendInstruction", token, imei, paramsBuilder.toString(), instructionId, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().bindLifecycle())
                .subscribe(new AppRemoteSubscriber<Object>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        get().onSaveFailed(code, msg);
                    }

                    @Override
                    public void onNext(Object object) {
                        get().onSaveSuccess();
                    }
                });
    }

    public final void parseInstruction(InstructionBean bean) {

        List<PhoneBean> data = new ArrayList<>();

        List<InstructionBean.ParamListBean> paramList = bean.getParamList();

        // A missing list is reported as a query failure with code 400, so the view shows its error
        // layout.
        if (paramList == null) {
            get().onQueryFailed(400, "未能获取到联系人列表");
            return;
        }

        InstructionBean.ParamListBean nameBean;
        InstructionBean.ParamListBean phoneBean;
        // Items are read in name/number pairs, and an unpaired last item is ignored. With 5 items,
        // only indexes 0-1 and 2-3 are used.
        for (int i = 0; i < paramList.size() - 1; i = i + 2) {

            nameBean = paramList.get(i);
            phoneBean = paramList.get(i + 1);

            // 过滤空字段
            if (TextUtils.isEmpty(phoneBean.getParamVals())) {
                continue;
            }

            PhoneBean info = new PhoneBean();

            // A blank name falls back to the number, so every row has a label.
            if (!TextUtils.isEmpty(nameBean.getParamVals())) {
                info.setName(nameBean.getParamVals());
            } else {
                info.setName(phoneBean.getParamVals());
            }

            info.setPhone(phoneBean.getParamVals());

            data.add(info);
        }

        // The raw count is stored for later updates and passed on; the view halves it itself.
        phoneSize = bean.getPhoneSize();

        get().onPhoneListLoaded(bean.getInstructionId(), phoneSize, data);
    }
}
