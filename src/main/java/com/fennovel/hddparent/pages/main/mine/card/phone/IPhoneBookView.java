/*
 * Callbacks for a phone book screen: the loaded list with its instruction id and capacity, save
 * results, query failures, and a lifecycle binding for requests.
 */
package com.fennovel.hddparent.pages.main.mine.card.phone;

import com.fennovel.common.base.BaseView;
import com.fennovel.hddparent.pages.entity.PhoneBean;
import com.trello.rxlifecycle3.LifecycleTransformer;

import java.util.List;

/**
 * description: 电话本视图
 */
public interface IPhoneBookView extends BaseView {

    void onPhoneListLoaded(int instructionId, int phoneSize, List<PhoneBean> phoneList);

    void onSaveSuccess();

    void onSaveFailed(int code, String errorInfo);

    void onQueryFailed(int code,String msg);

    <T> LifecycleTransformer<T> bindLifecycle();
}
