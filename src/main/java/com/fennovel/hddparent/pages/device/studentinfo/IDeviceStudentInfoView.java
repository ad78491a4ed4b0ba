/*
 * Callbacks the student-info presenter uses to report each request's result, plus bindLifecycle,
 * which its subscriptions compose with.
 */
package com.fennovel.hddparent.pages.device.studentinfo;

import com.fennovel.common.base.BaseView;
import com.fennovel.hddparent.pages.entity.BabyInfoBean;
import com.fennovel.hddparent.pages.entity.SchoolBean;
import com.trello.rxlifecycle3.LifecycleTransformer;

import java.util.List;

public interface IDeviceStudentInfoView extends BaseView {

    void showClassListError(int code, String message);
    void showClassList(List<SchoolBean> schoolBeanList);
    void showBindError(int code, String message);
    void showBindSuccess();
    void showAddStudentError(int code, String message);
    void showUpdateStudentError(int code, String message);
    void showUpdateStudentSuccess();
    <T> LifecycleTransformer<T> bindLifecycle();
    /**
     * Used for failures in both stages of loading the student and classes by IMEI.
     */
    void showLoadError(int errorCode, String msg);
    void showClassesForBaby(List<SchoolBean> schools, BabyInfoBean babyInfoBean);
}
