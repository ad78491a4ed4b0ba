/*
 * Declares what the main view exposes: status and error messages, admin data, a notice with update
 * flags, and a lifecycle transformer for binding streams.
 */
package com.fennovel.hddparent.pages.main;

import com.fennovel.common.base.BaseView;
import com.fennovel.hddparent.pages.entity.AdminBean;
import com.trello.rxlifecycle3.LifecycleTransformer;

public interface IMainView extends BaseView {

    <T> LifecycleTransformer<T> bindLifecycle();

    void showStatusMessage(int status, String message);

    void showErrorCode(int status, String message);

    void showAdmin(AdminBean admin);

    void showNotice(String target, boolean check, boolean forceUpdate, String versionName, String uploadLog);

}
