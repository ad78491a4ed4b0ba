/*
 * View contract for saving a do-not-disturb period; the presenter reports save success, or failure
 * with a server code and message.
 */
package com.fennovel.hddparent.pages.main.mine.disturb.mobile.add;

import com.fennovel.common.base.BaseView;
import com.trello.rxlifecycle3.LifecycleTransformer;

/**
 * 添加 / 编辑免打扰时间段
 */
public interface IAddOrEditMobileDoNotDisturbView extends BaseView {

    void onSaveSuccess();

    void onSaveFailed(int code, String msg);

    <T> LifecycleTransformer<T> bindLifecycle();
}
