/*
 * Page contract for the child's profile: the presenter reports loaded data, uploads, class lists,
 * sex changes and their errors. The default methods let the presenter use one set of callback
 * names while the page implements another. Each presenter-side name forwards to exactly one page
 * method. Error callbacks do not share a handler: each request kind lands in its own page method,
 * so the page can tell which request failed.
 */
package com.fennovel.hddparent.pages.main.mine.info;

import com.fennovel.common.base.BaseView;
import com.fennovel.hddparent.pages.entity.BabyInfoBean;
import com.fennovel.hddparent.pages.entity.GradeChildeBean;
import com.trello.rxlifecycle3.LifecycleTransformer;

import java.util.List;

/**
 * 宝贝资料；default 方法把 presenter 使用的回调名转到页面实现的方法
 */
public interface IBabyInformationView extends BaseView {

    <T> LifecycleTransformer<T> bindLifecycle();

    void onBabyInfoLoaded(BabyInfoBean data);

    void onUploadSuccess();

    void onUploadFailed(int errorCode, String errorMsg);

    void onClassesLoaded(List<GradeChildeBean> gradeBean);

    void onClassUpdated(String newClassName);

    void onGradeClassesLoaded(List<GradeChildeBean> gradeBeans);

    void onRequestError(int errorCode, String responseMsg);

    void onSexUpdated(String newSex);

    void onSetError(int errorCode, String errorMsg);

    void onModifyFailed(int errorCode, String errorMsg);

    void onNetworkError(int errorCode, String responseMsg);

    void onQueryError(int errorCode, String errorMsg);

    void onSaveError(int errorCode, String errorMsg);

    /**
     * Student info load routes to onBabyInfoLoaded; the matching error goes to onQueryError.
     */
    default void onStudentSuccess(BabyInfoBean data) { onBabyInfoLoaded(data); }

    default void onStudentError(int code, String message) { onQueryError(code, message); }

    /**
     * Class list results go to onClassesLoaded, but grade results go to onGradeClassesLoaded, even
     * though both carry a GradeChildeBean list.
     */
    default void onClassListSuccess(List<GradeChildeBean> gradeBeans) { onClassesLoaded(gradeBeans); }

    /**
     * Class-list errors surface as network errors, while grade errors below go to onRequestError.
     */
    default void onClassListError(int code, String message) { onNetworkError(code, message); }

    default void onUpdateClassSuccess(String className) { onClassUpdated(className); }

    default void onUpdateClassError(int code, String message) { onModifyFailed(code, message); }

    default void onUpdateSexSuccess(String sex) { onSexUpdated(sex); }

    default void onUpdateSexError(int code, String message) { onSetError(code, message); }

    /**
     * Only the error side of the student update has an adapter here; there is no matching success
     * default.
     */
    default void onUpdateStudentError(int code, String message) { onSaveError(code, message); }

    /**
     * Photo upload success and failure map onto the generic upload callbacks.
     */
    default void onUploadPhotoSuccess() { onUploadSuccess(); }

    default void onUploadPhotoError(int code, String message) { onUploadFailed(code, message); }

    default void onGradeSuccess(List<GradeChildeBean> gradeBeans) { onGradeClassesLoaded(gradeBeans); }

    default void onGradeError(int code, String message) { onRequestError(code, message); }
}
