/*
 * Second step of password recovery: takes the phone number and verification code handed over in
 * the launching intent, collects a new password twice, and sends it through
 * ResetPasswordPresenter. setListener wires two text watchers that gate the done button, one
 * shared checkbox listener that toggles masking, and a click listener that runs submitNewPassword.
 * submitNewPassword validates locally, opens a non-cancelable loading dialog, then calls the
 * presenter. The presenter answers through onResetSuccess or showResetError, and both close that
 * dialog; on success the screen opens GoToLoginActivity.
 */
package com.fennovel.hddparent.pages.start.reset;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.fennovel.common.base.BaseActivity;
import com.fennovel.common.enums.StatusBarMode;
import com.fennovel.common.enums.TopBarType;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.base.dialog.BaseDialog;
import com.fennovel.hddparent.pages.start.GoToLoginActivity;
import com.fennovel.hddparent.tools.NonFastClickListener;
import com.fennovel.hddparent.tools.utils.RegexUtil;
import com.fennovel.hddparent.tools.utils.ToastUtil;
import com.trello.rxlifecycle3.LifecycleTransformer;

public class ResetPasswordActivity extends BaseActivity<ResetPasswordPresenter> implements IResetPasswordView {

    @BindView(R.id.iv_reset_back)
    public AppCompatImageView ivResetBack;
    @BindView(R.id.tv_reset_tips)
    public AppCompatTextView tvResetTips;
    @BindView(R.id.edt_reset_input_password)
    public AppCompatEditText edtResetInputPassword;
    @BindView(R.id.chk_reset_show_or_hide_password)
    public AppCompatCheckBox chkResetShowOrHidePassword;
    @BindView(R.id.edt_reset_input_password_again)
    public AppCompatEditText edtResetInputPasswordAgain;
    @BindView(R.id.chk_reset_show_or_hide_password_again)
    public AppCompatCheckBox chkResetShowOrHidePasswordAgain;
    @BindView(R.id.btn_reset_done)
    public AppCompatButton btnResetDone;

    /**
     * Created on each submit that passes validation and closed by whichever presenter callback
     * arrives; also dismissed and cleared in onDestroy.
     */
    public BaseDialog loadingDialog;
    /**
     * Phone number and verification code received from the previous screen in initView; either is
     * null if its extra is absent, which submitNewPassword rejects with a toast.
     */
    public String phone;
    public String code;

    // The done button is enabled only when both fields hold at least 6 characters
    public TextWatcher passwordTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the other field too, so typing in either field re-checks both; values are
            // trimmed, so "  abc12 " counts as 5 characters and keeps the button off.
            String password = s.toString().trim();
            // getText can return null for an EditText, so an absent confirm text is treated as an
            // empty string.
            Editable confirmEdb = edtResetInputPasswordAgain.getText();
            String confirmPassword = "";
            if (confirmEdb != null) {
                confirmPassword = confirmEdb.toString().trim();
            }

            if (password.length() >= 6 && confirmPassword.length() >= 6) {
                btnResetDone.setEnabled(true);
            } else {
                btnResetDone.setEnabled(false);
            }
        }

    };
    /**
     * Mirror of passwordTextWatcher for the confirm field, reading the first field instead; both
     * apply the same rule so the enabled state does not depend on which field was edited last.
     */
    public TextWatcher confirmPasswordTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            Editable passwordEdb = edtResetInputPassword.getText();
            String password = "";
            if (passwordEdb != null) {
                password = passwordEdb.toString().trim();
            }
            String confirmPassword = s.toString().trim();
            if (password.length() >= 6 && confirmPassword.length() >= 6) {
                btnResetDone.setEnabled(true);
            } else {
                btnResetDone.setEnabled(false);
            }
        }

    };

    /**
     * One listener serves both show/hide checkboxes and picks the field by the checkbox's view id;
     * checked shows plain text, unchecked masks it again.
     */
    public CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.chk_reset_show_or_hide_password:
                    if (isChecked) {
                        edtResetInputPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    } else {
                        edtResetInputPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    // Changing the transformation method can move the cursor, so it is put back at
                    // the end of the text.
                    edtResetInputPassword.setSelection(edtResetInputPassword.length());
                    break;
                case R.id.chk_reset_show_or_hide_password_again:
                    if (isChecked) {
                        edtResetInputPasswordAgain.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    } else {
                        edtResetInputPasswordAgain.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    edtResetInputPasswordAgain.setSelection(edtResetInputPasswordAgain.length());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: phone and code
     * present, phone format, passwords equal, password rules; only after all pass does it show the
     * loading dialog and call the presenter.
     */
    public final void submitNewPassword() {
        Editable passwordEdb = edtResetInputPassword.getText();
        Editable confirmEdb = edtResetInputPasswordAgain.getText();

        String password = "";
        if (passwordEdb != null) {
            password = passwordEdb.toString().trim();
        }

        String confirmPassword = "";
        if (confirmEdb != null) {
            confirmPassword = confirmEdb.toString().trim();
        }

        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            ToastUtil.showShort(getResources().getString(R.string.activity_reset_password_no_null_phone_number));
            return;
        }

        if (!RegexUtil.isPhoneNumber(phone)) {
            ToastUtil.showShort(getResources().getString(R.string.activity_reset_password_invalid_phone_number));
            return;
        }

        if (TextUtils.isEmpty(code)) {
            ToastUtil.showShort(getResources().getString(R.string.activity_reset_password_invalid_verification_code));
            return;
        }

        // Both values were trimmed above, so leading or trailing spaces in one field do not cause
        // a mismatch.
        if (!password.equals(confirmPassword)) {
            ToastUtil.showShort( getResources().getString(R.string.activity_reset_password_not_the_same));
            return;
        }


        // Password format rules live in RegexUtil; a pair that is equal but fails them never
        // reaches the server.
        if (!RegexUtil.isValidPassword(password)) {
            ToastUtil.showShort(getResources().getString(R.string.activity_reset_password_invalid_password));
            return;
        }
        if (!RegexUtil.isValidPassword(confirmPassword)) {
            ToastUtil.showShort(getResources().getString(R.string.activity_reset_password_invalid_password));
            return;
        }
        // Not cancelable, so it stays on screen until onResetSuccess or showResetError runs.
        loadingDialog = new BaseDialog.Builder(this)
                .setContentView(R.layout.dialog_loading)
                .applyDefaultStyle()
                .setText(R.id.tv_loading_message, getResources().getString(R.string.dialog_loading_reset))
                .setCancelable(false)
                .show();

        // The plain password goes to the presenter, which hashes it and signs the request before
        // sending.
        mPresenter.resetPassword(phone,password,code);
    }

    @Override
    public void showResetError(int code, String msg) {
        // Closes the dialog opened in submitNewPassword, then shows the server's message as is.
        loadingDialog.cancel();
        ToastUtil.showShort(msg);
    }

    @Override
    public <T> LifecycleTransformer<T> bindLifecycle() {
        // Gives the presenter RxLifecycle's transformer so its request stream ends at the matching
        // lifecycle event and callbacks do not reach a destroyed screen.
        return bindToLifecycle();
    }

    @Override
    public void processLogic(Bundle savedInstanceState) {
        
    }

    @Override
    public void setListener() {
        // Each password field gets its own watcher, while both checkboxes share a single listener.
        edtResetInputPassword.addTextChangedListener(passwordTextWatcher);
        edtResetInputPasswordAgain.addTextChangedListener(confirmPasswordTextWatcher);
        chkResetShowOrHidePassword.setOnCheckedChangeListener(onCheckedChangeListener);
        chkResetShowOrHidePasswordAgain.setOnCheckedChangeListener(onCheckedChangeListener);
        btnResetDone.setOnClickListener(new NonFastClickListener() {
            @Override
            public void onSingleClick(View v) {
                submitNewPassword();
            }
        });
    }

    @Override
    public boolean isBarDarkFont() {
        return true;
    }

    @Override
    public TopBarType getTopBarType() {
        return TopBarType.None;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Keys must match the ones RetrievePasswordActivity.onVerifySucceeded writes; a missing
        // extra leaves the field null.
        phone = getIntent().getStringExtra("com.zhonghuahe.moonparent.phone");
        code = getIntent().getStringExtra("com.zhonghuahe.moonparent.verificationCode");
    }

    @Override
    public void onResetSuccess() {
        // Closes the loading dialog before moving on to the login screen.
        loadingDialog.dismiss();

        Intent intent = new Intent(ResetPasswordActivity.this,GoToLoginActivity.class);
        intent.putExtra("com.zhonghuahe.moonparent.isRegister",false);
        
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // loadingDialog stays null until the first submit that passes validation, hence the check.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public StatusBarMode showBarStatus() {
        return StatusBarMode.Screen;
    }
    
    @Override
    public ResetPasswordPresenter createPresenter() {
        return new ResetPasswordPresenter();
    }

    @Override
    public int getRootLayoutResID() {
        return R.layout.activity_reset;
    }


}
