/*
 * Shows a child's profile, loaded for the stored token and imei, and lets the user change photo,
 * nickname, name, gender, phone and class. Presenter requests run asynchronously and answer
 * through the view callbacks below, which dismiss the shared WaitingDialog and usually reload the
 * profile so the screen and babyInfo match the server. Edits take one of three routes: child
 * screens started for result (codes 1 to 3), dialogs (gender, class change, grade and class), or
 * the photo flow in which the switch treats 4001 as an album pick, 4002 as a camera shot and 4003
 * as a crop ready to upload. Permission subscriptions collect in disposables, which onDestroy
 * clears.
 */
package com.fennovel.hddparent.pages.main.mine.info;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fennovel.common.base.BaseActivity;
import com.fennovel.common.widget.TitleBar;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.base.dialog.BaseDialog;
import com.fennovel.hddparent.pages.dialog.ClassChangeDialog;
import com.fennovel.hddparent.pages.dialog.GenderChooseDialog;
import com.fennovel.hddparent.pages.dialog.GradeClassSetDialog;
import com.fennovel.hddparent.pages.dialog.PermissionDialog;
import com.fennovel.hddparent.pages.dialog.WaitingDialog;
import com.fennovel.hddparent.pages.dialog.WarningDialog;
import com.fennovel.hddparent.pages.entity.BabyInfoBean;
import com.fennovel.hddparent.pages.entity.GradeChildeBean;
import com.fennovel.hddparent.tools.helper.ProfilePictureHelper;
import com.fennovel.hddparent.tools.observer.info.InfoObservable;
import com.fennovel.hddparent.tools.utils.FileUtil;
import com.fennovel.hddparent.tools.utils.ToastUtil;
import com.fennovel.hddparent.view.BarButtonView;
import com.orhanobut.hawk.Hawk;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle3.LifecycleTransformer;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 宝贝信息界面
 * */
public class BabyInformationActivity extends BaseActivity<BabyInformationPresenter> implements IBabyInformationView, GenderChooseDialog.IOnGenderItemClickListener {

    @BindView(R.id.rl_mine_baby_information_profile_picture)
    public RelativeLayout rlMineBabyInformationProfilePicture;
    @BindView(R.id.bbv_mine_baby_information_nickname)
    public BarButtonView bbvMineBabyInformationNickname;
    @BindView(R.id.bbv_mine_baby_information_name)
    public BarButtonView bbvMineBabyInformationName;
    @BindView(R.id.bbv_mine_baby_information_gender)
    public BarButtonView bbvMineBabyInformationGender;
    @BindView(R.id.bbv_mine_baby_information_phone_number)
    public BarButtonView bbvMineBabyInformationPhoneNumber;

    @BindView(R.id.civ_mine_baby_information_profile_picture)
    public CircleImageView civMineBabyInformationProfilePicture;
    @BindView(R.id.iv_mine_baby_information_next)
    public AppCompatImageView ivMineBabyInformationNext;

    @BindView(R.id.fl_mine_baby_information_profile_picture)
    public FrameLayout flMineBabyInformationProfilePicture;
    @BindView(R.id.fl_mine_baby_information_phone)
    public FrameLayout flMineBabyInformationPhone;
    @BindView(R.id.bbv_mine_baby_information_school)
    public BarButtonView bbvMineBabyInformationSchool;
    @BindView(R.id.bbv_mine_baby_information_class)
    public BarButtonView bbvMineBabyInformationClass;
    @BindView(R.id.ll_mine_baby_information_school)
    public LinearLayout llMineBabyInformationSchool;
    @BindView(R.id.ll_mine_baby_information_msg)
    public LinearLayout llMineBabyInformationMsg;


    /**
     * 昵称
     * */
    public String nickName;
    /**
     * 性别
     * */
    public String sex;
    /**
     * 手机号码
     * */
    public String phoneNumber;

    /**
     * 图像帮助类
     * */
    public ProfilePictureHelper profilePictureHelper;
    /**
     * 相片选择器
     * */
    public BaseDialog profilePictureDialog;

    /**
     * Read from Hawk in initView and passed unchanged to every presenter call; nothing here checks
     * them for null.
     */
    public String imei;
    public String token;

    /**
     * Set only by fillBabyInfo, so it stays null until the first non-null load; the name and
     * grade/class updates read every other student field from it.
     */
    public BabyInfoBean babyInfo;

    // 订阅容器
    public CompositeDisposable disposables = new CompositeDisposable();


    @Override
    public BabyInformationPresenter createPresenter() {
        return new BabyInformationPresenter();
    }

    @Override
    public int getRootLayoutResID() {
        return R.layout.activity_baby_information;
    }

    @Override
    public boolean isBarDarkFont() {
        return true;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        titleBar.setTitleText(R.string.activity_baby_information_title);
    }

    @Override
    public void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        token = Hawk.get("token");
        imei = Hawk.get("imei");

        // Limits the nickname value shown at the end of the row to 10 ems.
        bbvMineBabyInformationNickname.getEndTextView().setMaxEms(10);
        // Created before any listener can start the photo flow, since the permission callbacks and
        // crop steps all go through it.
        profilePictureHelper = new ProfilePictureHelper(this);

        loadBabyInformation();
    }

    /**
     * Shows the waiting dialog before the request; onBabyInfoLoaded or one of the error callbacks
     * dismisses it.
     */
    public final void loadBabyInformation(){
        WaitingDialog.getInstance().showWaitingDialog(this,getResources().getString(R.string.dialog_waiting_loading_baby_information));
        mPresenter.loadStudentByImei(token, imei);

    }

    @Override
    public void setListener() {

        //头像更换对话框
        setOnClick(rlMineBabyInformationProfilePicture,view -> {
            showProfilePictureDialog();
        });

        //昵称跳转
        setOnClick(bbvMineBabyInformationNickname,view -> {
            // Request code 1 matches the nickname case in onActivityResult; the current nickname
            // is passed so the child screen can start from it.
            Intent intent = new Intent(this, BabyNameActivity.class);
            intent.putExtra("com.zhonghuahe.moonparent.name",nickName);
            startActivityForResult(intent,1);
        });

        //名字修改
        setOnClick(bbvMineBabyInformationName,view -> {
            Intent intent = new Intent(BabyInformationActivity.this, BabyStudentNameActivity.class);
            // babyInfo is read when the row is tapped, so the name shown to the child screen is
            // the one from the last load.
            intent.putExtra("com.zhonghuahe.moonparent.name",babyInfo.getStudentName());
            // Request code 3 leads to an updateStudent call in onActivityResult rather than a
            // local text update.
            startActivityForResult(intent,3);
        });


        //性别选择
        setOnClick(bbvMineBabyInformationGender,view -> {
            showGenderDialog();
        });

        //电话号码修改
        setOnClick(bbvMineBabyInformationPhoneNumber,view -> {
            //进入手机号码输入
            Intent intent = new Intent(BabyInformationActivity.this, BabyPhoneNumberActivity.class);
            //传入电话字符串
            intent.putExtra("com.zhonghuahe.moonparent.phone",phoneNumber);
            //跳转到修改手机号码输入
            this.startActivityForResult(intent,2);
        });

        // The class row first fetches the class list; onClassesLoaded then dismisses the wait and
        // opens the change dialog.
        setOnClick(bbvMineBabyInformationClass, view -> {
            WaitingDialog.getInstance().showWaitingDialog(BabyInformationActivity.this, getString(R.string.all_loading_data_wait));
            mPresenter.loadClassByImei(token, imei);
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, including a user cancel, ends here for every request
        // code, so none of the cases below run.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            //昵称更改结果
            case 1:
                if (data != null) {
                    nickName = data.getStringExtra("com.zhonghuahe.moonparent.name");
                    // Only the local field and row change here; the new nickname is not sent to
                    // the presenter from this screen.
                    bbvMineBabyInformationNickname.setEndText(nickName);
                }
                break;
            case 2:
                //更改结果
                if (data != null) {
                    phoneNumber = data.getStringExtra("com.zhonghuahe.moonparent.phone");
                    bbvMineBabyInformationPhoneNumber.setEndText(phoneNumber);
                    // 重新加载资料，让 babyInfo 带上新值（学生姓名保存时整条发回）
                    mPresenter.loadStudentByImei(token, imei);
                }
                break;
            case 3:
                if (data != null) {
                    String name = data.getStringExtra("com.zhonghuahe.moonparent.name");
                    // The waiting dialog is shown with an empty message for the save.
                    WaitingDialog.getInstance().showWaitingDialog(this, "");
                    // Sends the whole student record back with only the name replaced; every other
                    // field comes from the cached babyInfo and "ID" is passed as a literal.
                    mPresenter.updateStudent(token, babyInfo.getSchoolId(), babyInfo.getStudentId(), name, babyInfo.getSex(), babyInfo.getClassId(), imei, "ID", babyInfo.getSim(), babyInfo.getStudentNumber(),babyInfo.getGuardian(),babyInfo.getGuardianPhone());
                }
                break;
            //相册选图结果,进行裁剪
            case 4001:
                if (data == null) {
                    return;
                }
                // For an album pick the chosen image's Uri is in the returned Intent's data.
                profilePictureHelper.startCrop(data.getData());
                break;
            //拍照结果,进行裁剪
            case 4002:
                // A camera result brings no Uri in the Intent, so the crop starts from the source
                // Uri the helper holds for the shot.
                Uri imageUri = profilePictureHelper.getSourceUri();
                profilePictureHelper.startCrop(imageUri);
                break;
            //裁剪结果,上传头像
            case 4003:
                Uri uri = data.getData();
                if(uri == null){
                    ToastUtil.showShort(getString(R.string.activity_baby_information_not_pic));
                   return;
                }
                // The name and bytes are both read from the cropped Uri; an empty name falls back
                // to a fixed file name, while null bytes stop the upload with a toast.
                String fileName = FileUtil.getFileName(BabyInformationActivity.this,uri);
                byte[] bytes = FileUtil.readUriBytes(BabyInformationActivity.this, uri);
                if(TextUtils.isEmpty(fileName)){
                    fileName = "profile_picture.jpg";
                }
                if(bytes == null){
                    ToastUtil.showShort(getString(R.string.activity_baby_information_not_pic));
                   return;
                }
                WaitingDialog.getInstance().showWaitingDialog(this,getResources().getString(R.string.dialog_waiting_update_profile_picture));
                // On success onUploadSuccess keeps the waiting dialog open and reloads the
                // profile, so the new photo appears only after that reload.
                mPresenter.uploadPhoto(token, imei, fileName, bytes);
                break;
            default:
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing pending permission subscriptions here keeps their callbacks from opening
        // dialogs or starting the camera or album after the activity is gone.
        disposables.clear();
        // The permission, warning and gender dialogs are shared singletons, so they are dismissed
        // here rather than left showing after this activity ends.
        PermissionDialog.getInstance().dismiss();
        //警告对话框
        WarningDialog.getInstance().dismiss();
        //性别选择框
        GenderChooseDialog.get().dismiss();
        //图片选择框
        if (profilePictureDialog != null) {
            profilePictureDialog.dismiss();
            profilePictureDialog = null;
        }
    }

    /**
     * 申请相机权限并且根据业务不同执行不同的操作
     * */
    public final void requestCameraPermission(){
        // With requestEachCombined a single Permission reports the combined outcome: granted only
        // if all requested permissions are granted, rationale true if any was denied without
        // "don't ask again".
        Disposable subscribe = new RxPermissions(BabyInformationActivity.this)
                .requestEachCombined(Manifest.permission.CAMERA
                ).subscribe(permission -> {
            if (permission.granted) {
                    profilePictureHelper.takePhoto();
            } else if (permission.shouldShowRequestPermissionRationale) {
                //没有彻底拒绝,再次申请
                showCameraPermissionDialog();
            } else {
                //已经彻底拒绝,弹窗提醒用户去应用市场将权限开启
                WarningDialog.getInstance().showWarningDialog(BabyInformationActivity.this,
                        getResources().getString(R.string.dialog_permission_warning_read_and_write_and_camera));
            }
        });
        disposables.add(subscribe);
    }

    /**
     * 请求相册权限并且根据业务的不同执行不同的操作
     * */
    public final void requestAlbumPermission() {
        // Android 13 起存储权限不再授予；系统相册选图本不需要权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            profilePictureHelper.pickImage();
            return;
        }
        // Both storage permissions are requested together, so the album opens only when both are
        // granted.
        Disposable subscribe = new RxPermissions(BabyInformationActivity.this)
                .requestEachCombined(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(permission -> {
                    if (permission.granted) {
                            profilePictureHelper.pickImage();
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        //没有彻底拒绝,再次申请
                        showAlbumPermissionDialog();
                    } else {
                        //已经彻底拒绝,弹窗提醒用户去应用市场将权限开启
                        WarningDialog.getInstance().showWarningDialog(BabyInformationActivity.this,
                                getResources().getString(R.string.dialog_permission_warning_read_and_write_album));
                    }
                });
        disposables.add(subscribe);
    }

    @Override
    public void onGenderSelected(BaseDialog dialog, String newSex) {
        //进行网络请求
        WaitingDialog.getInstance().showWaitingDialog(this,getResources().getString(R.string.dialog_waiting_refresh_data));
        // The request is sent before the dialog is dismissed; its outcome arrives through the view
        // callbacks, such as onSexUpdated.
        mPresenter.updateSexByImei(token,imei, newSex);

        // The dialog is closed right after the request is sent, not when the result arrives.
        dialog.dismiss();
    }


    public final void showProfilePictureDialog(){
        // Each call builds a new dialog and overwrites this field, so onDestroy dismisses only the
        // most recently created one.
        profilePictureDialog = new BaseDialog.Builder(this)
                .setContentView(R.layout.dialog_profile_picture)
                .applyDefaultStyle()
                .setCancelable(true)
                .setOnClickListener(R.id.tv_profile_picture_form_album,((baseDialog, clickViewId) -> {
                    // The permission request is started first, then the chooser closes; the album
                    // opens only after the request's result arrives.
                    requestAlbumPermission();
                    baseDialog.dismiss();
                }))
                .setOnClickListener(R.id.tv_profile_picture_take_photo, (baseDialog, clickViewId) -> {
                    requestCameraPermission();
                    baseDialog.dismiss();
                })
                .setOnClickListener(R.id.tv_profile_picture_cancel, (baseDialog, clickViewId) -> baseDialog.dismiss())
                .show();
    }

    /**
     * 显示性别选择框
     * */
    public final void showGenderDialog(){
        // The current sex is passed in, and this activity receives the choice in onGenderSelected.
        GenderChooseDialog.get().show(this,sex,this);
    }

    /**
     * 相机权限拒绝后对话框提醒用户开启权限
     * */
    public final void showCameraPermissionDialog(){
        // The first listener cancels the dialog; the second requests the permission again, then
        // dismisses the dialog.
        PermissionDialog.getInstance().show(this,getResources().getString(R.string.dialog_permission_upload_profile_picture_by_use_camera_and_read_and_write), (dialog, which) -> dialog.cancel(), (dialog, which) -> {
            requestCameraPermission();
            dialog.dismiss();
        });
    }

    /**
     * 相册权限被拒绝后对话框提醒用户开启权限
     * */
    public final void showAlbumPermissionDialog(){
        // Same pattern as the camera dialog: cancel on one button, re-request storage access on
        // the other.
        PermissionDialog.getInstance().show(this,getResources().getString(R.string.dialog_permission_upload_profile_picture_by_use_album), (dialog, which) -> dialog.cancel(), (dialog, which) -> {
            requestAlbumPermission();
            dialog.dismiss();
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public <T> LifecycleTransformer<T> bindLifecycle() {
        // Returns RxLifecycle's bindToLifecycle transformer, which ends a stream at the lifecycle
        // event opposite the one during which it was subscribed.
        return bindToLifecycle();
    }

    @Override
    public void onBabyInfoLoaded(BabyInfoBean data) {
        WaitingDialog.getInstance().dismiss();
        // 如果为空调用填充空信息的方法
        if (data == null) {
            ToastUtil.showShort(getResources().getString(R.string.activity_baby_information_null_information));
            setEditable(false);
            return;
        }
        setEditable(true);
        // 将得到的数据填充进控件
        fillBabyInfo(data);
        // Observers are told to reset only after the new data is on screen; a null load skips
        // this.
        InfoObservable.get().notifyInfoReset();
    }

    @Override
    public void onUploadSuccess() {
        // The dialog stays up with a success message while the profile reloads; onBabyInfoLoaded
        // then dismisses it.
        WaitingDialog.getInstance().setMessage(getResources().getString(R.string.dialog_waiting_upload_success));
        mPresenter.loadStudentByImei(token, imei);
    }

    @Override
    public void onUploadFailed(int errorCode, String errorMsg) {
        WaitingDialog.getInstance().dismiss();
        ToastUtil.showShort(getResources().getString(R.string.activity_baby_information_upload_failed)+errorMsg);
    }

    @Override
    public void onClassesLoaded(List<GradeChildeBean> gradeBean) {
        WaitingDialog.getInstance().dismiss();
        showClassChangeDialog(gradeBean);
    }

    public void showClassChangeDialog(List<GradeChildeBean> gradeBean) {
        // The chosen class is used only when both grade and class ids are non-empty; an empty id
        // shows a toast and sends nothing.
        ClassChangeDialog.get().show(this, gradeBean, (gradeId, classId, className) -> {
            if (TextUtils.isEmpty(gradeId) || TextUtils.isEmpty(classId)) {
                ToastUtil.showShort(getString(R.string.error_empty_grade_or_class_id));
                return;
            }
            WaitingDialog.getInstance().showWaitingDialog(this, getString(R.string.activity_baby_information_change_ing));
            // Updates the class through its own presenter call; onClassUpdated then shows the
            // returned name and reloads the profile.
            mPresenter.updateClass(token, imei, gradeId, classId, className);
        });
    }

    @Override
    public void onClassUpdated(String newClassName) {
        WaitingDialog.getInstance().dismiss();
        // The row shows the new class name at once, before the reload's fillBabyInfo writes the
        // server value.
        bbvMineBabyInformationClass.setEndText(newClassName);
        InfoObservable.get().notifyInfoReset();
        mPresenter.loadStudentByImei(token, imei);
        ToastUtil.showShort(getString(R.string.activity_baby_info_modify_success));
    }

    @Override
    public void onGradeClassesLoaded(List<GradeChildeBean> gradeBeans) {
        WaitingDialog.getInstance().dismiss();
        showGradeClassDialog(gradeBeans);
    }

    public void showGradeClassDialog(List<GradeChildeBean> gradeBeans) {
        // Like the class dialog, an empty grade or class id shows a toast and sends nothing;
        // gradeId is only checked, and only classId goes into the request.
        GradeClassSetDialog.get().showDialog(this, gradeBeans, (gradeId, gradeName, classId, className) -> {
            if (TextUtils.isEmpty(gradeId) || TextUtils.isEmpty(classId)) {
                ToastUtil.showShort(getString(R.string.error_empty_grade_or_class_id));
                return;
            }
            WaitingDialog.getInstance().showWaitingDialog(this, getString(R.string.activity_baby_information_change_ing));
            // Resends the whole cached student record with only the class id changed.
            mPresenter.updateStudent(token, babyInfo.getSchoolId(), babyInfo.getStudentId(), babyInfo.getStudentName(), babyInfo.getSex(), classId, imei, "ID", babyInfo.getSim(), babyInfo.getStudentNumber(),babyInfo.getGuardian(),babyInfo.getGuardianPhone());
        });
    }
    /**
     * 网络请求出错
     * @param errorCode
     * @param responseMsg
     * */
    @Override
    public void onRequestError(int errorCode, String responseMsg) {
        WaitingDialog.getInstance().dismiss();
        ToastUtil.showShort(responseMsg);
    }

    @Override
    public void onSexUpdated(String newSex) {
        // Storing the new value means the next gender dialog opens with it selected.
        sex = newSex;
        bbvMineBabyInformationGender.setEndText(newSex);
        WaitingDialog.getInstance().dismiss();
        // The row already shows the new value; the reload refreshes babyInfo so later full-record
        // updates carry the new sex.
        mPresenter.loadStudentByImei(token, imei);
        ToastUtil.showShort(getResources().getString(R.string.activity_baby_information_modify_success));
    }

    @Override
    public void onSetError(int errorCode, String errorMsg) {
        WaitingDialog.getInstance().dismiss();
        ToastUtil.showShort(errorMsg);
    }

    @Override
    public void onModifyFailed(int errorCode, String errorMsg) {
        WaitingDialog.getInstance().dismiss();
        ToastUtil.showShort(getResources().getString(R.string.activity_baby_information_modify_failed)+errorMsg);
    }

    public void fillBabyInfo(BabyInfoBean babyInfoBean) {
        // These fields feed the child screens and the gender dialog, so later edits start from the
        // last loaded values.
        this.babyInfo = babyInfoBean;
        nickName = babyInfoBean.getNickName();
        sex = babyInfoBean.getSex();
        phoneNumber = babyInfoBean.getSim();

        String imagePath = babyInfoBean.getPhotoAddr();
        // The placeholder shows while the image loads and the error drawable if it fails; an empty
        // photo address loads the default drawable directly instead of a Uri, so no request is
        // made.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.img_loading)
                .error(R.drawable.icon_profile_picture_list);
        Glide.with(this)
                .asBitmap()
                .apply(options)
                .load(TextUtils.isEmpty(imagePath) ? R.drawable.icon_profile_picture_list : Uri.parse(imagePath))
                .into(civMineBabyInformationProfilePicture);
        bbvMineBabyInformationName.setEndText(babyInfoBean.getStudentName());
        // An empty nickname shows the shared "unset" hint instead of a blank row; the phone row
        // below does the same.
        bbvMineBabyInformationNickname.setEndText(TextUtils.isEmpty(nickName) ? getResources().getString(R.string.all_unset_hint_text) : nickName);
        bbvMineBabyInformationGender.setEndText(babyInfoBean.getSex());
        bbvMineBabyInformationPhoneNumber.setEndText(TextUtils.isEmpty(phoneNumber) ? getResources().getString(R.string.all_unset_hint_text) : phoneNumber);
        bbvMineBabyInformationSchool.setEndText(babyInfoBean.getSchoolName());
        bbvMineBabyInformationClass.setEndText(babyInfoBean.getClassName());
    }

    /**
     * Covers only these four rows. The other rows keep their own clickable state.
     */
    public final void setEditable(boolean editable) {
        rlMineBabyInformationProfilePicture.setClickable(editable);
        bbvMineBabyInformationName.setClickable(editable);
        bbvMineBabyInformationNickname.setClickable(editable);
        bbvMineBabyInformationGender.setClickable(editable);
    }

    /**
     * 网络请求失败
     */
    @Override
    public void onNetworkError(int errorCode, String responseMsg) {
        // Shows the message before dismissing the wait; the other error callbacks do the same two
        // steps in the opposite order.
        ToastUtil.showShort(responseMsg);
        WaitingDialog.getInstance().dismiss();
    }


    @Override
    public void onQueryError(int errorCode,String errorMsg) {
        WaitingDialog.getInstance().dismiss();
        ToastUtil.showShort(errorMsg);
    }

    @Override
    public void onSaveError(int errorCode, String errorMsg) {
        WaitingDialog.getInstance().dismiss();
        ToastUtil.showShort(errorMsg);
    }

}
