package com.fennovel.hddparent.pages.main.mine.setting;

import com.fennovel.common.base.BaseView;
import com.trello.rxlifecycle3.LifecycleTransformer;

/**
 * 设置界面 view 接口
 */
public interface ISettingView extends BaseView {
    <T> LifecycleTransformer<T> bindLifecycle();

    /**
     * 注销成功
     */
    void onLogoutAccountSuccess();

    /**
     * 注销失败
     */
    void onLogoutAccountError(int code, String msg);

    /**
     * 登出成功
     */
    void onSignOutSuccess();

    /**
     * 登出失败
     */
    void onSignOutError(int code, String msg);
}
