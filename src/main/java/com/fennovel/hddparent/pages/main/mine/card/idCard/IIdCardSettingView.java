/*
 * Callbacks the ID card presenter uses to report a finished save or a failure, and to tie its
 * request to the screen's lifecycle.
 */
package com.fennovel.hddparent.pages.main.mine.card.idCard;

import com.fennovel.common.base.BaseView;
import com.trello.rxlifecycle3.LifecycleTransformer;

public interface IIdCardSettingView extends BaseView {
    void returnResult();

    void showError(int code, String msg);

    <T> LifecycleTransformer<T> lifecycleTransformer();
}
