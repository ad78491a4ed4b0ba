/*
 * Callbacks FeedbackPresenter uses to reach the feedback screen: a lifecycle transformer for its
 * request and the success and failure results.
 */
package com.fennovel.hddparent.pages.main.mine.setting.feedback;

import com.fennovel.common.base.BaseView;
import com.trello.rxlifecycle3.LifecycleTransformer;

public interface IFeedbackView extends BaseView {

    <T> LifecycleTransformer<T> bindLifecycle();

    void onSubmitSuccess();

    void onSubmitFailed(int errorCode, String message);
}
