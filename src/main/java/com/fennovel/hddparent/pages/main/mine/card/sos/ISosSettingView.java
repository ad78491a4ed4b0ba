/*
 * Contract the SOS settings presenter uses to push loaded parameters, contact lists, load and save
 * errors and save success back to the screen, and to bind its requests to the screen's lifecycle.
 */
package com.fennovel.hddparent.pages.main.mine.card.sos;

import com.fennovel.common.base.BaseView;
import com.fennovel.hddparent.pages.entity.InstructionBean;
import com.fennovel.hddparent.pages.entity.PhoneBean;
import com.trello.rxlifecycle3.LifecycleTransformer;

import java.util.List;

public interface ISosSettingView extends BaseView {
    void showParamList(int instructionId, List<InstructionBean.ParamListBean> paramList);

    <T> LifecycleTransformer<T> bindLifecycle();

    void showPhoneList(List<PhoneBean> phoneList, int position);

    void showLoadError(int errorCode, String errorMsg);

    void showSaveFailed(int errorCode, String errorMsg);

    void showErrorToast(int errorCode, String errorMsg);

    void showSaveSuccess();
}
