/*
 * Confirms identity by SMS before the bound phone number is changed. initView shows the stored
 * phone number masked and locked. Tapping the code label starts a 180-second countdown and
 * requests a code, and tapping next validates the entered code. The presenter answers through the
 * captcha and verify callbacks, and success opens the new number page. The waiting dialog opened
 * for validation is closed by either verify callback or by onDestroy.
 */
package com.fennovel.hddparent.pages.main.mine.setting.account.verification.message;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.fennovel.common.base.BaseActivity;
import com.fennovel.common.utils.ActivityUtils;
import com.fennovel.common.widget.TitleBar;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.pages.dialog.WaitingDialog;
import com.fennovel.hddparent.pages.main.mine.setting.account.verification.account.NewAccountActivity;
import com.fennovel.hddparent.pages.start.reset.IRetrievePasswordView;
import com.fennovel.hddparent.pages.start.reset.RetrievePasswordPresenter;
import com.fennovel.hddparent.tools.utils.ToastUtil;
import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle3.LifecycleTransformer;

import java.util.Locale;

/**
 * 设置-修改绑定手机：向当前手机号发送短信验证码验证身份，通过后进入新手机号页面
 */
public class MessageVerificationActivity extends BaseActivity<RetrievePasswordPresenter> implements IRetrievePasswordView {

    @BindView(R.id.edt_new_account_phone)
    public AppCompatEditText edtPhone;
    @BindView(R.id.edt_new_account_code)
    public AppCompatEditText edtCode;
    @BindView(R.id.tv_new_account_code)
    public AppCompatTextView tvCode;
    @BindView(R.id.btn_new_account_next)
    public AppCompatButton btnNext;

    /**
     * Read from Hawk in initView; the unmasked value is what the presenter sends for both the code
     * request and the validation.
     */
    public String phone;

    @Override
    public int getRootLayoutResID() {
        return R.layout.activity_new_account;
    }

    @Override
    public RetrievePasswordPresenter createPresenter() {
        return new RetrievePasswordPresenter();
    }

    @Override
    public boolean isBarDarkFont() {
        return true;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        titleBar.setTitleText(R.string.activity_verification_title);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Falls back to an empty string so the masking call below never runs on null.
        phone = Hawk.get("phone", "");
        // 只显示打码后的当前手机号，例如 138****5678
        edtPhone.setText(phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        // Locked because only the stored number can be verified; the text field holds the masked
        // form anyway.
        edtPhone.setEnabled(false);
        btnNext.setEnabled(true);
    }

    @Override
    public void setListener() {
        setOnClick(tvCode, v -> {
            // The timer starts before the request, and its first tick disables the label right
            // away, which keeps repeated taps from sending several requests.
            codeTimer.start();
            mPresenter.requestCaptcha(phone);
        });
        setOnClick(btnNext, v -> {
            String code = String.valueOf(edtCode.getText()).trim();
            // Only an empty code is rejected here; the server judges whether a non-empty code is
            // correct.
            if (TextUtils.isEmpty(code)) {
                ToastUtil.showShort(getString(R.string.activity_retrieve_password_enter_verification_code));
                return;
            }
            // The dialog stays up until onVerifySucceeded, onVerifyFailed or onDestroy dismisses
            // it.
            WaitingDialog.getInstance().showWaitingDialog(this, "");
            mPresenter.validateCaptcha(phone, code);
        });
    }

    @Override
    public void processLogic(Bundle savedInstanceState) {
    }

    @Override
    public void showCaptchaSent(String msg) {
        ToastUtil.showShort(getString(R.string.all_verification_code_success));
    }

    @Override
    public void onCaptchaFailed(int code, String msg) {
        ToastUtil.showShort(msg);
        // Calling onFinish directly restores the label and cancels the countdown, so the user can
        // ask again at once.
        codeTimer.onFinish();
    }

    @Override
    public void onVerifySucceeded(String code) {
        WaitingDialog.getInstance().dismiss();
        // finish removes this page, so going back from the new number page does not return to
        // verification.
        ActivityUtils.startActivity(NewAccountActivity.class);
        finish();
    }

    @Override
    public void onVerifyFailed(int code, String msg) {
        WaitingDialog.getInstance().dismiss();
        ToastUtil.showShort(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops further ticks so they do not update a destroyed page.
        codeTimer.cancel();
        WaitingDialog.getInstance().dismiss();
    }

    @Override
    public <T> LifecycleTransformer<T> bindLifecycle() {
        return bindToLifecycle();
    }

    /**
     * 180000 ms total with 1000 ms ticks. The label shows whole seconds left, e.g. 45300 ms
     * remaining shows 45.
     */
    public CountDownTimer codeTimer = new CountDownTimer(180000, 1000) {
        public void onTick(long millisUntilFinished) {
            tvCode.setEnabled(false);
            tvCode.setText(String.format(Locale.CHINA, getString(R.string.all_verification_re_get_after), millisUntilFinished / 1000));
        }

        public void onFinish() {
            tvCode.setText(getString(R.string.all_verification_re_get));
            tvCode.setEnabled(true);
            // Needed when onFinish is called early from onCaptchaFailed; there the timer is still
            // running and would otherwise keep ticking.
            this.cancel();
        }
    };
}
