/*
 * Callbacks the new-number presenter drives: results of sending a code and of updating the
 * account, plus a lifecycle transformer for binding requests.
 */
package com.fennovel.hddparent.pages.main.mine.setting.account.verification.account;

import com.fennovel.common.base.BaseView;
import com.trello.rxlifecycle3.LifecycleTransformer;

public interface INewAccountView extends BaseView {

    void onVerificationCodeSent();

    void onVerificationCodeFailed(int errorCode, String errorMsg);

    void onAccountUpdated();

    void onAccountUpdateFailed(int errorCode, String errorMsg);

    <T> LifecycleTransformer<T> getLifecycleTransformer();

}
