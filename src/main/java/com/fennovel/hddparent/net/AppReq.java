/*
 * Declares the Retrofit contract for the app's cloud calls, one method per remote operation, each
 * returning a Flowable that emits the decoded reply. Most calls post to or query the single /api
 * path and tell operations apart by the method value, with ver, token and sign sent alongside. A
 * few use /v2/api, a fixed update path, a fixed external URL or a caller-supplied URL. The host
 * comes from whichever proxy ApiManager built, so the same call reaches a different server through
 * mainReq, wwwReq or apkReq.
 */
package com.fennovel.hddparent.net;

import com.fennovel.hddparent.pages.entity.AdminBean;
import com.fennovel.hddparent.pages.entity.AlarmBean;
import com.fennovel.hddparent.pages.entity.AlarmSettingBean;
import com.fennovel.hddparent.pages.entity.BabyInfoBean;
import com.fennovel.hddparent.pages.entity.BannerBean;
import com.fennovel.hddparent.pages.entity.BindBean;
import com.fennovel.hddparent.pages.entity.BindDeviceBean;
import com.fennovel.hddparent.pages.entity.ClassScheduleBean;
import com.fennovel.hddparent.pages.entity.DeviceBean;
import com.fennovel.hddparent.pages.entity.FenceBean;
import com.fennovel.hddparent.pages.entity.FootstepsBean;
import com.fennovel.hddparent.pages.entity.IDCardBean;
import com.fennovel.hddparent.pages.entity.InstructionBean;
import com.fennovel.hddparent.pages.entity.LocationBean;
import com.fennovel.hddparent.pages.entity.LoginBean;
import com.fennovel.hddparent.pages.entity.MemberBean;
import com.fennovel.hddparent.pages.entity.MessageBean;
import com.fennovel.hddparent.pages.entity.MobileDisturbBean;
import com.fennovel.hddparent.pages.entity.NoticeBean;
import com.fennovel.hddparent.pages.entity.PhoneListBean;
import com.fennovel.hddparent.pages.entity.RefuseBean;
import com.fennovel.hddparent.pages.entity.SchoolBean;
import com.fennovel.hddparent.pages.entity.SecurityBean;
import com.fennovel.hddparent.pages.entity.StudentCardSettingListBean;
import com.fennovel.hddparent.pages.entity.TemperatureBean;
import com.fennovel.hddparent.pages.entity.UpdateInfo;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * @Function 应用接口请求API，每个请求接口方法只对应一个API接口调用
 */

public interface AppReq {

    @FormUrlEncoded
    @POST("/api")
    Flowable<LoginBean> login(@Field("ver") String version, @Field("method") String method, @Field("sign") String sign, @Field("phone") String phone, @Field("password") String password);

    /**
     * Authenticates with the session token and sends the new password in the password field,
     * whereas resetPasswordWithCode sends a verification code and no token.
     */
    @FormUrlEncoded
    @POST("/api")
    Flowable<Object> resetPassword(@Field("ver") String version, @Field("method") String method, @Field("token") String token, @Field("phone") String phone, @Field("password") String newPassword, @Field("sign") String sign);

    /**
     * All seven parameters are Strings, so swapping oldPassword and newPassword at a call site
     * still compiles; the wire names come only from the annotations.
     */
    @FormUrlEncoded
    @POST("/api")
    Flowable<Object> changePassword(@Field("ver") String version, @Field("method") String method, @Field("token") String token, @Field("phone") String phone, @Field("oldPassword") String oldPassword, @Field("newPassword") String newPassword, @Field("sign") String sign);

    /**
     * GET: values travel as URL query parameters rather than a body. The path starts with a slash,
     * so it resolves against the scheme and host of the proxy's base URL, dropping any path the
     * base URL carries.
     */
    @GET("/api")
    Flowable<List<DeviceBean>> getDevices(@Query("ver") String version, @Query("method") String method, @Query("token") String token, @Query("sign") String sign);

    /**
     * No path in the annotation: an absolute serverUrl replaces the proxy's base URL entirely,
     * while a relative one is resolved against it. The int from is written as decimal text, so 1
     * becomes from=1.
     */
    @GET
    Flowable<List<BannerBean>> getBanners(@Url String serverUrl, @Query("ver") String version, @Query("method") String method, @Query("token") String token, @Query("imei") String imei, @Query("phone") String phone, @Query("from") int from, @Query("sign") String sign);

    @GET
    Flowable<IDCardBean> getIdCard(@Url String serverUrl, @Query("imei") String imei, @Query("token") String token, @Query("sign") String sign);

    /**
     * Returns a single LocationBean rather than a list, for the one device named by imei.
     */
    @GET("/api")
    Flowable<LocationBean> getLocation(@Query("ver") String version, @Query("method") String method, @Query("token") String token, @Query("imei") String imei, @Query("sign") String sign);

    /**
     * The annotation holds an absolute URL with its own fixed query, so this call ignores the
     * proxy's base host, and latlng and language are appended after the built-in parameters.
     */
    @GET("http://poi.geo.example/poi?_method_=geocoderForBaiDu&token=YOUR_POI_TOKEN")
    Flowable<String> reverseGeocode(@Query("latlng") String location, @Query("language") String language);

    @GET("/api")
    Flowable<List<ClassScheduleBean>> getClassSchedule(@Query("ver") String version, @Query("method") String method, @Query("token") String token, @Query("imei") String imei, @Query("sign") String sign);

    @FormUrlEncoded
    @POST("/api")
    Flowable<Object> insertUserDeviceRelation(@Field("ver") String version, @Field("method") String method, @Field("token") String token, @Field("imei") String imei, @Field("sign") String sign);

    /**
     * The shorter of the two sendInstruction overloads: it omits param and instructionId, and Java
     * picks between them by argument count, five versus seven Strings.
     */
    @FormUrlEncoded
    @POST("/api")
    Flowable<Object> sendInstruction(@Field("ver") String version, @Field("method") String method, @Field("token") String token, @Field("imei") String imei, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("/api")
    Flowable<Object> sendImmediateLocation(@Field("ver") String version, @Field("method") String method, @Field("token") String token, @Field("imei") String imei, @Field("sign") String sign);

    /**
     * The new SIM value goes in the sim field for the device given by imei.
     */
    @FormUrlEncoded
    @POST("/api")
    Flowable<Object> updateSim(@Field("ver") String version, @Field("method") String method, @Field("token") String token, @Field("imei") String imei, @Field("sim") String sim, @Field("sign") String sign);

    /**
     * oldAdminId and newAdminId are both Strings and are matched by position, so their order at
     * the call site decides which id is sent under which name.
     */
    @FormUrlEncoded
    @POST("/api")
    Flowable<Object> transferAdmin(@Field("ver") String version, @Field("method") String method, @Field("token") String token, @Field("imei") String imei, @Field("oldAdminId") String oldAdminId, @Field("newAdminId") String newAdminId, @Field("sign") String sign);

    /**
     * Paging is sent as int pageNum and pageSize, e.g. page 2 of 20 becomes pageNum=2&pageSize=20.
     */
    @GET("/api")
    Flowable<List<NoticeBean>> getNotices(@Query("ver") String version, @Query("method") String method, @Query("token") String token, @Query("imei") String imei, @Query("type") String type, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize, @Query("sign") String sign);

    /**
     * Same fields as getNotices plus dateType, and the same path, so only the method and dateType
     * values tell the two requests apart.
     */
    @GET("/api")
    Flowable<List<NoticeBean>> getNoticesByDate(@Query("ver") String version, @Query("method") String method, @Query("token") String token, @Query("imei") String imei, @Query("type") String type, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize, @Query("dateType") String dateType, @Query("sign") String sign);

    @POST("/api")
    @Multipart
    Flowable<Object> uploadAvatar(@Part("ver") RequestBody version, @Part("method") RequestBody method, @Part("token") RequestBody token, @Part("imei") RequestBody imei, @Part MultipartBody.Part part);

    /**
     * Pages with int pageNum, while getAlarmsPaged sends the page index as a String under
     * currentPage, so the server sees a different parameter name.
     */
    @GET("/api")
    Flowable<List<AlarmBean>> getAlarms(@Query("ver") String version, @Query("method") String method, @Query("token") String token, @Query("imei") String imei, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize, @Query("sign") String sign);

    /**
     * alarmStatus is an int sent as its decimal text, e.g. 1 becomes alarmStatus=1, alongside the
     * alarmType string.
     */
    @FormUrlEncoded
    @POST("/api")
    Flowable<Object> updateAlarmStatus(@Field("ver") String version, @Field("method") String method, @Field("token") String token, @Field("imei") String imei, @Field("alarmType") String alarmType, @Field("alarmStatus") int alarmStatus, @Field("sign") String sign);

    /**
     * A read that still uses a form POST, so its arguments go in the body while the reply is
     * decoded as a list of members.
     */
    @FormUrlEncoded
    @POST("/api")
    Flowable<List<MemberBean>> getMembers(@Field("ver") String version, @Field("method") String method, @Field("token") String token, @Field("imei") String imei, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("/api")
    Flowable<Object> updateAccount(@Field("ver") String version, @Field("method") String method, @Field("token") String token, @Field("code") String verifyCode, @Field("phone") String phone, @Field("sign") String sign);

    @GET("/api")
    Flowable<List<FenceBean>> getFences(@Query("ver") String version, @Query("method") String method, @Query("token") String token, @Query("imei") String imei, @Query("sign") String sign);

    /**
     * days, type, startTime and endTime are sent exactly as the caller formats them; no conversion
     * happens in this contract.
     */
    @FormUrlEncoded
    @POST("/api")
    Flowable<Object> setTimeRange(@Field("ver") String version, @Field("method") String method, @Field("token") String token, @Field("imei") String imei, @Field("days") String days, @Field("type") String type, @Field("startTime") String startTime, @Field("endTime") String endTime, @Field("sign") String sign);

    /**
     * setClassSchedule sends days, indexs and type. updateClassSchedules, further down, adds
     * startTime, endTime and oldDays to the same set.
     */
    @FormUrlEncoded
    @POST("/api")
    Flowable<Object> setClassSchedule(@Field("ver") String version, @Field("method") String method, @Field("token") String token, @Field("imei") String imei, @Field("days") String days, @Field("indexs") String indexs, @Field("type") String type, @Field("sign") String sign);

    @FormUrlEncoded
    @POST
    Flowable<Object> postCardInfo(@Url String serverUrl, @Field("imei") String imei, @Field("name") String name, @Field("number_id") String simNumber, @Field("token") String token, @Field("type") int accountType, @Field("sign") String sign);

    /**
     * The reply body is decoded as a Boolean, and this call carries no token, only imei, the
     * account type and sign.
     */
    @GET
    Flowable<Boolean> checkBindStatus(@Url String serverUrl, @Query("imei") String imei, @Query("type") int accountType, @Query("sign") String sign);


    /**
     * Needs no token: the phone and the verification code identify the user, and the reply is
     * decoded as a String.
     */
    @FormUrlEncoded
    @POST("/api")
    Flowable<String> resetPasswordWithCode(@Field("ver") String version, @Field("method") String method, @Field("phone") String phone, @Field("password") String password, @Field("code") String verifyCode, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("/api")
    Flowable<Object> unbindDevice(@Field("ver") String version, @Field("method") String method, @Field("token") String token, @Field("imei") String imei, @Field("sign") String sign);

    /**
     * deviceIds goes out as one field named imeis, so any set of device ids must already be
     * combined into a single string by the caller.
     */
    @FormUrlEncoded
    @POST("/api")
    Flowable<Object> addContact(@Field("ver") String version, @Field("method") String method, @Field("token") String token, @Field("name") String name, @Field("phone") String phone, @Field("imeis") String deviceIds, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("/api")
    Flowable<Object> removeMember(@Field("ver") String version, @Field("method") String method, @Field("token") String token, @Field("imei") String imei, @Field("memberId") String memberId, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("/api")
    Flowable<Object> submitFeedback(@Field("ver") String version, @Field("method") String method, @Field("token") String token, @Field("opinionContent") String content, @Field("type") String type, @Field("sign") String sign);

    /**
     * babyName is sent as name and gender as sex; the Java names differ from the wire names.
     */
    @FormUrlEncoded
    @POST("/api")
    Flowable<Object> updateBabyProfile(@Field("ver") String version, @Field("method") String method, @Field("token") String token, @Field("imei") String imei, @Field("name") String babyName, @Field("sex") String gender, @Field("sign") String sign);

    @GET("/api")
    Flowable<BabyInfoBean> getBabyInfo(@Query("ver") String version, @Query("method") String method, @Query("token") String token, @Query("imei") String imei, @Query("sign") String sign);

    /**
     * Sends only the phone number with ver, method and sign, and no token, since it is used before
     * any session exists.
     */
    @GET("/api")
    Flowable<String> getCaptcha(@Query("ver") String version, @Query("method") String method, @Query("phone") String phone, @Query("sign") String sign);

    @GET("/api")
    Flowable<String> requestPhoneChange(@Query("ver") String version, @Query("method") String method, @Query("token") String token, @Query("newPhone") String newPhone, @Query("sign") String sign);

    /**
     * Uses its own path with no method, token or sign. The leading slash makes the full URL the
     * proxy's scheme and host followed by /tiho/apk/api/update, and apkName and apkVer select the
     * package.
     */
    @GET("/tiho/apk/api/update")
    Flowable<UpdateInfo> checkAppUpdate(@Query("apkVer") String version, @Query("apkName") String apkName);

    @GET("/api")
    Flowable<List<BindDeviceBean>> getBoundDevices(@Query("ver") String version, @Query("method") String method, @Query("token") String token, @Query("phone") String phoneNumber, @Query("sign") String sign);

    /**
     * Same shape as resetPasswordWithCode; only the method value the caller passes decides whether
     * the server registers or resets.
     */
    @FormUrlEncoded
    @POST("/api")
    Flowable<String> registerWithPasswordCode(@Field("ver") String version, @Field("method") String method, @Field("phone") String phone, @Field("password") String password, @Field("code") String verifyCode, @Field("sign") String sign);

    /**
     * Checks a code for a phone without a token and emits an untyped reply.
     */
    @FormUrlEncoded
    @POST("/api")
    Flowable<Object> validateCaptcha(@Field("ver") String version, @Field("method") String method, @Field("phone") String phone, @Field("code") String verifyCode, @Field("sign") String sign);

    @GET("/api")
    Flowable<List<SecurityBean>> getSecuritySettings(@Query("ver") String version, @Query("method") String method, @Query("token") String token, @Query("imei") String imei, @Query("sign") String sign);

    @GET("/api")
    Flowable<MobileDisturbBean> getMobileDisturb(@Query("ver") String version, @Query("method") String method, @Query("token") String token, @Query("imei") String imei, @Query("sign") String sign);

    /**
     * gradeId and classId are sent together for the device given by imei.
     */
    @FormUrlEncoded
    @POST("/api")
    Flowable<Object> updateClass(@Field("ver") String version, @Field("method") String method, @Field("token") String token, @Field("imei") String imei, @Field("gradeId") String gradeId, @Field("classId") String classId, @Field("sign") String sign);


    /**
     * Paged like getAlarms, with int pageNum and pageSize in the query string.
     */
    @GET("/api")
    Flowable<List<TemperatureBean>> getTemperatures(@Query("ver") String version, @Query("method") String method, @Query("token") String token, @Query("imei") String imei, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize, @Query("sign") String sign);

    /**
     * Shares every parameter with getLastInstruction, so the server operation depends on the
     * method value the caller passes.
     */
    @GET("/api")
    Flowable<InstructionBean> getInstruction(@Query("ver") String version, @Query("method") String method, @Query("token") String token, @Query("imei") String imei, @Query("sign") String sign);


    /**
     * stealthStatus is sent as a String exactly as given.
     */
    @FormUrlEncoded
    @POST("/api")
    Flowable<Object> setStealthMode(@Field("ver") String version, @Field("method") String method, @Field("token") String token, @Field("imei") String imei, @Field("stealthStatus") String stealthStatus, @Field("sign") String sign);

    /**
     * The longer sendInstruction overload, adding param and instructionId to the five shared
     * fields.
     */
    @FormUrlEncoded
    @POST("/api")
    Flowable<Object> sendInstruction(@Field("ver") String version, @Field("method") String method, @Field("token") String token, @Field("imei") String imei, @Field("param") String param, @Field("instructionId") String instructionId, @Field("sign") String sign);

    /**
     * sign is the third parameter here and refreshToken the last, unlike the usual order, so
     * positional callers must follow this signature.
     */
    @FormUrlEncoded
    @POST("/api")
    Flowable<Object> logout(@Field("ver") String version, @Field("method") String method, @Field("sign") String sign, @Field("token") String token, @Field("refreshToken") String refreshToken);

    @FormUrlEncoded
    @POST("/api")
    Flowable<Object> submitApplication(@Field("ver") String version, @Field("method") String method, @Field("token") String token, @Field("imei") String imei, @Field("phone") String phone, @Field("applicantName") String applicantName, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("/api")
    Flowable<List<BindBean>> getBindList(@Field("ver") String version, @Field("method") String method, @Field("token") String token, @Field("sign") String sign);

    @GET("/api")
    Flowable<List<RefuseBean>> getRefuseList(@Query("ver") String version, @Query("method") String method, @Query("token") String token, @Query("sign") String sign);

    /**
     * status and applyId are both Strings and are matched by position, so their order at the call
     * site decides which value is sent under which name.
     */
    @FormUrlEncoded
    @POST("/api")
    Flowable<Object> handleApply(@Field("ver") String version, @Field("method") String method, @Field("token") String token, @Field("status") String status, @Field("applyId") String applyId, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("/api")
    Flowable<Object> againApply(@Field("ver") String version, @Field("method") String method, @Field("token") String token, @Field("applyId") String applyId, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("/api")
    Flowable<Object> deleteApply(@Field("ver") String version, @Field("method") String method, @Field("token") String token, @Field("applyId") String applyId, @Field("sign") String sign);

    /**
     * A read done by form POST that decodes a single AdminBean for the given imei.
     */
    @FormUrlEncoded
    @POST("/api")
    Flowable<AdminBean> getAdminInfo(@Field("ver") String version, @Field("method") String method, @Field("token") String token, @Field("imei") String imei, @Field("sign") String sign);

    /**
     * Same five values as checkPhone below, but sent as a form body, whereas checkPhone puts them
     * in the query string.
     */
    @FormUrlEncoded
    @POST("/api")
    Flowable<Object> checkPhoneRegistered(@Field("ver") String version, @Field("method") String method, @Field("token") String token, @Field("phone") String phoneNumber, @Field("sign") String sign);

    @GET("/api")
    Flowable<Object> checkPhone(@Query("ver") String version, @Query("method") String method, @Query("token") String token, @Query("phone") String phoneNumber, @Query("sign") String sign);

    /**
     * Targets /v2/api on the proxy's host instead of /api, and invl is passed through as the
     * caller's string.
     */
    @FormUrlEncoded
    @POST("/v2/api")
    Flowable<Object> setReportInterval(@Field("ver") String version, @Field("method") String method, @Field("token") String token, @Field("imei") String imei, @Field("invl") String invl, @Field("sign") String sign);

    @GET("/api")
    Flowable<InstructionBean> getLastInstruction(@Query("ver") String version, @Query("method") String method, @Query("token") String token, @Query("imei") String imei, @Query("sign") String sign);

    @FormUrlEncoded
    @POST("/api")
    Flowable<Object> submitFormFields(@FieldMap Map<String,String> fields);

    /**
     * The parameters put token before method, unlike its neighbours; the wire names are
     * unaffected, but positional callers must pass token second.
     */
    @FormUrlEncoded
    @POST("/api")
    Flowable<Object> deleteFence(@Field("ver") String version, @Field("token") String token, @Field("method") String method, @Field("geozoneId") String geozoneId, @Field("imei") String imei, @Field("sign") String sign);

    @GET("/api")
    Flowable<List<PhoneListBean>> getPhoneList(@Query("ver") String version, @Query("method") String method, @Query("token") String token, @Query("sign") String sign);

    /**
     * startTime and endTime come right after version, before method, so positional arguments must
     * follow this order.
     */
    @GET("/api")
    Flowable<List<FootstepsBean>> getFootsteps(@Query("ver") String version, @Query("startTime") String startTime, @Query("endTime") String endTime, @Query("method") String method, @Query("token") String token, @Query("imei") String imei, @Query("sign") String sign);

    @GET("/api")
    Flowable<List<AlarmSettingBean>> getAlarmSettings(@Query("ver") String version, @Query("method") String method, @Query("token") String token, @Query("imei") String imei, @Query("sign") String sign);


    /**
     * A /v2/api list read done with a form POST, so imei and token travel in the body.
     */
    @FormUrlEncoded
    @POST("/v2/api")
    Flowable<List<SchoolBean>> getSchools(@Field("ver") String version, @Field("method") String method, @Field("token") String token, @Field("imei") String imei, @Field("sign") String sign);

    /**
     * Sends the page index as currentPage and both paging values as Strings, e.g. "1" and "20",
     * where getAlarms uses int pageNum.
     */
    @GET("/api")
    Flowable<List<AlarmBean>> getAlarmsPaged(@Query("ver") String version, @Query("method") String method, @Query("token") String token, @Query("imei") String imei, @Query("currentPage") String pageNum, @Query("pageSize") String pageSize, @Query("sign") String sign);

    /**
     * Fifteen String parameters, with sign fourth and guardianName sent as guardian; since every
     * argument is a String, an out-of-order call compiles and sends values under the wrong names.
     */
    @FormUrlEncoded
    @POST("/v2/api")
    Flowable<Object> addStudent(@Field("ver") String version, @Field("method") String method, @Field("token") String token, @Field("sign") String sign, @Field("schoolId") String schoolId, @Field("name") String name, @Field("sex") String sex, @Field("classId") String classId, @Field("cardNo") String cardNo, @Field("imei") String imei, @Field("bindType") String bindType, @Field("sim") String sim, @Field("studentNumber") String studentNumber, @Field("guardian") String guardianName, @Field("guardianPhone") String guardianPhone);

    /**
     * Identical to addStudent except that studentId is inserted after schoolId, which shifts every
     * later positional argument by one.
     */
    @FormUrlEncoded
    @POST("/v2/api")
    Flowable<Object> updateStudent(@Field("ver") String version, @Field("method") String method, @Field("token") String token, @Field("sign") String sign, @Field("schoolId") String schoolId, @Field("studentId") String studentId, @Field("name") String name, @Field("sex") String sex, @Field("classId") String classId, @Field("cardNo") String cardNo, @Field("imei") String imei, @Field("bindType") String bindType, @Field("sim") String sim, @Field("studentNumber") String studentNumber, @Field("guardian") String guardianName, @Field("guardianPhone") String guardianPhone);

    @GET("/api")
    Flowable<List<MessageBean>> getMessages(@Query("ver") String version, @Query("method") String method, @Query("token") String token, @Query("imei") String imei, @Query("sign") String sign);

    @GET("/api")
    Flowable<List<StudentCardSettingListBean>> getStudentCardSettings(@Query("ver") String version, @Query("method") String method, @Query("token") String token, @Query("imei") String imei, @Query("sign") String sign);

    /**
     * Adds startTime, endTime and oldDays to setClassSchedule's fields, all sent as Strings in one
     * form body.
     */
    @FormUrlEncoded
    @POST("/api")
    Flowable<Object> updateClassSchedules(@Field("ver") String version, @Field("method") String method, @Field("token") String token, @Field("imei") String imei, @Field("days") String days, @Field("indexs") String indexs, @Field("type") String type, @Field("startTime") String startTime, @Field("endTime") String endTime, @Field("oldDays") String oldDays, @Field("sign") String sign);
}
