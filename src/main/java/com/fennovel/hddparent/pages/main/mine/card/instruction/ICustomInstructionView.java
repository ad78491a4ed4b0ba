/*
 * Callbacks through which the custom instruction presenter reports a send result and binds its
 * request to the screen lifecycle.
 */
package com.fennovel.hddparent.pages.main.mine.card.instruction;

import com.fennovel.common.base.BaseView;
import com.trello.rxlifecycle3.LifecycleTransformer;

public interface ICustomInstructionView extends BaseView {
    void showSendSuccess();

    void showSendError(int code, String msg);
    <T> LifecycleTransformer<T> lifecycleTransformer();
}
