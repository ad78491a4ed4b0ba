/*
 * Runs the phone-and-password login screen. On creation it fills in the last saved phone. Unless
 * agreement is already stored, it shows the agreement dialog, and accepting that dialog
 * initializes the SDKs. Two text watchers enable the sign-in button only for an 11-character phone
 * and a password of six or more characters. checkInputAndLogin repeats these checks, also requires
 * the agreement box, stores the phone and calls the presenter, which answers through
 * onLoginSuccess or onLoginFailed. A shared ConstraintUtil builder tightens the margins while the
 * soft keyboard is visible, and several singleton dialogs are dismissed in onDestroy.
 */
package com.fennovel.hddparent.pages.start.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.fennovel.common.base.BaseActivity;
import com.fennovel.common.enums.StatusBarMode;
import com.fennovel.common.enums.TopBarType;
import com.fennovel.common.utils.ActivityUtils;
import com.fennovel.hddparent.MyApplication;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.net.ApiManager;
import com.fennovel.hddparent.pages.device.DeviceListActivity;
import com.fennovel.hddparent.pages.dialog.AgreementDialog;
import com.fennovel.hddparent.pages.dialog.PermissionDialog;
import com.fennovel.hddparent.pages.dialog.WaitingDialog;
import com.fennovel.hddparent.pages.dialog.WarningDialog;
import com.fennovel.hddparent.pages.entity.LoginBean;
import com.fennovel.hddparent.pages.main.MainActivity;
import com.fennovel.hddparent.pages.start.clause.ClauseActivity;
import com.fennovel.hddparent.pages.start.register.RegisterActivity;
import com.fennovel.hddparent.pages.start.reset.RetrievePasswordActivity;
import com.fennovel.hddparent.tools.NonFastClickListener;
import com.fennovel.hddparent.tools.helper.JPushHelper;
import com.fennovel.hddparent.tools.utils.ConstraintUtil;
import com.fennovel.hddparent.tools.utils.RegexUtil;
import com.fennovel.hddparent.tools.utils.SoftKeyBoardUtil;
import com.fennovel.hddparent.tools.utils.ToastUtil;
import com.fennovel.hddparent.tools.utils.ViewUtil;
import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.umeng.analytics.MobclickAgent;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity<LoginPresenter> implements ILoginView {

    @BindView(R.id.tv_login_tips)
    public AppCompatTextView tvLoginTips;

    @BindView(R.id.cl_login_root)   public ConstraintLayout clLoginRoot;
    @BindView(R.id.edt_login_input_phone)           public AppCompatEditText      edtLoginInputPhone;
    @BindView(R.id.edt_login_input_password)        public AppCompatEditText      edtLoginInputPassword;
    @BindView(R.id.chk_login_show_or_hide_password) public AppCompatCheckBox      chkLoginShowOrHidePassword;
    @BindView(R.id.tv_login_retrieve_password)      public AppCompatTextView      tvLoginRetrievePassword;
    @BindView(R.id.tv_login_login_mean_agree)       public AppCompatTextView      tvLoginLoginMeanAgree;
    @BindView(R.id.tv_login_user_user_agreement)    public AppCompatTextView      tvLoginUserUserAgreement;
    @BindView(R.id.tv_login_and)                    public AppCompatTextView      tvLoginAnd;
    @BindView(R.id.tv_login_privacy_policy)         public AppCompatTextView      tvLoginPrivacyPolicy;
    @BindView(R.id.btn_login_sign_in)               public AppCompatButton        btnLoginSignIn;
    @BindView(R.id.ll_login_register_layout)        public LinearLayout           llLoginRegisterLayout;
    @BindView(R.id.ll_login_password_layout)        public LinearLayout           llLoginPasswordLayout;

    @BindView(R.id.agree_check_box) public CheckBox checkBox;

    public ConstraintUtil.Builder         builder;
    public         SoftKeyBoardUtil       softKeyBoardUtil;
    /**
     * Phone read from storage when the screen opens or receives a new intent. A login that stores
     * a new phone does not update it, so onLoginSuccess can compare it with the number just used.
     */
    public         String                 savedPhone;
    /**
     * Trimmed phone of the latest sign-in attempt, set in checkInputAndLogin even when validation
     * then fails.
     */
    public         String                 phoneNumber;
    /**
     * Starting at zero makes the first back press always fall outside the two-second window.
     */
    public         long                   lastBackPressTime        = 0L;
    /**
     * Sliding window of the five most recent taps on the tips text, oldest first, stored as uptime
     * milliseconds.
     */
    public         long[]                 clickTimestamps          = new long[5];

    public TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            Editable editable = edtLoginInputPassword.getText();
            String password = editable != null ? editable.toString() : "";
            // Both watchers check the same rule from opposite sides, because editing one field
            // must re-evaluate the button using the other field's current text. Example: an
            // 11-digit phone with a 5-character password keeps the button disabled, and typing a
            // sixth character enables it.
            if (password.length() >= 6 && s.length() == 11) {
                btnLoginSignIn.setEnabled(true);
            } else {
                btnLoginSignIn.setEnabled(false);
            }
        }
    };

    public TextWatcher passwordTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            Editable editable = edtLoginInputPhone.getText();
            String phoneNumber = editable != null ? editable.toString() : "";
            if (phoneNumber.length() == 11 && s.length() >= 6) {
                btnLoginSignIn.setEnabled(true);
            } else {
                btnLoginSignIn.setEnabled(false);
            }
        }
    };

    /**
     * 显示或隐藏密码回调
     */
    public CompoundButton.OnCheckedChangeListener onCheckedChangeListener = (buttonView, isChecked) ->

    {
        if (isChecked) {
            //显示当前的密码
            edtLoginInputPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            edtLoginInputPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Puts the cursor back at the end after the switch, so typing continues after the existing
        // characters.
        edtLoginInputPassword.setSelection(edtLoginInputPassword.length());
    };

    @Override
    public void initView(Bundle savedInstanceState) {
        // Kept for the activity's whole life: it is reset in onRestart and unregistered in
        // onDestroy.
        softKeyBoardUtil = new SoftKeyBoardUtil(this, R.id.cl_login_root);
        // One builder is shared by both keyboard callbacks, which set margins on it and then
        // commit.
        builder = new ConstraintUtil(clLoginRoot).builder();
        edtLoginInputPhone.addTextChangedListener(phoneTextWatcher);
        edtLoginInputPassword.addTextChangedListener(passwordTextWatcher);
        // A saved phone pre-fills the field, which also runs the phone watcher. The button stays
        // disabled because the password is still empty.
        if (Hawk.contains("phone")) {
            savedPhone = Hawk.get("phone");
            if (!TextUtils.isEmpty(savedPhone)) {
                edtLoginInputPhone.setText(savedPhone);
            }
        }

        checkAgreement();
    }

    public final void checkAgreement() {
        // Shows the dialog when the flag was never stored or is stored as false. Only a stored
        // true skips it.
        if (Hawk.contains("isAgree") ? !Hawk.get("isAgree", false) : true) {
            AgreementDialog.getInstance().show(this,
                    (dialog, which) -> {
                        // Refusing the agreement closes the login screen without initializing
                        // anything.
                        finish();
                        dialog.cancel();
                    },
                    (dialog, which) -> {
                        dialog.dismiss();
                        // Stored before initializing, so the dialog is not shown again on the next
                        // start.
                        Hawk.put("isAgree", true);
                        initAppAndContinue();
                    });
        } else {
            initAppAndContinue();
        }
    }

    public final void initAppAndContinue() {
        // Guarded by MyApplication.isInit, so initSdk is skipped when that flag is already set.
        if (!MyApplication.isInit) {
            MyApplication.getInstance().initSdk();
        }
        // Advances the shared push sequence counter. onNewIntent and onLoginSuccess advance it
        // again before each bindAlias call.
        JPushHelper.sequence++;
    }

    @Override
    public void onRestart() {
        super.onRestart();
        softKeyBoardUtil.reset();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a first press at time t shows the toast. A second press at t plus 1500 ms
            // is within 2000 ms and closes all activities, while one at t plus 2500 ms only shows
            // the toast again.
            if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
                ToastUtil.showShort(getResources().getString(R.string.all_click_again_exit));
                lastBackPressTime = System.currentTimeMillis();
            } else {
                //直接退出
                ActivityUtils.finishAllActivities();
            }
            // Consuming the back key stops the default behaviour of finishing just this activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Clearing both fields runs the watchers, which disable the sign-in button, before the
        // saved phone is restored.
        edtLoginInputPhone.setText("");
        edtLoginInputPassword.setText("");
        if (Hawk.contains("phone")) {
            savedPhone = Hawk.get("phone");
            if (!TextUtils.isEmpty(savedPhone)) {
                edtLoginInputPhone.setText(savedPhone);
            }
        }
        JPushHelper.sequence++;
        JPushHelper.JPushBean bean = new JPushHelper.JPushBean();
        // Action 2 is sent without an alias, unlike the action 1 call in onLoginSuccess, which
        // carries the user id.
        bean.setAction(2);
        JPushHelper.getInstance().bindAlias(this, JPushHelper.sequence, bean);
    }

    @Override
    public int getRootLayoutResID() {
        return R.layout.activity_login;
    }

    @Override
    public boolean isBarDarkFont() {
        return true;
    }

    @Override
    public void setListener() {
        // A plain listener is used so every tap reaches toggleServerEnvironment, which counts
        // rapid taps.
        tvLoginTips.setOnClickListener(v -> toggleServerEnvironment());

        btnLoginSignIn.setOnClickListener(new NonFastClickListener() {
            @Override
            public void onNonFastClick(View v) {
                checkInputAndLogin();
            }
        });

        llLoginRegisterLayout.setOnClickListener(new NonFastClickListener() {
            @Override
            public void onNonFastClick(View v) {
                ActivityUtils.startActivity(RegisterActivity.class);
            }
        });

        tvLoginRetrievePassword.setOnClickListener(new NonFastClickListener() {
            @Override
            public void onNonFastClick(View v) {
                ActivityUtils.startActivity(RetrievePasswordActivity.class);
            }
        });

        chkLoginShowOrHidePassword.setOnCheckedChangeListener(onCheckedChangeListener);

        tvLoginUserUserAgreement.setOnClickListener(new NonFastClickListener() {
            @Override
            public void onNonFastClick(View v) {
                Intent intent = new Intent(LoginActivity.this, ClauseActivity.class);
                // True selects the user agreement page and false the privacy policy, matching how
                // ClauseActivity reads the extra.
                intent.putExtra("com.zhonghuahe.moonparent.clause", true);
                startActivity(intent);
            }
        });

        tvLoginPrivacyPolicy.setOnClickListener(new NonFastClickListener() {
            @Override
            public void onNonFastClick(View v) {
                Intent intent = new Intent(LoginActivity.this, ClauseActivity.class);
                intent.putExtra("com.zhonghuahe.moonparent.clause", false);
                startActivity(intent);
            }
        });

        softKeyBoardUtil.setOnSoftKeyBoardListener(new SoftKeyBoardUtil.IOnSoftKeyBoardListener() {
            @Override
            public void onHide() {
                // Keyboard hidden: restore the larger gaps of 24, 40 and 24 dp and show the tips
                // text again.
                builder.setTopMargin(R.id.ll_login_password_layout, ViewUtil.dpToPxRounded(LoginActivity.this.getResources(), 24));
                builder.setTopMargin(R.id.btn_login_sign_in, ViewUtil.dpToPxRounded(LoginActivity.this.getResources(), 40));
                builder.setTopMargin(R.id.ll_login_register_layout, ViewUtil.dpToPxRounded(LoginActivity.this.getResources(), 24));
                builder.commit();
                tvLoginTips.setVisibility(View.VISIBLE);
            }

            @Override
            public void onShow() {
                // Keyboard shown: shrink the same three gaps to 16, 16 and 8 dp and hide the tips
                // text, leaving more of the form visible above the keyboard.
                builder.setTopMargin(R.id.ll_login_password_layout, ViewUtil.dpToPxRounded(LoginActivity.this.getResources(), 16));
                builder.setTopMargin(R.id.btn_login_sign_in, ViewUtil.dpToPxRounded(LoginActivity.this.getResources(), 16));
                builder.setTopMargin(R.id.ll_login_register_layout, ViewUtil.dpToPxRounded(LoginActivity.this.getResources(), 8));
                builder.commit();
                tvLoginTips.setVisibility(View.GONE);
            }
        });

        // user_terms1 and user_terms2 open the same two pages as the agreement and policy links
        // above, but through plain click listeners.
        findViewById(R.id.user_terms1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, ClauseActivity.class);
                intent.putExtra("com.zhonghuahe.moonparent.clause", true);
                startActivity(intent);
            }
        });
        findViewById(R.id.user_terms2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, ClauseActivity.class);
                intent.putExtra("com.zhonghuahe.moonparent.clause", false);
                startActivity(intent);
            }
        });
    }

    @Override
    public void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    public TopBarType getTopBarType() {
        return TopBarType.None;
    }

    @Override
    public StatusBarMode showBarStatus() {
        return StatusBarMode.Screen;
    }

    @Override
    public void onLoginSuccess(LoginBean loginBean) {
        // The waiting dialog was shown in checkInputAndLogin, and both result callbacks dismiss
        // it.
        WaitingDialog.getInstance().dismiss();
        // Only the password is cleared, so the phone stays filled in for the next login.
        edtLoginInputPassword.setText("");
        MobclickAgent.onProfileSignIn(loginBean.getUserId());
        Hawk.put("userId", loginBean.getUserId());
        Hawk.put("token", loginBean.getToken());
        Hawk.put("refreshToken", loginBean.getRefreshToken());
        JPushHelper.sequence++;
        JPushHelper.JPushBean bean = new JPushHelper.JPushBean();
        bean.setAction(1);
        bean.setAlias(loginBean.getUserId());
        JPushHelper.getInstance().bindAlias(this, JPushHelper.sequence, bean);
        //跳转
        //此处要判断是否获取到了imei，如果重新登录的手机号和上一次登录的手机号相同，就跳转到mainActivity,
        // 否则跳转到绑定界面
        if (TextUtils.equals(savedPhone, phoneNumber) && Hawk.contains("imei")) {
            ActivityUtils.startActivity(MainActivity.class);
        } else {
            ActivityUtils.startActivity(DeviceListActivity.class);
        }
    }

    @Override
    public void onLoginFailed(int code, String errorText) {
        ToastUtil.showShort(errorText);
        WaitingDialog.getInstance().dismiss();
    }

    // 连续快速点击提示文字时切换线上/测试服务器
    public final void toggleServerEnvironment() {
        // Shifts the window left by one, dropping the oldest tap, then stores the current tap in
        // the last slot.
        System.arraycopy(clickTimestamps, 1, clickTimestamps, 0, clickTimestamps.length - 1);
        clickTimestamps[clickTimestamps.length - 1] = SystemClock.uptimeMillis();
        // Toggles only when five taps span at most 500 ms. Example: taps at 1000, 1100, 1200, 1300
        // and 1400 ms give 1400 - 1000 = 400, so the server switches. Unfilled slots hold 0, so
        // while uptime exceeds 500 ms, fewer than five taps never qualify.
        if ((SystemClock.uptimeMillis() - clickTimestamps[0]) <= 500L) {
            // A fresh zeroed window means the next toggle needs five new taps, not just one more.
            clickTimestamps = new long[5];
            // Each qualifying burst flips between the test server and the release server on the
            // shared ApiManager.
            if (ApiManager.getInstance().isBackupServer()) {
                ApiManager.getInstance().useDefaultServer();
                ToastUtil.showShort("已为你切换为线上专用服务器！");
            } else {
                ApiManager.getInstance().useBackupServer();
                ToastUtil.showShort("已为你切换为测试专用服务器！");
            }
        }
    }

    /**
     * 检查输入是否合理有效，并登录
     */
    public final void checkInputAndLogin() {
        Editable phoneText = edtLoginInputPhone.getText();
        Editable passwordText = edtLoginInputPassword.getText();
        // Values are trimmed before checking, so spaces around either value do not count toward
        // its length.
        phoneNumber = null != phoneText ? phoneText.toString().trim() : "";
        String password = null != passwordText ? passwordText.toString().trim() : "";
        // Checks run in order and stop at the first failure, each with its own toast: empty phone,
        // invalid phone, empty password, password under six characters, then the unchecked
        // agreement box.
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtil.showShort(getResources().getString(R.string.activity_login_no_null_phone_number));
            return;
        }
        if (!RegexUtil.isMobileNumber(phoneNumber)) {
            ToastUtil.showShort(getResources().getString(R.string.activity_login_no_valid_phone_number));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showShort(getResources().getString(R.string.activity_login_no_null_password));
            return;
        }
        if (password.length() < 6) {
            ToastUtil.showShort(getResources().getString(R.string.activity_login_invalid_password));
            return;
        }

        if (!checkBox.isChecked()) {
            ToastUtil.showShort(getResources().getString(R.string.dialog_refuse_content));
            return;
        }

        //开始登录
        WaitingDialog.getInstance().showWaitingDialog(this, getString(R.string.dialog_waiting_for_login));
        // The phone is saved before the request, so it is stored even if this login fails.
        Hawk.put("phone", phoneNumber);
        mPresenter.login(phoneNumber, password);
    }

    @Override
    public <T> LifecycleTransformer<T> bindLifecycle() {
        // Gives the presenter, through ILoginView, a transformer tied to this activity's
        // lifecycle.
        return this.bindToLifecycle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // These dialogs are reached through getInstance, so each one is dismissed here to avoid
        // leaving one on screen for a destroyed activity.
        AgreementDialog.getInstance().dismiss();
        WaitingDialog.getInstance().dismiss();
        PermissionDialog.getInstance().dismiss();
        WarningDialog.getInstance().dismiss();
        // Pairs with the SoftKeyBoardUtil created in initView.
        softKeyBoardUtil.unRegister();
    }
}
