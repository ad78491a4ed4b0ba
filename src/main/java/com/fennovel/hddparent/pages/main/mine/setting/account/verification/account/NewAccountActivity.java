/*
 * Collects a new phone number and the code sent to it, then asks the server to rebind the account.
 * initView reads the old number and token from Hawk; tapping the code label validates the number,
 * starts a 180-second resend lock and asks the presenter for a code, while the next button submits
 * the code with that number. Presenter results come back through the INewAccountView callbacks,
 * and on success the new number is saved and ExitActivity is opened. A text watcher enables both
 * actions only while the number field holds exactly eleven characters.
 */
package com.fennovel.hddparent.pages.main.mine.setting.account.verification.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.fennovel.common.base.BaseActivity;
import com.fennovel.common.utils.ActivityUtils;
import com.fennovel.common.widget.TitleBar;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.base.dialog.BaseDialog;
import com.fennovel.hddparent.pages.dialog.WaitingDialog;
import com.fennovel.hddparent.tools.utils.RegexUtil;
import com.fennovel.hddparent.tools.utils.ToastUtil;
import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle3.LifecycleTransformer;

import java.util.Locale;

/**
 * 设置-修改绑定手机(输入新手机号码界面)
 */
public class NewAccountActivity extends BaseActivity<NewAccountPresenter> implements INewAccountView {

    @BindView(R.id.ll_new_account_layout)
    public LinearLayout llNewAccountLayout;
    @BindView(R.id.edt_new_account_phone)
    public AppCompatEditText edtNewAccountPhone;
    @BindView(R.id.edt_new_account_code)
    public AppCompatEditText edtNewAccountCode;
    @BindView(R.id.tv_new_account_code)
    public AppCompatTextView tvNewAccountCode;
    @BindView(R.id.btn_new_account_next)
    public AppCompatButton btnNewAccountNext;

    public BaseDialog dialog;


    public String oldPhone;//原绑定手机
    public String newPhone;//要绑定的新手机
    /**
     * Session token read in initView and passed with both presenter requests.
     */
    public String token;

    @Override
    public <T> LifecycleTransformer<T> getLifecycleTransformer() {
        // Ties presenter subscriptions to this activity's lifecycle, so they end when the activity
        // reaches the matching teardown event.
        return bindToLifecycle();
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        titleBar.setTitleText(getResources().getString(R.string.activity_new_account_title));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Either value may be null if never stored; TextUtils.equals accepts null, so a missing
        // oldPhone just never matches in the same-number check.
        oldPhone = Hawk.get("phone");
        token= Hawk.get("token");
    }

    @Override
    public int getRootLayoutResID() {
        return R.layout.activity_new_account;
    }

    @Override
    public boolean isBarDarkFont() {
        return true;
    }

    @Override
    public NewAccountPresenter createPresenter() {
        return new NewAccountPresenter();
    }

    @Override
    public void processLogic(Bundle savedInstanceState) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The waiting dialog is a shared instance, so it is dismissed here in case a submit is
        // still pending when the screen closes.
        WaitingDialog.getInstance().dismiss();
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onVerificationCodeSent() {
        ToastUtil.showShortResource(R.string.all_verification_code_success);
    }

    @Override
    public void onVerificationCodeFailed(int errorCode, String errorMsg) {
        ToastUtil.showShort(errorMsg);
        // Calling onFinish directly restores the label, re-enables it and cancels the running
        // timer, so the user can ask again at once instead of waiting out the three minutes.
        codeTimer.onFinish();
    }

    @Override
    public void onAccountUpdateFailed(int errorCode, String errorMsg) {
        // Hides the dialog shown by the next button; the entered code stays in its field so the
        // user can correct it and retry.
        WaitingDialog.getInstance().dismiss();
        ToastUtil.showShort(errorMsg);
    }

    @Override
    public void setListener() {
        edtNewAccountPhone.addTextChangedListener(phoneWatcher);
        setOnClick(tvNewAccountCode, unused -> {
            Editable editable = edtNewAccountPhone.getText();
            // Kept in a field, not a local, because the next button and onAccountUpdated use the
            // number the code was requested for.
            newPhone = editable != null ? editable.toString().trim() : "";
            if (TextUtils.isEmpty(newPhone)) {
                ToastUtil.showShort(getResources().getString(R.string.all_no_null_phone_number));
            } else if (!RegexUtil.isPhoneNumber(newPhone)) {
                ToastUtil.showShort(getResources().getString(R.string.all_invalid_phone));
            } else if (TextUtils.equals(newPhone, oldPhone)) {
                ToastUtil.showShort(getString(R.string.activity_new_account_error_same_phone));
            } else {
                // The timer starts before the request so repeated taps are blocked straight away;
                // a failed request unlocks the label again through onVerificationCodeFailed.
                codeTimer.start();
                mPresenter.requestVerificationCode(token,newPhone);//发送新手机号到服务器请求验证码

            }
        });
        setOnClick(btnNewAccountNext, view -> {
            Editable editable = edtNewAccountCode.getText();
            String verificationCode = editable != null ? editable.toString().trim() : "";
            // Only emptiness is checked here; whether the code is correct is left to the server.
            if (TextUtils.isEmpty(verificationCode)) {
                ToastUtil.showShort(getResources().getString(R.string.activity_retrieve_password_enter_verification_code));
                return;
            }
            // Submits newPhone, the number the last code was requested for, which is also the
            // number stored on success.
            WaitingDialog.getInstance().showWaitingDialog(this, getString(R.string.dialog_waiting_change_account));
            mPresenter.submitAccountChange(token,verificationCode,newPhone);
        });
    }

    @Override
    public void onAccountUpdated() {
        WaitingDialog.getInstance().dismiss();
        // Saving the new number under "phone" keeps screens that read it, such as
        // ChangeAccountActivity's masked display, in step with the server.
        Hawk.put("phone",newPhone);
        Intent intent = new Intent(NewAccountActivity.this, ExitActivity.class);
        // False selects the phone-change tip on the exit screen.
        intent.putExtra("com.zhonghuahe.moonparent.fromPassword", false);
        ActivityUtils.startActivity(intent);
    }

    /**
     * 180000 ms in total with 1000 ms ticks, so the label counts down about 180 seconds.
     */
    public CountDownTimer codeTimer = new CountDownTimer(180000, 1000) {
        public void onTick(long millisUntilFinished) {
            tvNewAccountCode.setEnabled(false);
            // Shows whole seconds left, e.g. 179500 ms remaining prints 179; disabling on every
            // tick keeps the label locked even after the phone watcher re-enables it on a text
            // change.
            tvNewAccountCode.setText(String.format(Locale.CHINA, getResources().getString(R.string.all_verification_re_get_after), (millisUntilFinished / 1000)));
        }

        public void onFinish() {
            tvNewAccountCode.setText(getResources().getString(R.string.all_verification_re_get));
            tvNewAccountCode.setEnabled(true);
            // Cancelling matters when onFinish is called by hand from the failure callback, which
            // would otherwise leave the timer running.
            this.cancel();
        }
    };

    public TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Counts characters, not digits; the number format is checked later by RegexUtil when
            // a code is requested. Any other length, including an empty field, disables both the
            // code label and the next button.
            if (s.length() == 11) {
                NewAccountActivity.this.tvNewAccountCode.setEnabled(true);
                NewAccountActivity.this.btnNewAccountNext.setEnabled(true);
            } else {
                NewAccountActivity.this.tvNewAccountCode.setEnabled(false);
                NewAccountActivity.this.btnNewAccountNext.setEnabled(false);
            }
        }
    };
}
