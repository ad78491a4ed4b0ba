/*
 * Callbacks for the command presenter: success with the command name, failure, and lifecycle
 * binding for the request.
 */
package com.fennovel.hddparent.pages.main.mine.card.alipay;

import com.fennovel.common.base.BaseView;
import com.trello.rxlifecycle3.LifecycleTransformer;

public interface IInstructionView extends BaseView{
    void onCommandResult(String method);

    <T> LifecycleTransformer<T> bindLifecycle();

    void showError(int code, String desc);
}
