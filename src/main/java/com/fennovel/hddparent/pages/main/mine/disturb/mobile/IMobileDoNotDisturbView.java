/*
 * Callbacks the do-not-disturb presenter drives on its screen: the loaded list, switch and delete
 * outcomes, and a lifecycle transformer that the presenter composes into each request.
 */
package com.fennovel.hddparent.pages.main.mine.disturb.mobile;

import com.fennovel.common.base.BaseView;
import com.fennovel.hddparent.pages.entity.MobileDisturbBean;
import com.trello.rxlifecycle3.LifecycleTransformer;

/**
 * 手机免打扰设置
 */
public interface IMobileDoNotDisturbView extends BaseView
{
    void showError(int code, String msg);

    void onSwitchSuccess(boolean result);

    <T> LifecycleTransformer<T> bindLifecycle();

    void onDeleteSuccess();

    void showDisturb(MobileDisturbBean mobileDisturbBean);

    void onSwitchError(int code, String msg);

    void onDeleteError(int code, String msg);
}
