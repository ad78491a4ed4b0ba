/*
 * Callbacks for SelectNewAdministratorPresenter's transfer request, plus the lifecycle transformer
 * it applies.
 */
package com.fennovel.hddparent.pages.main.mine.administrator.management.add;

import com.fennovel.common.base.BaseView;
import com.trello.rxlifecycle3.LifecycleTransformer;

public interface ISelectNewAdministratorView extends BaseView {

    void onTransferFailure(int errorCode, String errorMessage);

    void onTransferSuccess();

    <T> LifecycleTransformer<T> bindLifecycle();
}
