package com.fennovel.hddparent.pages.main.mine.security.custom;

import com.fennovel.common.base.BaseView;
import com.fennovel.hddparent.pages.entity.SecurityBean;
import com.trello.rxlifecycle3.LifecycleTransformer;

import java.util.List;

/**
 * @类描述：自定义安防围栏界面View接口
 */
public interface ISecurityView extends BaseView {
    /**
     * 显示安防围栏列表
     *
     * @param securityBeans
     */
    void showSecurityList(List<SecurityBean> securityBeans);

    /**
     * 获取安防围栏列表失败
     *
     * @param code
     * @param msg
     */
    void showLoadError(int code, String msg);

    /**
     * 删除成功
     */
    void onDeleteSuccess();

    /**
     * 删除失败
     * @param code
     * @param msg
     */
    void showDeleteError(int code,String msg);
    /**
     * 绑定生命周期
     * @param <T>
     */
    <T> LifecycleTransformer<T> bindLifecycle();
}
