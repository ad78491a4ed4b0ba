/*
 * Callbacks the presenter uses to report save and delete results, plus bindLifecycle, which ties
 * its requests to the view's lifecycle.
 */
package com.fennovel.hddparent.pages.main.mine.card.phone;

import com.fennovel.common.base.BaseView;
import com.trello.rxlifecycle3.LifecycleTransformer;

/**
 * description: 添加或编辑电话号码视图
 */
public interface IAddOrEditPhoneNumberView extends BaseView {

    void onSaveSuccess();

    void onSaveFailed(int code, String errorInfo);

    void onDeleteSuccess();

    void onDeleteFailed(int code, String errorInfo);

    <T> LifecycleTransformer<T> bindLifecycle();
}
