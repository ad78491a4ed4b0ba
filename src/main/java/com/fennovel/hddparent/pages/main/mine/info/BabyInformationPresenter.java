/*
 * Issues the remote calls behind the baby information screen: loading the student and the class
 * list, changing the class or sex, saving the whole student record and uploading a photo. Each
 * call except the upload first builds a map of the same ver, method and argument values it sends,
 * signs that map, and passes the signature as the last or fourth argument. Results go back to the
 * view through a pair of success and error callbacks per operation. A saved student record
 * triggers a fresh student load rather than a callback of its own.
 */
package com.fennovel.hddparent.pages.main.mine.info;

import android.text.TextUtils;

import com.fennovel.common.base.BasePresenter;
import com.fennovel.hddparent.net.ApiManager;
import com.fennovel.hddparent.net.AppRemoteSubscriber;
import com.fennovel.hddparent.pages.entity.BabyInfoBean;
import com.fennovel.hddparent.pages.entity.SchoolBean;
import com.fennovel.hddparent.tools.utils.SecurityUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Presenter for the baby information screen. Each request signs its parameters with
 * SecurityUtil.signParams, runs on Schedulers.io(), delivers on the main thread and is tied to the
 * view through bindLifecycle().
 */
public class BabyInformationPresenter extends BasePresenter<IBabyInformationView> {

    //加载学生信息
    public void loadStudentByImei(String token, String imei) {

        // The map holds the same keys and values the request below sends, so the signature covers
        // exactly what goes out; a new request field has to be added in both places.
        Map<String, String> params = new HashMap<>();
        params.put("ver", "1");
        params.put("method", "getStudentByImei");
        params.put("token", token);
        params.put("imei", imei);
        String signStr = SecurityUtil.signParams(params);

        // The "1" and "getStudentByImei" literals repeat the ver and method entries signed above
        // and must stay equal to them.
        ApiManager.getInstance().getMainReq().getBabyInfo(
                "1", "getStudentByImei",
                token, imei, signStr
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().bindLifecycle())
                .subscribe(new AppRemoteSubscriber<BabyInfoBean>() {
                    // Any failure reported by AppRemoteSubscriber reaches the view with the code
                    // and message unchanged.
                    @Override
                    public void onFailure(int code, String message) {
                        get().onStudentError(code, message);
                    }

                    @Override
                    public void onNext(BabyInfoBean babyInfoBean) {
                        get().onStudentSuccess(babyInfoBean);
                    }
                });
    }


    //加载班级
    public void loadClassByImei(String token, String imei) {

        // The signed map has the same shape as the student load and differs only in the method
        // name.
        Map<String, String> params = new HashMap<>();
        params.put("ver", "1");
        params.put("method", "getClassByImei");
        params.put("token", token);
        params.put("imei", imei);
        String signStr = SecurityUtil.signParams(params);

        // The response is a list of schools, which onNext narrows to a single list of children.
        ApiManager.getInstance().getMainReq()
                .getSchools("1", "getClassByImei", token, imei,
                        signStr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().bindLifecycle())
                .subscribe(new AppRemoteSubscriber<List<SchoolBean>>() {
                    @Override
                    public void onFailure(int code, String message) {
                        get().onClassListError(code, message);
                    }

                    @Override
                    public void onNext(List<SchoolBean> value) {
                        // Only the children of the first school in the list reach the view. A null
                        // or empty list ends as an error with no message.
                        if (value != null && value.size() > 0) {
                            get().onClassListSuccess(value.get(0).getChildren());
                        } else {
                            get().onClassListError(0, "");
                        }
                    }
                });
    }

    //更改班级信息
    public void updateClass(String token, String imei, String gradeId, String classId, String className) {
        // className is neither signed nor sent; the closure keeps it only to hand back to the view
        // once the server accepts gradeId and classId.
        Map<String, String> params = new HashMap<>();
        params.put("ver", "1");
        params.put("method", "updateClass");
        params.put("token", token);
        params.put("imei", imei);
        params.put("gradeId", gradeId);
        params.put("classId", classId);
        String signStr = SecurityUtil.signParams(params);

        // The argument order is ver, method, token, imei, gradeId, classId, then the signature,
        // matching the keys signed above.
        ApiManager.getInstance().getMainReq()
                .updateClass("1", "updateClass", token, imei, gradeId, classId, signStr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().bindLifecycle())
                .subscribe(new AppRemoteSubscriber<Object>() {
                    @Override
                    public void onFailure(int code, String message) {
                        get().onUpdateClassError(code, message);
                    }

                    // The view gets the caller's className and not anything read from the server
                    // response.
                    @Override
                    public void onNext(Object o) {
                        get().onUpdateClassSuccess(className);
                    }
                });
    }

    //更改性别
    public void updateSexByImei(String token, String imei, String sex) {
        // Only sex is signed here, while the request below uses the same updateBabyProfile
        // endpoint as BabyNamePresenter and fills the name slot with an empty string that is not
        // among the signed params.
        Map<String, String> params = new HashMap<>();
        params.put("ver", "1");
        params.put("method", "updateStudentByImei");
        params.put("token", token);
        params.put("imei", imei);
        params.put("sex", sex);
        String signStr = SecurityUtil.signParams(params);

        ApiManager.getInstance().getMainReq()
                .updateBabyProfile("1", "updateStudentByImei", token, imei, "",
                        sex, signStr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().bindLifecycle())
                .subscribe(new AppRemoteSubscriber<Object>() {
                    @Override
                    public void onFailure(int code, String message) {
                        get().onUpdateSexError(code, message);
                    }

                    // Success echoes the sex argument, so the view shows the value it asked for.
                    @Override
                    public void onNext(Object o) {
                        get().onUpdateSexSuccess(sex);
                    }
                });
    }

    //更改学生
    public void updateStudent(String token, String schoolId, String studentId, String name, String sex,
                              String classId, String imei, String bindType, String sim, String studentNumber,
                              String guardian, String guardianPhone) {

        // The required fields always go into the signed map, and imei is stored twice, under
        // cardNo and under imei.
        Map<String, String> params = new HashMap<>();
        params.put("ver", "1");
        params.put("method", "updateStudent");
        params.put("token", token);
        params.put("schoolId", schoolId);
        params.put("studentId", studentId);
        params.put("name", name);
        params.put("sex", sex);
        params.put("classId", classId);
        params.put("cardNo", imei);
        params.put("imei", imei);
        params.put("bindType", bindType);
        // A null or empty optional value leaves its key out of the signed map; for example, sim ""
        // signs no "sim" entry, though the request below still passes sim as it came in.
        if (!TextUtils.isEmpty(sim)) {
            params.put("sim", sim);
        }
        if (!TextUtils.isEmpty(studentNumber)) {
            params.put("studentNumber", studentNumber);
        }
        if (!TextUtils.isEmpty(guardian)) {
            params.put("guardian", guardian);
        }
        if (!TextUtils.isEmpty(guardianPhone)) {
            params.put("guardianPhone", guardianPhone);
        }

        String signStr = SecurityUtil.signParams(params);
        // Unlike the other calls, the signature comes fourth, right after token, and imei is
        // passed twice, to match the cardNo and imei entries.
        ApiManager.getInstance().getMainReq().updateStudent(
                "1", "updateStudent", token, signStr, schoolId, studentId, name, sex, classId, imei, imei, bindType, sim, studentNumber, guardian, guardianPhone
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().bindLifecycle())
                .subscribe(new AppRemoteSubscriber<Object>() {
                    @Override
                    public void onFailure(int code, String message) {
                        get().onUpdateStudentError(code, message);
                    }

                    @Override
                    public void onNext(Object o) {
                        // On success the student is reloaded instead of the view being told
                        // directly. The view learns the outcome through onStudentSuccess or
                        // onStudentError.
                        loadStudentByImei(token, imei);
                    }
                });
    }

    //上传图片
    public void uploadPhoto(String token, String imei, String imgPath, byte[] img) {
        // The upload is sent as a multipart form: ver, method, token and imei each become a
        // text/plain part, and no signature is built for it.
        RequestBody version = RequestBody.create(MediaType.parse("text/plain"), "1");
        RequestBody method = RequestBody.create(MediaType.parse("text/plain"), "uploadPhoto");
        RequestBody tokenBody = RequestBody.create(MediaType.parse("text/plain"), token);
        RequestBody imeiBody = RequestBody.create(MediaType.parse("text/plain"), imei);

        MultipartBody.Part photo = MultipartBody.Part
                .createFormData("photoFile", imgPath, RequestBody.create(MediaType.parse("image/*"),
                        img));

        ApiManager.getInstance().getMainReq().uploadAvatar(version, method, tokenBody, imeiBody, photo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().bindLifecycle())
                .subscribe(new AppRemoteSubscriber<Object>() {
                    @Override
                    public void onFailure(int code, String message) {
                        get().onUploadPhotoError(code, message);
                    }

                    // Success carries no data; the view is only told that the upload finished.
                    @Override
                    public void onNext(Object o) {
                        get().onUploadPhotoSuccess();
                    }
                });
    }
}
