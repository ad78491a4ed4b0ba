/*
 * Runs the remote calls that load, add, update and bind the student tied to a device's IMEI, and
 * passes each result to an IDeviceStudentInfoView. Every method copies its request values into a
 * HashMap, signs that map with SecurityUtil.signParams, and passes the same values plus the
 * signature to a request method of ApiManager's main request object. Work runs on the io
 * scheduler, results arrive on the main thread, and each subscription is bound to the view's
 * lifecycle. Two methods chain into another: loadStudentByImei continues into loadClassesForBaby,
 * and addStudent continues into bindUserDevice.
 */
package com.fennovel.hddparent.pages.device.studentinfo;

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

public class DeviceStudentInfoPresenter extends BasePresenter<IDeviceStudentInfoView> {

    /**
     * Takes (imei, token), while loadStudentByImei takes (token, imei), so callers must watch the
     * argument order.
     */
    public void loadClassesByImei(String imei,String token){
        HashMap<String, String> map = new HashMap<>();
        map.put("ver", "1");
        map.put("method", "getClassByImei");
        map.put("token", token);
        map.put("imei", imei);

        // signature over all request parameters
        String sign = SecurityUtil.signParams(map);

        // The literal "1" and the method name repeat the map entries that were signed, so any
        // change to the map must be made here too.
        ApiManager.getInstance().getMainReq().getSchools("1","getClassByImei",token,imei,sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().bindLifecycle())
                .subscribe(new AppRemoteSubscriber<List<SchoolBean>>() {
                    @Override
                    public void onFailure(int errorCode, String msg) {
                        get().showClassListError(errorCode,msg);
                    }

                    @Override
                    public void onNext(List<SchoolBean> schoolBeanList) {
                       get().showClassList(schoolBeanList);
                    }
                });
    }

    /**
     * Argument order here is (token, imei), the reverse of loadClassesByImei and bindUserDevice.
     */
    public void loadStudentByImei(String token,String imei){
        HashMap<String, String> map = new HashMap<>();
        map.put("ver", "1");
        map.put("method", "getStudentByImei");
        map.put("token", token);
        map.put("imei", imei);

        String sign = SecurityUtil.signParams(map);

        ApiManager.getInstance().getMainReq().getBabyInfo("1","getStudentByImei",token,imei,sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().bindLifecycle())
                .subscribe(new AppRemoteSubscriber<BabyInfoBean>() {
                    @Override
                    public void onFailure(int errorCode, String msg) {
                        get().showLoadError(errorCode,msg);
                    }

                    @Override
                    public void onNext(BabyInfoBean babyInfoBean) {
                        // The student is not shown yet: the class list is fetched first, and the
                        // view gets both together through showClassesForBaby; a failure at either
                        // stage goes to showLoadError.
                        loadClassesForBaby(imei, token,babyInfoBean);
                    }
                });
    }

    public void bindUserDevice(String imei, String token){
        HashMap<String, String> map = new HashMap<>();
        map.put("ver", "1");
        map.put("method", "insertUserDeviceRelation");
        map.put("token", token);
        map.put("imei", imei);

        String sign = SecurityUtil.signParams(map);

        ApiManager.getInstance().getMainReq()
                .insertUserDeviceRelation("1","insertUserDeviceRelation",token,imei,sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().bindLifecycle())
                .subscribe(new AppRemoteSubscriber<Object>() {
                    @Override
                    public void onFailure(int errorCode, String msg) {
                        get().showBindError(errorCode,msg);
                    }

                    @Override
                    public void onNext(Object i) {
                        get().showBindSuccess();
                    }
                });
    }

    /**
     * Optional fields enter the signed map only when they are non-empty, but the request method
     * below is always given all of them.
     */
    public void updateStudent(String token, String schoolId, String studentId, String studentName, String sex, String classId, String imei, String bindType,String sim, String studentNumber, String guardian, String guardianPhone){
        HashMap<String, String> map = new HashMap<>();
        map.put("ver", "1");
        map.put("method", "updateStudent");
        map.put("token", token);
        map.put("schoolId", schoolId);
        map.put("studentId", studentId);
        map.put("name", studentName);
        map.put("sex",sex);
        map.put("classId",classId);
        // The IMEI is sent twice, as cardNo and as imei, both in the signed map and in the call.
        map.put("cardNo",imei);
        map.put("imei",imei);
        map.put("bindType",bindType);
        // A null or empty sim is left out of the map, so sim "" signs only the required keys. The
        // same rule holds for the next three fields.
        if (!TextUtils.isEmpty(sim)) {
            map.put("sim", sim);
        }

        if (!TextUtils.isEmpty(studentNumber)){
            map.put("studentNumber",studentNumber);
        }
        if (!TextUtils.isEmpty(guardian)){
            map.put("guardian",guardian);
        }
        if (!TextUtils.isEmpty(guardianPhone)){
            map.put("guardianPhone", guardianPhone);
        }

        String sign = SecurityUtil.signParams(map);

        // Argument order after the method name is token, sign, then the fields; imei appears twice
        // to fill cardNo and imei.
        ApiManager.getInstance().getMainReq()
                .updateStudent("1","updateStudent",token,sign,schoolId,studentId,studentName,sex,classId,imei,imei,bindType,sim,studentNumber,guardian,guardianPhone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().bindLifecycle())
                .subscribe(new AppRemoteSubscriber<Object>() {
                    @Override
                    public void onFailure(int errorCode, String msg) {
                        get().showUpdateStudentError(errorCode,msg);
                    }

                    @Override
                    public void onNext(Object i) {
                        get().showUpdateStudentSuccess();
                    }
                });

    }

    /**
     * Builds the same request as updateStudent, minus studentId, and adds the student as new.
     */
    public void addStudent(String token, String schoolId,  String studentName, String sex, String classId, String imei, String bindType,String sim, String studentNumber, String guardian, String guardianPhone){
        HashMap<String, String> map = new HashMap<>();
        map.put("ver", "1");
        map.put("method", "addStudent");
        map.put("token", token);
        map.put("schoolId", schoolId);
        map.put("name", studentName);
        map.put("sex",sex);
        map.put("classId",classId);
        map.put("cardNo",imei);
        map.put("imei",imei);
        map.put("bindType",bindType);
        if (!TextUtils.isEmpty(sim)) {
            map.put("sim", sim);
        }

        if (!TextUtils.isEmpty(studentNumber)){
            map.put("studentNumber",studentNumber);
        }
        if (!TextUtils.isEmpty(guardian)){
            map.put("guardian",guardian);
        }
        if (!TextUtils.isEmpty(guardianPhone)){
            map.put("guardianPhone", guardianPhone);
        }

        String sign = SecurityUtil.signParams(map);

        ApiManager.getInstance().getMainReq()
                .addStudent("1","addStudent",token,sign,schoolId,studentName,sex,classId,imei,imei,bindType,sim,studentNumber,guardian,guardianPhone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().bindLifecycle())
                .subscribe(new AppRemoteSubscriber<Object>() {
                    @Override
                    public void onFailure(int errorCode, String msg) {
                        get().showAddStudentError(errorCode,msg);
                    }

                    @Override
                    public void onNext(Object i) {
                        // A new student is only reported after the device is bound: success comes
                        // through showBindSuccess, and bind failure through showBindError rather
                        // than showAddStudentError.
                        bindUserDevice(imei,token);
                    }
                });
    }

    /**
     * Sends the same getClassByImei request as loadClassesByImei, but reports failure to
     * showLoadError and passes the earlier student data through to the view.
     */
    public void loadClassesForBaby(String imei, String token,BabyInfoBean babyInfoBean){
        HashMap<String, String> map = new HashMap<>();
        map.put("ver", "1");
        map.put("method", "getClassByImei");
        map.put("token", token);
        map.put("imei", imei);

        String sign = SecurityUtil.signParams(map);

        ApiManager.getInstance().getMainReq().getSchools("1","getClassByImei",token,imei,sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(get().bindLifecycle())
                .subscribe(new AppRemoteSubscriber<List<SchoolBean>>() {
                    @Override
                    public void onFailure(int errorCode, String msg) {
                        get().showLoadError(errorCode,msg);
                    }

                    @Override
                    public void onNext(List<SchoolBean> schoolBeanList) {
                        get().showClassesForBaby(schoolBeanList,babyInfoBean);
                    }
                });
    }
}
