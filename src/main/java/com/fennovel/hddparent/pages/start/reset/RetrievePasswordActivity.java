/*
 * First step of password recovery: the user enters a phone number, requests a verification code,
 * then submits that code for checking. requestCaptcha and verifyCaptcha read and validate the
 * phone field, store it in phone, and hand off to RetrievePasswordPresenter. A two-minute
 * CountDownTimer locks the get-code link after each request and is ended early if sending fails.
 * When the presenter reports a verified code, the phone and code are passed on to
 * ResetPasswordActivity in intent extras.
 */
package com.fennovel.hddparent.pages.start.reset;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.fennovel.common.base.BaseActivity;
import com.fennovel.common.enums.StatusBarMode;
import com.fennovel.common.enums.TopBarType;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.pages.dialog.WaitingDialog;
import com.fennovel.hddparent.tools.NonFastClickListener;
import com.fennovel.hddparent.tools.utils.RegexUtil;
import com.fennovel.hddparent.tools.utils.ToastUtil;
import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle3.LifecycleTransformer;

import java.util.Locale;

public class RetrievePasswordActivity extends BaseActivity<RetrievePasswordPresenter> implements IRetrievePasswordView {

    @BindView(R.id.iv_retrieve_back)
    public AppCompatImageView ivRetrieveBack;
    @BindView(R.id.tv_retrieve_tips)
    public AppCompatTextView tvRetrieveTips;
    @BindView(R.id.edt_retrieve_input_phone)
    public AppCompatEditText edtRetrieveInputPhone;
    @BindView(R.id.tv_retrieve_get_verification_code)
    public AppCompatTextView tvRetrieveGetVerificationCode;
    @BindView(R.id.edt_retrieve_input_verification_code)
    public AppCompatEditText edtRetrieveInputVerificationCode;
    @BindView(R.id.ll_retrieve_verification_code)
    public LinearLayout llRetrieveVerificationCode;
    @BindView(R.id.btn_retrieve_next)
    public AppCompatButton btnRetrieveNext;

    // Enables the buttons only once an 11-digit phone number has been entered
    public TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Counts raw characters, spaces included, so a length of 11 only unlocks the buttons
            // and the click handlers still run the phone-number check; 10 or 12 characters disable
            // both again.
            if (s.length() == 11) {
                tvRetrieveGetVerificationCode.setEnabled(true);
                btnRetrieveNext.setEnabled(true);
            } else {
                tvRetrieveGetVerificationCode.setEnabled(false);
                btnRetrieveNext.setEnabled(false);
            }
        }
    };


    /**
     * Last phone number read by requestCaptcha or verifyCaptcha; onVerifySucceeded forwards it, so
     * it matches the number that was just verified.
     */
    public String phone;
    /**
     * 120000 ms in total with a tick every 1000 ms; the label shows whole seconds left, e.g.
     * 119500 ms remaining shows 119.
     */
    public CountDownTimer captchaTimer = new CountDownTimer(2 * 60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Disabled again on every tick because phoneTextWatcher re-enables the link whenever
            // the phone field reaches 11 characters.
            tvRetrieveGetVerificationCode.setEnabled(false);
            tvRetrieveGetVerificationCode.setText(String.format(Locale.CHINA, getResources().getString(R.string.activity_retrieve_password_re_get_format), millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            tvRetrieveGetVerificationCode.setText(R.string.activity_retrieve_password_re_get);
            tvRetrieveGetVerificationCode.setEnabled(true);
            // onFinish is also called directly from onCaptchaFailed; in that case cancel stops the
            // countdown that is still running.
            cancel();
        }
    };


    public final void requestCaptcha() {
        Editable phoneEdt = edtRetrieveInputPhone.getText();
        if (phoneEdt != null) {
            phone = phoneEdt.toString().trim();
        } else {
            phone = "";
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShort(getResources().getString(R.string.activity_retrieve_password_not_null_phone));
            return;
        }

        if (!RegexUtil.isPhoneNumber(phone)) {
            ToastUtil.showShort(getResources().getString(R.string.activity_retrieve_password_invalid_phone));
            return;
        }

        // The countdown starts as soon as the request is issued, without waiting for the answer;
        // onCaptchaFailed ends it early.
        mPresenter.requestCaptcha(phone);
        captchaTimer.start();
    }
    /**
     * Re-reads the phone field instead of relying on the value saved by requestCaptcha, so an edit
     * made after requesting the code is picked up.
     */
    public final void verifyCaptcha() {
        Editable phoneEdt = edtRetrieveInputPhone.getText();
        if (phoneEdt != null) {
            phone = phoneEdt.toString().trim();
        } else {
            phone = "";
        }

        Editable codeEdt = edtRetrieveInputVerificationCode.getText();
        String code = "";
        if (codeEdt != null) {
            code = codeEdt.toString().trim();
        }

        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShort(getResources().getString(R.string.activity_retrieve_password_not_null_phone));
            return;
        }

        if (!RegexUtil.isPhoneNumber(phone)) {
            ToastUtil.showShort(getResources().getString(R.string.activity_retrieve_password_invalid_phone));
            return;
        }

        if (TextUtils.isEmpty(code)) {
            ToastUtil.showShort(getResources().getString(R.string.activity_retrieve_password_enter_verification_code));
            return;
        }
        // Shown before the request and dismissed by onVerifyFailed, onVerifySucceeded or
        // onDestroy.
        WaitingDialog.getInstance().showWaitingDialog(this, getResources().getString(R.string.activity_retrieve_password_vail_verification_code));
        mPresenter.validateCaptcha(phone, code);
    }

    @Override
    public <T> LifecycleTransformer<T> bindLifecycle() {
        return bindToLifecycle();
    }
    
    @Override
    public void onCaptchaFailed(int code, String msg) {
        ToastUtil.showShort(msg);
        // Runs the finish step by hand to restore the label and let the user ask for a new code at
        // once.
        captchaTimer.onFinish();
    }

    @Override
    public void onVerifyFailed(int code, String msg) {
        WaitingDialog.getInstance().dismiss();
        ToastUtil.showShort(msg);
    }

    @Override
    public void showCaptchaSent(String msg) {
        ToastUtil.showShort(msg);
    }

    @Override
    public void onVerifySucceeded(String code) {
        WaitingDialog.getInstance().dismiss();
        // Extra keys must match the ones ResetPasswordActivity.initView reads.
        Intent intent = new Intent(this, ResetPasswordActivity.class);
        intent.putExtra("com.zhonghuahe.moonparent.phone", phone);
        intent.putExtra("com.zhonghuahe.moonparent.verificationCode", code);
        startActivity(intent);
    }
    
    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public void processLogic(Bundle savedInstanceState) {
        // Prefills the last stored phone number; setText fires phoneTextWatcher, so a stored
        // 11-character number enables the buttons immediately. Hawk returns null when nothing is
        // stored, leaving the field empty.
        String phone = Hawk.get("phone");
        edtRetrieveInputPhone.setText(phone);
    }

    @Override
    public void setListener() {
        ivRetrieveBack.setOnClickListener(new NonFastClickListener() {
            @Override
            public void onSingleClick(View v) {
                RetrievePasswordActivity.this.onBackPressed();
            }
        });
        edtRetrieveInputPhone.addTextChangedListener(phoneTextWatcher);
        tvRetrieveGetVerificationCode.setOnClickListener(new NonFastClickListener() {
            @Override
            public void onSingleClick(View v) {
                requestCaptcha();
            }
        });
        btnRetrieveNext.setOnClickListener(new NonFastClickListener() {
            @Override
            public void onSingleClick(View v) {
                verifyCaptcha();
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
    public void onDestroy() {
        super.onDestroy();

        // Cancelling stops pending ticks from touching the views after destruction.
        if (captchaTimer != null) {
            captchaTimer.cancel();
        }

        // The waiting dialog is a shared instance, so it is dismissed here in case a verification
        // is still pending.
        WaitingDialog.getInstance().dismiss();
    }

    @Override
    public StatusBarMode showBarStatus() {
        return StatusBarMode.Screen;
    }

    @Override
    public RetrievePasswordPresenter createPresenter() {
        return new RetrievePasswordPresenter();
    }

    @Override
    public int getRootLayoutResID() {
        return R.layout.activity_retrieve;
    }


}
