/*
 * Callbacks the card settings presenter uses: report a failed load, bind the request stream to the
 * screen's lifecycle, and show the loaded settings list.
 */
package com.fennovel.hddparent.pages.main.mine.card;

import com.fennovel.common.base.BaseView;
import com.fennovel.hddparent.pages.entity.StudentCardSettingListBean;
import com.trello.rxlifecycle3.LifecycleTransformer;

import java.util.List;

public interface IStudentCardSettingView extends BaseView{
    void showError(int code, String desc);

    <T> LifecycleTransformer<T> bindLifecycle();
    void showCardSettings(List<StudentCardSettingListBean> settingListBeans);
}
