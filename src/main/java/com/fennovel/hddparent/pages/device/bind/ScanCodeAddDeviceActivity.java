/*
 * Screen that scans a QR code with the camera, extracts an IMEI and binds that device to the
 * account. The camera preview follows onStart and onStop. Recognition stops while a bind request
 * runs and restarts after a failure, a dialog close or an unusable scan. onScanQRCodeSuccess
 * stores the IMEI in a field that the bind callbacks and the application request read later.
 * Failure code 10030 opens a BindingTipsDialog whose confirm sends a bind application through
 * ScanCodeAddDevicePresenter, and a link leads to manual entry.
 */
package com.fennovel.hddparent.pages.device.bind;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.fennovel.common.base.BaseActivity;
import com.fennovel.common.enums.StatusBarMode;
import com.fennovel.common.enums.TopBarType;
import com.fennovel.common.utils.ActivityUtils;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.base.dialog.BaseDialog;
import com.fennovel.hddparent.pages.device.studentinfo.DeviceStudentInfoActivity;
import com.fennovel.hddparent.pages.dialog.BindingTipsDialog;
import com.fennovel.hddparent.pages.main.MainActivity;
import com.fennovel.hddparent.tools.CRequest;
import com.fennovel.hddparent.tools.observer.info.InfoObservable;
import com.fennovel.hddparent.tools.utils.RegexUtil;
import com.fennovel.hddparent.tools.utils.ToastUtil;
import com.fennovel.zxing.view.JimiZXingView;
import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class ScanCodeAddDeviceActivity extends BaseActivity<ScanCodeAddDevicePresenter>
        implements IScanCodeAddDeviceView, QRCodeView.Delegate, BindingTipsDialog.IOnBindingTipsDialogClickListener {

    /**
     * token and phone are read from Hawk in initView; IMEI is set from each accepted scan.
     */
    public String token, phone, IMEI;
    /**
     * Tips dialog for failure code 10030; while it is showing, onStart does not restart
     * recognition.
     */
    public BindingTipsDialog dialog;

    @BindView(R.id.iv_scan_code_back)
    public AppCompatImageView ivScanCodeBack;
    @BindView(R.id.tv_scan_code_manual_enter)
    public AppCompatTextView tvScanCodeManualEnter;
    @BindView(R.id.zxv_scan_code_box)
    public JimiZXingView zxvScanCodeBox;

    //判断是否从主页点击的添加设备按钮 默认false
    public boolean fromMain = false;

    @Override
    public ScanCodeAddDevicePresenter createPresenter() {
        return new ScanCodeAddDevicePresenter();
    }

    @Override
    public int getRootLayoutResID() {
        return R.layout.activity_scan_code_add_device;
    }

    @Override
    public TopBarType getTopBarType() {
        return TopBarType.None;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Registers this activity for scan results, camera errors and brightness changes.
        zxvScanCodeBox.setDelegate(this);
        token = Hawk.get("token");
        phone = Hawk.get("phone");
        fromMain = getIntent().getBooleanExtra("com.zhonghuahe.moonparent.fromMain", false);
    }

    @Override
    public void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public void setListener() {
        setOnClick(ivScanCodeBack, view -> onBackPressed());
        //跳转至手动输入界面
        setOnClick(tvScanCodeManualEnter, view -> {
            // The fromMain flag is forwarded, so the manual screen ends on the main page the same
            // way this one would.
            Intent intent = new Intent(this, ManualEnterAddDeviceActivity.class);
            intent.putExtra("com.zhonghuahe.moonparent.fromMain", fromMain);
            ActivityUtils.startActivity(intent);
        });
    }

    @Override
    public StatusBarMode showBarStatus() {
        return StatusBarMode.Screen;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Preview starts on every onStart and stops in onStop, so the camera is released while the
        // screen is hidden. Recognition resumes only if no tips dialog is open, which keeps scans
        // from firing under the dialog.
        zxvScanCodeBox.startCamera();//启动后置摄像头预览
        zxvScanCodeBox.showScanRect();//显示扫描框
        //提示窗口未显示时才开始识别
        if (dialog == null || !dialog.isShowing()) {
            zxvScanCodeBox.startSpot();//开始识别
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        zxvScanCodeBox.stopCamera();//停止后置摄像头预览
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the scanner view's resources and dismisses any tips dialog left open.
        zxvScanCodeBox.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void onCameraAmbientBrightnessChanged(boolean isDark) {//相机过暗时的处理
        // Appends the dark-light tip to the current tip text at most once, and cuts it off again
        // when light returns. Example: "Align the code" gains the tip when dark and is cut back to
        // "Align the code" once bright.
        String oldTips = zxvScanCodeBox.getScanBoxView().getTipText();
        String newTip = getResources().getString(R.string.activity_scan_code_dark_tips);
        if (isDark) {
            if (!oldTips.contains(newTip)) {
                oldTips = oldTips + newTip;
                zxvScanCodeBox.getScanBoxView().setTipText(oldTips);
            }
        } else {
            if (oldTips.contains(newTip)) {
                // Everything from the first occurrence of the tip onward is removed, so any text
                // after it is dropped too.
                oldTips = oldTips.substring(0, oldTips.indexOf(newTip));
                zxvScanCodeBox.getScanBoxView().setTipText(oldTips);
            }
        }
    }

    @Override
    public void showError(int errorCode, String errorMessage) {
        ToastUtil.showShort(errorMessage);
    }

    @Override
    public void onScanQRCodeOpenCameraError() {//相机打不开时的处理
        ToastUtil.showShort(getResources().getString(R.string.activity_scan_code_can_not_open_camera));
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        //震动
        vibrate();
        // A result is used in this order: an imei query parameter if the parsed result has one,
        // otherwise the whole result if it is all digits. Anything else is rejected and
        // recognition restarts.
        if (!TextUtils.isEmpty(result)) {
            Map<String, String> map = CRequest.parseQueryParams(result);
            String s = map.get("imei");
            if (TextUtils.isEmpty(s)) {
                if (TextUtils.isDigitsOnly(result)) {
                    // Only the first 15 digits are kept: a 17-digit result keeps its first 15, and
                    // a result of 15 digits or fewer is used as is.
                    if (result.length() > 15) {
                        IMEI = result.substring(0, 15);
                    } else {
                        IMEI = result;
                    }
                    // Recognition stops once the request is sent, so the same code is not bound
                    // again while the request runs.
                    mPresenter.bindDevice(IMEI, token);
                    zxvScanCodeBox.stopSpot();//停止识别
                } else {
                    ToastUtil.showShort(getResources().getString(R.string.activity_scan_code_not_recognized_imei));
                    zxvScanCodeBox.startSpot();//再次开启相机识别
                }
            } else {
                // The query value gets the same 15-character cap, but without the digits check.
                if (s.length() > 15) {
                    IMEI = s.substring(0, 15);
                } else {
                    IMEI = s;
                }
                mPresenter.bindDevice(IMEI, token);
                zxvScanCodeBox.stopSpot();//停止识别
            }
        } else {
            ToastUtil.showShort(getResources().getString(R.string.activity_scan_code_not_recognized_imei));
            zxvScanCodeBox.startSpot();//再次开启相机识别
        }
    }

    /**
     * 绑定成功后跳转到主页
     */
    @Override
    public void onBindSuccess() {
        // Analytics event "bind" tagged with bind_type scanning.
        Map<String, Object> map = new HashMap<>();
        map.put("bind_type", "scanning");
        MobclickAgent.onEventObject(this, "bind", map);
        ToastUtil.showShort(getResources().getString(R.string.activity_scan_code_bind_success));
        Hawk.put("imei", IMEI);
        Intent intent = new Intent(ScanCodeAddDeviceActivity.this, MainActivity.class);
        // Only when opened from the main page are info observers notified and position 2 passed to
        // MainActivity; admin is set to true in both cases.
        if (fromMain) {
            InfoObservable.get().notifyInfoChanged();
            intent.putExtra("com.zhonghuahe.moonparent.position", 2);
        }
        intent.putExtra("com.zhonghuahe.moonparent.admin", true);
        ActivityUtils.startActivity(intent);
    }

    @Override
    public void onBindFailed(int code, String errorMessage) {
        // 10030 opens the tips dialog and leaves recognition stopped until the dialog is confirmed
        // or cancelled. 10023 opens student info and restarts recognition 3000 ms later. Other
        // codes show a toast and restart recognition after 1000 ms.
        if (code == 10030) {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            // Any older dialog was dismissed above, so only one tips dialog is live.
            dialog = new BindingTipsDialog(this);
            dialog.setOnBindingTipsDialogClickListener(this);
            dialog.setMessage(errorMessage);
            dialog.show();
        } else if (code == 10023) {
            // Passes the scanned IMEI, the fromMain flag and isadd true to
            // DeviceStudentInfoActivity.
            Intent intent = new Intent();
            intent.setClass(this, DeviceStudentInfoActivity.class);
            intent.putExtra("isadd", true);
            intent.putExtra("isFromMain", fromMain);
            intent.putExtra("imei",IMEI);
            startActivity(intent);
            // This callback arrives on the main thread, so the Handler created here posts
            // startSpot back to that thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    zxvScanCodeBox.startSpot();//再次开启相机识别
                }
            }, 3000);
        } else {
            ToastUtil.showShort(errorMessage);
            //延迟后再次开启相机识别
            new Handler().postDelayed(() -> zxvScanCodeBox.startSpot(), 1000);
        }
    }

    @Override
    public void showApplySuccess() {
        ToastUtil.showShort(getResources().getString(R.string.all_send_apply_success));
    }

    @Override
    public void onConfirm(BaseDialog dialog, AppCompatEditText edtInputDialogValue) {
        // Empty or invalid names return early with a toast; the dialog stays open and recognition
        // stays stopped.
        Editable name = edtInputDialogValue.getText();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showShort(getResources().getString(R.string.all_empty_name));
            return;
        } else if (!RegexUtil.isValidName(name)) {
            ToastUtil.showShort(getResources().getString(R.string.all_invalid_name));
            return;
        }
        // Sends the application for the IMEI of the scan that failed, with the trimmed name.
        mPresenter.addBindApply(IMEI, token, phone, name.toString().trim());
        dialog.dismiss();
        // Recognition restarts once the dialog is closed.
        zxvScanCodeBox.startSpot();//再次开启相机识别
    }

    @Override
    public void onDialogCancel() {
        // Cancelling the dialog resumes recognition without sending an application.
        zxvScanCodeBox.startSpot();//再次开启相机识别
    }

    @Override
    public <T> LifecycleTransformer<T> bindLifecycle() {
        // Delegates to bindToLifecycle from the base activity; the presenter composes it into each
        // request.
        return bindToLifecycle();
    }

    //震动
    public final void vibrate() {
        // Returns quietly if the device offers no vibrator service.
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (vibrator == null) {
            return;
        }
        // Android 8.0 (API 26) and up take a 200 ms one-shot VibrationEffect; older versions use
        // the plain 200 ms duration call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(200);
        }
    }
}
