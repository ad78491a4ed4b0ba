/*
 * Callbacks that AddMemberPresenter runs on the main thread: one result method and one failure
 * method for each request, plus bindLifecycle, which the presenter composes into every request
 * chain.
 */
package com.fennovel.hddparent.pages.main.mine.administrator.management.add;

import com.fennovel.common.base.BaseView;
import com.fennovel.hddparent.pages.entity.PhoneBean;
import com.trello.rxlifecycle3.LifecycleTransformer;

import java.util.List;

public interface IAddMemberView extends BaseView {

    void showWhiteList(List<PhoneBean> phoneBeans);

    void onQueryWhiteListFailure(int errorCode, String errorMessage);

    void onValidatePhoneFailure(int errorCode, String errorMessage);

    void onValidatePhoneSuccess(String phone);

    void onBatchAddFailure(int errorCode, String errorMessage);

    void onBatchAddSuccess();

    <T> LifecycleTransformer<T> bindLifecycle();
}
