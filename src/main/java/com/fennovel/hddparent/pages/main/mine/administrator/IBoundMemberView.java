package com.fennovel.hddparent.pages.main.mine.administrator;

import com.fennovel.common.base.BaseView;
import com.fennovel.hddparent.pages.entity.AdminBean;
import com.trello.rxlifecycle3.LifecycleTransformer;

/**
 * View contract for the bound-member screen. bindLifecycle lets presenters end their requests with
 * the view's lifecycle.
 */
public interface IBoundMemberView extends BaseView {

    /**
     * 管理员信息拉取成功
     *
     * @param bean 管理员信息
     */
    void onAdminLoaded(AdminBean bean);

    /**
     * 请求失败
     *
     * @param code 错误码
     * @param msg  错误信息
     */
    void onRequestError(int code, String msg);

    <T> LifecycleTransformer<T> bindLifecycle();
}
