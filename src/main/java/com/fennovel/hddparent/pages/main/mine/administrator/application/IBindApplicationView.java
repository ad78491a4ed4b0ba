package com.fennovel.hddparent.pages.main.mine.administrator.application;

import com.fennovel.common.base.BaseView;
import com.fennovel.hddparent.pages.entity.BindBean;
import com.trello.rxlifecycle3.LifecycleTransformer;

import java.util.List;

/**
 * Contract for the application list. Each request has a success and an error callback. The
 * position given to a request comes back unchanged in its success callback.
 */
public interface IBindApplicationView extends BaseView {

    /**
     * 申请列表拉取成功
     */
    void onApplyListLoaded(List<BindBean> bindInfoList);

    /**
     * 申请列表拉取错误
     *
     * @param code 错误码
     * @param msg  错误信息
     */
    void onListLoadError(int code, String msg);

    /**
     * 申请更新成功
     */
    void onApplyStatusUpdated(int position);

    /**
     * 更新申请状态错误
     *
     * @param code 错误码
     * @param msg  错误信息
     */
    void onUpdateStatusError(int code, String msg);

    /**
     * 申请删除成功
     */
    void onApplyDeleted(int position);

    /**
     * 删除申请错误
     *
     * @param code 错误码
     * @param msg  错误信息
     */
    void onDeleteError(int code, String msg);

    /**
     * 重新申请成功
     */
    void onAgainApplySuccess(int position);

    /**
     * 重新申请错误
     *
     * @param code 错误码
     * @param msg  错误信息
     */
    void onAgainApplyError(int code, String msg);

    <T> LifecycleTransformer<T> bindLifecycle();
}
