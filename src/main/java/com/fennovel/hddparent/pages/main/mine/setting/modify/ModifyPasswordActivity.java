/*
 * Shows a form to change the password, with old, new and repeated new fields, each paired with a
 * check box that shows or hides its text. The save button validates the input in a fixed order. If
 * it passes, the button opens the shared waiting dialog and hands the token and phone read in
 * initView, plus both passwords, to ModifyPasswordPresenter. On success the callback opens
 * ExitActivity with a boolean flag; on failure a toast shows the reason. DelayHandler and
 * ReturnToLoginClickListener share the button, dialog, handler and duration fields, and both end
 * by clearing the user session.
 */
package com.fennovel.hddparent.pages.main.mine.setting.modify;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;

import com.fennovel.common.base.BaseActivity;
import com.fennovel.common.utils.ActivityUtils;
import com.fennovel.common.widget.TitleBar;
import com.fennovel.hddparent.MyApplication;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.base.dialog.BaseDialog;
import com.fennovel.hddparent.pages.dialog.WaitingDialog;
import com.fennovel.hddparent.pages.main.mine.setting.account.verification.account.ExitActivity;
import com.fennovel.hddparent.tools.NonFastClickListener;
import com.fennovel.hddparent.tools.utils.RegexUtil;
import com.fennovel.hddparent.tools.utils.ToastUtil;
import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle3.LifecycleTransformer;

import java.lang.ref.WeakReference;

/**
 * desc   : 修改密码
 */

public class ModifyPasswordActivity extends BaseActivity<ModifyPasswordPresenter> implements IModifyPasswordView {

    @BindView(R.id.ll_modify_pwd_layout)
    public LinearLayout llModifyPwdLayout;
    @BindView(R.id.edt_modify_password_old)
    public AppCompatEditText edtModifyPasswordOld;
    @BindView(R.id.cb_modify_password_old_switch)
    public AppCompatCheckBox cbModifyPasswordOldSwitch;
    @BindView(R.id.edt_modify_password_new)
    public AppCompatEditText edtModifyPasswordNew;
    @BindView(R.id.cb_modify_password_new_switch)
    public AppCompatCheckBox cbModifyPasswordNewSwitch;
    @BindView(R.id.edt_modify_password_new_again)
    public AppCompatEditText edtModifyPasswordNewAgain;
    @BindView(R.id.cb_modify_password_new_again_switch)
    public AppCompatCheckBox cbModifyPasswordNewAgainSwitch;
    @BindView(R.id.btn_modify_password_save)
    public AppCompatButton btnModifyPasswordSave;
    /**
     * token and phone are read from Hawk once in initView and sent unchanged with the change
     * request.
     */
    public String token;
    public String phone;

    public AppCompatButton button; //弹框上的倒计时按钮
    public BaseDialog dialog;// 弹框
    @SuppressLint("HandlerLeak")
    public DelayHandler handler; //弹框倒计时的handler
    /**
     * Lowered only by DelayHandler and not reset anywhere here, so the countdown runs down from 3
     * once per activity instance.
     */
    public int duration = 3; //倒计时的秒数

    @Override
    public int getRootLayoutResID() {
        return R.layout.activity_modify_password;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        titleBar.setTitleText(getResources().getString(R.string.activity_modify_password_title));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Created when the view is set up; its queued messages are removed in onDestroy.
        handler = new DelayHandler(this);
        token = Hawk.get("token");
        phone = Hawk.get("phone");
    }

    @Override
    public boolean isBarDarkFont() {
        return true;
    }


    @Override
    public void processLogic(Bundle savedInstanceState) {
    }

    @Override
    public void setListener() {
        // Checked shows the old password as plain text and unchecked masks it; setSelection
        // afterwards puts the cursor back at the end of the text.
        cbModifyPasswordOldSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                edtModifyPasswordOld.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                edtModifyPasswordOld.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            edtModifyPasswordOld.setSelection(edtModifyPasswordOld.length());
        });
        // Same show or hide toggle for the new password field.
        cbModifyPasswordNewSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                edtModifyPasswordNew.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                edtModifyPasswordNew.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            edtModifyPasswordNew.setSelection(edtModifyPasswordNew.length());
        });
        // Same show or hide toggle for the repeated new password field.
        cbModifyPasswordNewAgainSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                edtModifyPasswordNewAgain.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                edtModifyPasswordNewAgain.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            edtModifyPasswordNewAgain.setSelection(edtModifyPasswordNewAgain.length());

        });
        setOnClick(btnModifyPasswordSave, v -> {
            // Checks run in this order and stop at the first failure with a toast: old empty, new
            // empty, new format, repeat empty, new and repeat differ, new equals old.
            Editable pwdInputOldEdt = edtModifyPasswordOld.getText();
            Editable pwdInputNewEdt = edtModifyPasswordNew.getText();
            Editable pwdInputNewAgainEdt = edtModifyPasswordNewAgain.getText();
            // Fields with no text fall back to empty strings; unlike the feedback screen, nothing
            // is trimmed, so spaces count as part of a password.
            String pwdInputOld = "";
            String pwdInputNew = "";
            String pwdInputNewAgain = "";

            if (pwdInputOldEdt != null) {
                pwdInputOld = pwdInputOldEdt.toString();
            }
            if (pwdInputNewEdt != null) {
                pwdInputNew = pwdInputNewEdt.toString();
            }
            if (pwdInputNewAgainEdt != null) {
                pwdInputNewAgain = pwdInputNewAgainEdt.toString();
            }
            //旧密码是否为空
            if (TextUtils.isEmpty(pwdInputOld)) {
                ToastUtil.showShort(getResources().getString(R.string.all_empty_password));
                return;
            }
            //新密码是否为空
            if (TextUtils.isEmpty(pwdInputNew)) {
                ToastUtil.showShort(getResources().getString(R.string.all_empty_password));
                return;
            }
            //新密码格式是否正确
            if (!RegexUtil.isValidPassword(pwdInputNew)) {
                // The format rule in RegexUtil.isValidPassword is applied only to the new
                // password; the repeat is checked by equality below.
                ToastUtil.showShort(getResources().getString(R.string.all_invalid_password));
                return;
            }
            //再次输入的新密码是否为空
            if (TextUtils.isEmpty(pwdInputNewAgain)) {
                ToastUtil.showShort(getResources().getString(R.string.all_empty_password));
                return;
            }
            //两个新密码是否相同
            if (!TextUtils.equals(pwdInputNew, pwdInputNewAgain)) {
                ToastUtil.showShort(getString(R.string.all_error_different_password));
                return;
            }
            //新旧密码是否相同
            if (TextUtils.equals(pwdInputOld, pwdInputNew)) {
                // Example: old abc123 and new abc123 pass every earlier check when the format is
                // valid, and are rejected only here.
                ToastUtil.showShort(getString(R.string.all_error_same_password_new_old));
                return;
            }

            //请求修改
            WaitingDialog.getInstance().showWaitingDialog(this, getString(R.string.dialog_waiting_modify_password));
            // Plain passwords are passed, and the presenter hashes them before signing and
            // sending. The waiting dialog is closed by onModifySuccess, onModifyFailed or
            // onDestroy.
            mPresenter.updatePassword(token, phone, pwdInputOld, pwdInputNew);
        });
    }


    @Override
    public ModifyPasswordPresenter createPresenter() {
        return new ModifyPasswordPresenter();
    }

    @Override
    public void onModifySuccess() {
        // Closes the waiting dialog, then opens ExitActivity with a boolean extra set to true;
        // this activity is not finished here.
        WaitingDialog.getInstance().dismiss();
        //跳转到退出的页面，退出登录
        Intent intent = new Intent(this, ExitActivity.class);
        intent.putExtra("com.zhonghuahe.moonparent.fromPassword", true);
        ActivityUtils.startActivity(intent);
    }

    @Override
    public void onModifyFailed(int errorCode, String message) {
        WaitingDialog.getInstance().dismiss();
        // The localized failure prefix is joined directly to the server message, with no separator
        // added.
        ToastUtil.showShort(getResources().getString(R.string.all_modify_failed) + message);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WaitingDialog.getInstance().dismiss();
        // Removing all callbacks and messages stops a queued countdown step from running after the
        // activity is destroyed; the dialog is likewise dismissed and released.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public <T> LifecycleTransformer<T> bindLifecycle() {
        return bindToLifecycle();
    }

    /**
     * 延迟弹出登录页
     */
    @SuppressLint("HandlerLeak")
    static class DelayHandler extends Handler {
        /**
         * Held weakly, so a queued message does not keep the activity alive.
         */
        public WeakReference<ModifyPasswordActivity> activityWeakReference;

        public DelayHandler(ModifyPasswordActivity activity) {
            this.activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            ModifyPasswordActivity activity = activityWeakReference.get();
            // Each message lowers duration by one and reposts itself a second later while duration
            // is above 1. Starting from 3, the first message shows 2, the next shows 1, and the
            // third, with duration now 1, clears the user session instead.
            if (activity.duration > 1) {
                activity.button.setText(activity.getResources().getString(R.string.main_logout_to_login_btn_return_text, --activity.duration));
                sendEmptyMessageDelayed(0, 1000);
            } else {
                MyApplication.getInstance().clearUserSession();
            }
        }
    }

    /**
     * Return action for the countdown dialog: it ends the countdown early and clears the session
     * at once.
     */
    static class ReturnToLoginClickListener extends NonFastClickListener {
        public final ModifyPasswordActivity activity;

        ReturnToLoginClickListener(ModifyPasswordActivity modifyPasswordActivity) {
            this.activity = modifyPasswordActivity;
        }

        @Override
        public void onSingleClick(View v) {
            this.activity.dialog.dismiss();
            // Removing the queued countdown messages first keeps DelayHandler from clearing the
            // session a second time after this click.
            this.activity.handler.removeCallbacksAndMessages(null);
            MyApplication.getInstance().clearUserSession();
        }
    }
}
