/*
 * Screen where the user types a device IMEI and binds it to the account. submitImei reads the
 * field, shows a blocking loading dialog and asks ManualEnterPresenter to bind. The presenter
 * answers on the main thread through onBindSuccess or onBindFailed. On failure code 10030 a
 * BindingTipsDialog asks for a name, and onConfirm sends a bind application for the same stored
 * IMEI. The IMEI, token and phone fields are shared by all these steps, so submitImei has to run
 * before any callback that reads IMEI.
 */
package com.fennovel.hddparent.pages.device.bind;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;

import com.fennovel.common.base.BaseActivity;
import com.fennovel.common.utils.ActivityUtils;
import com.fennovel.common.widget.TitleBar;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.base.dialog.BaseDialog;
import com.fennovel.hddparent.pages.device.studentinfo.DeviceStudentInfoActivity;
import com.fennovel.hddparent.pages.dialog.BindingTipsDialog;
import com.fennovel.hddparent.pages.main.MainActivity;
import com.fennovel.hddparent.tools.observer.info.InfoObservable;
import com.fennovel.hddparent.tools.utils.RegexUtil;
import com.fennovel.hddparent.tools.utils.ToastUtil;
import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class ManualEnterAddDeviceActivity extends BaseActivity<ManualEnterPresenter> implements IManualEnterView, BindingTipsDialog.IOnBindingTipsDialogClickListener {

    @BindView(R.id.btn_manual_enter_add)
    public AppCompatButton btnManualEnterAdd;
    @BindView(R.id.edt_manual_enter_imei)
    public AppCompatEditText edtManualEnterImei;
    @BindView(R.id.iv_manual_enter_top)
    public AppCompatImageView ivManualEnterTop;

    /**
     * Tips dialog shown for failure code 10030; at most one is kept, because an older one is
     * dismissed before a new one replaces it.
     */
    public BindingTipsDialog dialog;
    /**
     * token and phone come from Hawk storage in initView; IMEI holds the trimmed text of the last
     * submission and is reused by the bind result callbacks and by the application request.
     */
    public String token, phone, IMEI;

    public BaseDialog loadingDialog;

    //判断是否从主页点击的绑定设备按钮 默认false
    public boolean fromMain = false;

    @Override
    public ManualEnterPresenter createPresenter() {
        return new ManualEnterPresenter();
    }

    @Override
    public int getRootLayoutResID() {
        return R.layout.activity_manual_enter_add_device;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        titleBar.setTitleText(getResources().getString(R.string.activity_manual_enter_title));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Not cancelable, so the user cannot dismiss it while a bind request runs; onBindSuccess
        // and onBindFailed close it.
        loadingDialog = new BaseDialog.Builder(this).setContentView(R.layout.dialog_loading).setCancelable(false).create();
        token = Hawk.get("token");
        phone = Hawk.get("phone");
        // A missing extra means false, so the success path then skips the info notification and
        // the position extra.
        fromMain = getIntent().getBooleanExtra("com.zhonghuahe.moonparent.fromMain", false);
    }

    @Override
    public void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public void setListener() {
        //获得焦点时隐藏提示文字，失去焦点时恢复
        edtManualEnterImei.setOnFocusChangeListener((v, hasFocus) -> {
            // The hint is parked in the view's tag on focus and restored from it on blur; the blur
            // branch relies on a focus gain having stored it first.
            if (hasFocus) {
                edtManualEnterImei.setTag(edtManualEnterImei.getHint().toString());
                edtManualEnterImei.setHint(null);
            } else {
                edtManualEnterImei.setHint(edtManualEnterImei.getTag().toString());
            }
        });
        edtManualEnterImei.addTextChangedListener(imeiWatcher);
        setOnClick(btnManualEnterAdd, o -> submitImei());
    }

    @Override
    public boolean isBarDarkFont() {
        return true;
    }

    public TextWatcher imeiWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The button is enabled only from two characters up: "8" leaves it disabled, "86"
            // enables it, and deleting back to one character disables it again.
            if (s.length() > 1) {
                btnManualEnterAdd.setEnabled(true);
            } else {
                btnManualEnterAdd.setEnabled(false);
            }
        }
    };


    @Override
    public void onBindSuccess() {
        // Stores the bound IMEI for later screens before leaving this one.
        Hawk.put("imei", IMEI);
        // Analytics event "bind" tagged with bind_type manually, so manual binds can be told apart
        // from scanned ones.
        Map<String, Object> map = new HashMap<>();
        map.put("bind_type", "manually");
        MobclickAgent.onEventObject(this, "bind", map);
        loadingDialog.cancel();
        ToastUtil.showShort(getResources().getString(R.string.activity_manual_enter_bind_success));
        Intent intent = new Intent(ManualEnterAddDeviceActivity.this, MainActivity.class);
        // Only when opened from the main page are info observers notified and the position extra
        // set to 2 for MainActivity; admin is set to true in both cases.
        if (fromMain) {
            InfoObservable.get().notifyInfoChanged();
            intent.putExtra("com.zhonghuahe.moonparent.position", 2);
        }
        intent.putExtra("com.zhonghuahe.moonparent.admin", true);
        ActivityUtils.startActivity(intent);
    }

    @Override
    public void onBindFailed(int code, String errorMessage) {
        loadingDialog.cancel();
        // Code 10030 leads to the tips dialog, 10023 sends the user to fill in student info for
        // this IMEI, and any other code is only shown as a toast.
        if (code == 10030) {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            // This activity is the dialog's listener, so its confirm and cancel land in onConfirm
            // and onDialogCancel.
            dialog = new BindingTipsDialog(this);
            dialog.setOnBindingTipsDialogClickListener(this);
            dialog.setMessage(errorMessage);
            dialog.show();
            return;
        } else if (code == 10023) {
            ToastUtil.showShort(getString(R.string.bind_student_info));
            // Passes the current IMEI and the fromMain flag on to DeviceStudentInfoActivity, with
            // isadd set to true.
            Intent intent = new Intent();
            intent.setClass(this, DeviceStudentInfoActivity.class);
            intent.putExtra("isadd", true);
            intent.putExtra("isFromMain", fromMain);
            intent.putExtra("imei",IMEI);
            startActivity(intent);
        } else {
            ToastUtil.showShort(errorMessage);
        }
    }

    @Override
    public void showApplySuccess() {
        ToastUtil.showShort(getResources().getString(R.string.all_send_apply_success));
    }

    @Override
    public void showError(int errorCode, String errorMessage) {
        ToastUtil.showShort(errorMessage);
    }

    @Override
    public void onConfirm(BaseDialog dialog, AppCompatEditText edtInputDialogValue) {
        // Called from the tips dialog; the dialog parameter shadows the field of the same name.
        Editable name = edtInputDialogValue.getText();
        // On an empty or invalid name the method returns early, and the dialog stays open for
        // another try.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showShort(getResources().getString(R.string.all_empty_name));
            return;
        } else if (!RegexUtil.isValidName(name)) {
            ToastUtil.showShort(getResources().getString(R.string.all_invalid_name));
            return;
        }
        // Uses the IMEI from the failed bind attempt; the name is trimmed, so " abc " is sent as
        // "abc".
        mPresenter.addBindApply(IMEI, token, phone, name.toString().trim());
        dialog.dismiss();
    }

    @Override
    public void onDialogCancel() {

    }

    public final void submitImei() {
        Editable imeiText = edtManualEnterImei.getText();
        // A null Editable counts as empty text. Trimming matters: two spaces enable the button
        // through the watcher but become an empty IMEI here, which is rejected with a toast.
        IMEI = imeiText != null ? imeiText.toString().trim() : "";
        if (TextUtils.isEmpty(IMEI)) {
            ToastUtil.showShort(getResources().getString(R.string.activity_manual_enter_empty_imei));
            return;
        }
        // The loading dialog is shown before the request starts, so it is already up when a
        // callback cancels it.
        loadingDialog.show();
        mPresenter.bindDevice(IMEI, token);
    }

    @Override
    public <T> LifecycleTransformer<T> bindLifecycle() {
        // Delegates to bindToLifecycle from the base activity; the presenter composes the result
        // into each of its requests.
        return bindToLifecycle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes and drops the loading dialog and dismisses any tips dialog, so neither outlives
        // the activity.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.cancel();
            }
            loadingDialog = null;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
