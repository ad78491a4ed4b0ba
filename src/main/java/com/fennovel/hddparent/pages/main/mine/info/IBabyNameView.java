/*
 * Contract for editing a name: success returns the saved name, failure returns the server code and
 * message.
 */
package com.fennovel.hddparent.pages.main.mine.info;

import com.fennovel.common.base.BaseView;
import com.trello.rxlifecycle3.LifecycleTransformer;

/**
 * 修改宝贝昵称 / 姓名
 */
public interface IBabyNameView extends BaseView {

    void onModifySuccess(String name);

    void onModifyFailed(int code, String message);

    <T> LifecycleTransformer<T> bindLifecycle();
}
