/*
 * Callbacks that the member-management presenter invokes on the main thread after listing or
 * deleting members; bindLifecycle lets the presenter tie each request to the view's lifecycle.
 */
package com.fennovel.hddparent.pages.main.mine.administrator.management;

import com.fennovel.common.base.BaseView;
import com.fennovel.hddparent.pages.entity.MemberBean;
import com.trello.rxlifecycle3.LifecycleTransformer;

import java.util.List;

public interface IMemberManagementView extends BaseView {
    void showMembers(List<MemberBean> memberBeans);

    void showLoadFailed(int errorCode, String msg);

    void onDeleteSuccess();

    <T> LifecycleTransformer<T> bindLifecycle();

    void onDeleteFailed(int errorCode, String msg);
}
