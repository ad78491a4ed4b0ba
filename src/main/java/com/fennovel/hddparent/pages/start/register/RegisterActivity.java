/*
 * Collects a phone number, SMS verification code and password for sign-up, checks them locally,
 * and hands them to RegisterPresenter, which reports back through the IRegisterView callbacks. A
 * text watcher enables the code and register buttons only for an 11-character phone entry. The
 * code button starts a 180-second countdown before the request goes out, and a failed send ends
 * that countdown early. Register opens a non-cancelable loading dialog held in loadingDialog,
 * which the success and failure callbacks close, so those callbacks rely on attemptRegister having
 * run first. onDestroy stops the timer and closes the dialog before the base class tears down.
 */
package com.fennovel.hddparent.pages.start.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.fennovel.common.base.BaseActivity;
import com.fennovel.common.enums.StatusBarMode;
import com.fennovel.common.enums.TopBarType;
import com.fennovel.common.utils.ActivityUtils;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.base.dialog.BaseDialog;
import com.fennovel.hddparent.pages.start.GoToLoginActivity;
import com.fennovel.hddparent.pages.start.clause.ClauseActivity;
import com.fennovel.hddparent.pages.start.login.LoginActivity;
import com.fennovel.hddparent.tools.NonFastClickListener;
import com.fennovel.hddparent.tools.utils.RegexUtil;
import com.fennovel.hddparent.tools.utils.ToastUtil;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Locale;

public class RegisterActivity extends BaseActivity<RegisterPresenter> implements IRegisterView {
	@BindView(R.id.iv_register_back)
	public AppCompatImageView ivRegisterBack;

	@BindView(R.id.ll_register_verification_code)
	public LinearLayout llRegisterVerificationCode;
	@BindView(R.id.edt_register_input_phone)
	public AppCompatEditText edtRegisterInputPhone;
	@BindView(R.id.tv_register_get_verification_code)
	public AppCompatTextView tvRegisterGetVerificationCode;

	@BindView(R.id.ll_register_password)
	public LinearLayout llRegisterPassword;
	@BindView(R.id.tv_register_tips)
	public AppCompatTextView tvRegisterTips;
	@BindView(R.id.edt_register_input_verification_code)
	public AppCompatEditText edtRegisterInputVerificationCode;
	@BindView(R.id.edt_register_input_password)
	public AppCompatEditText edtRegisterInputPassword;
	@BindView(R.id.chk_register_show_or_hide_password)
	public AppCompatCheckBox chkRegisterShowOrHidePassword;
	@BindView(R.id.tv_register_mean_agree)
	public AppCompatTextView tvRegisterMeanAgree;
	@BindView(R.id.tv_register_terms_of_service)
	public AppCompatTextView tvRegisterTermsOfService;
	@BindView(R.id.tv_register_and)
	public AppCompatTextView tvRegisterAnd;
	@BindView(R.id.tv_register_privacy_policy)
	public AppCompatTextView tvRegisterPrivacyPolicy;

	@BindView(R.id.btn_register_register)
	public AppCompatButton btnRegisterRegister;
	@BindView(R.id.ll_register_login_layout)
	public LinearLayout llRegisterLoginLayout;

	public BaseDialog loadingDialog;

	/**
	 * Enables both buttons only when the raw, untrimmed text is exactly 11 characters long: 10 or
	 * 12 characters disable both. Spaces count toward the length, so the click handlers still trim
	 * the number and check it with RegexUtil.isMobile.
	 */
	public TextWatcher phoneTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// 手机号为11位时才可获取验证码和注册
			if (s.length() == 11) {
				tvRegisterGetVerificationCode.setEnabled(true);
				btnRegisterRegister.setEnabled(true);
			} else {
				tvRegisterGetVerificationCode.setEnabled(false);
				btnRegisterRegister.setEnabled(false);
			}
		}
	};

	/**
	 * Counts 180000 ms down in 1000 ms steps. Each tick shows the whole seconds left, so 179500 ms
	 * remaining displays as 179, and keeps the button disabled so a second request can't start
	 * mid-countdown.
	 */
	public CountDownTimer verificationTimer = new CountDownTimer(180000L, 1000L) {
		@Override
		public void onTick(long millisUntilFinished) {
			tvRegisterGetVerificationCode.setEnabled(false);
			tvRegisterGetVerificationCode.setText(String.format(Locale.CHINA, getResources().getString(R.string.all_verification_re_get_after), millisUntilFinished / 1000));
		}

		@Override
		public void onFinish() {
			tvRegisterGetVerificationCode.setText(getResources().getString(R.string.all_verification_re_get));
			tvRegisterGetVerificationCode.setEnabled(true);
			// onFinish is also called directly from onSendCodeFailed and onDestroy while ticks may
			// still be pending. Cancelling here stops further ticks from disabling the button and
			// overwriting the restored label.
			cancel();
		}
	};

	/**
	 * Checked shows the password as plain text; unchecked masks it.
	 */
	public CompoundButton.OnCheckedChangeListener onCheckedChangeListener = (buttonView, isChecked) -> {
		if (isChecked) {
			edtRegisterInputPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		} else {
			edtRegisterInputPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		// Puts the cursor back at the end of the text after the display mode changes, so typing
		// continues after what is already entered.
		edtRegisterInputPassword.setSelection(edtRegisterInputPassword.length());
	};

	@Override
	public int getRootLayoutResID() {
		return R.layout.activity_register;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
	}

	@Override
	public void processLogic(Bundle savedInstanceState) {
	}

	@Override
	public void setListener() {
		setOnClick(ivRegisterBack, v -> onBackPressed());
		edtRegisterInputPhone.addTextChangedListener(phoneTextWatcher);

		// Runs the same empty and format checks on the phone number as attemptRegister, in the
		// same order, before asking for a code.
		tvRegisterGetVerificationCode.setOnClickListener(new NonFastClickListener() {
			@Override
			public void onSingleClick(View view) {
				Editable phoneEditable = edtRegisterInputPhone.getText();
				String phone = phoneEditable != null ? phoneEditable.toString().trim() : "";

				if (TextUtils.isEmpty(phone)) {
					ToastUtil.showShort(getResources().getString(R.string.activity_register_no_null_phone_number));
					return;
				}
				if (!RegexUtil.isMobile(phone)) {
					ToastUtil.showShort(getResources().getString(R.string.activity_register_invalid_phone_number));
					return;
				}

				// The countdown starts before the request, so the button stays locked while the
				// request is in flight. onSendCodeFailed unlocks it if the send fails.
				verificationTimer.start();
				mPresenter.sendVerificationCode(phone);
			}
		});

		btnRegisterRegister.setOnClickListener(new NonFastClickListener() {
			@Override
			public void onSingleClick(View view) {
				attemptRegister();
			}
		});

		llRegisterLoginLayout.setOnClickListener(new NonFastClickListener() {
			@Override
			public void onSingleClick(View view) {
				onBackPressed();
			}
		});

		tvRegisterTermsOfService.setOnClickListener(new NonFastClickListener() {
			@Override
			public void onSingleClick(View view) {
				Intent intent = new Intent(RegisterActivity.this, ClauseActivity.class);
				// ClauseActivity receives one boolean under this key: true here for the terms of
				// service, false in the privacy-policy handler below.
				intent.putExtra("com.zhonghuahe.moonparent.clause", true);
				startActivity(intent);
			}
		});
		tvRegisterPrivacyPolicy.setOnClickListener(new NonFastClickListener() {
			@Override
			public void onSingleClick(View view) {
				Intent intent = new Intent(RegisterActivity.this, ClauseActivity.class);
				intent.putExtra("com.zhonghuahe.moonparent.clause", false);
				startActivity(intent);
			}
		});

		chkRegisterShowOrHidePassword.setOnCheckedChangeListener(onCheckedChangeListener);
	}

	/**
	 * Reads and trims all three fields, turning a null Editable into an empty string. It then
	 * checks, in order, phone empty, phone format, code empty, password empty and password format.
	 * The first check that fails shows its toast and returns without sending anything. Because the
	 * password is trimmed, leading and trailing spaces are not part of the registered password.
	 */
	public final void attemptRegister() {
		Editable phoneEditable = edtRegisterInputPhone.getText();
		String phone = phoneEditable != null ? phoneEditable.toString().trim() : "";
		Editable passwordEditable = edtRegisterInputPassword.getText();
		String password = passwordEditable != null ? passwordEditable.toString().trim() : "";
		Editable codeEditable = edtRegisterInputVerificationCode.getText();
		String verificationCode = codeEditable != null ? codeEditable.toString().trim() : "";

		if (TextUtils.isEmpty(phone)) {
			ToastUtil.showShort(getResources().getString(R.string.activity_register_no_null_phone_number));
			return;
		}
		if (!RegexUtil.isMobile(phone)) {
			ToastUtil.showShort(getResources().getString(R.string.activity_register_invalid_phone_number));
			return;
		}
		if (TextUtils.isEmpty(verificationCode)) {
			ToastUtil.showShort(getResources().getString(R.string.activity_register_no_null_verification_code));
			return;
		}
		if (TextUtils.isEmpty(password)) {
			ToastUtil.showShort(getResources().getString(R.string.activity_register_no_null_password));
			return;
		}
		if (!RegexUtil.isPassword(password)) {
			ToastUtil.showShort(getResources().getString(R.string.activity_register_invalid_password));
			return;
		}
		// The dialog can't be dismissed by the user while the request is pending. Its reference is
		// kept so onRegisterSuccess and onRegisterFailed can close it.
		loadingDialog = new BaseDialog.Builder(RegisterActivity.this)
				.setContentView(R.layout.dialog_loading).applyDefaultStyle()
				.setText(R.id.tv_loading_message, getResources().getString(R.string.dialog_register_message))
				.setCancelable(false)
				.show();
		mPresenter.register(phone, password, verificationCode);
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
	public StatusBarMode showBarStatus() {
		return StatusBarMode.Screen;
	}

	@Override
	public RegisterPresenter createPresenter() {
		return new RegisterPresenter();
	}

	/**
	 * Closes the loading dialog, records a "register" analytics event carrying the returned user
	 * ID, and opens GoToLoginActivity with the isRegister flag set. This activity is not finished
	 * here.
	 */
	@Override
	public void onRegisterSuccess(String userId) {
		loadingDialog.dismiss();
		// 友盟注册统计
		HashMap<String, Object> map = new HashMap<>();
		map.put("userID", userId);
		MobclickAgent.onEventObject(this, "register", map);

		Intent intent = new Intent(this, GoToLoginActivity.class);
		intent.putExtra("com.zhonghuahe.moonparent.isRegister", true);
		startActivity(intent);
	}

	@Override
	public void onRegisterFailed(int code, String message) {
		loadingDialog.cancel();
		// 11002: 用户已存在
		if (code == 11002) {
			// Shows a blocking dialog. Its confirm button returns to LoginActivity through
			// ActivityUtils.finishToActivity and closes the dialog; its cancel button only closes
			// the dialog and leaves this screen open.
			AppCompatImageView ivDialogGeneralImg = new BaseDialog.Builder(this)
					.setContentView(R.layout.dialog_general)
					.setCancelable(false)
					.setText(R.id.tv_dialog_general_title, getString(R.string.dialog_general_title_tips))
					.setText(R.id.tv_dialog_general_content, getString(R.string.dialog_general_content_exists))
					.setText(R.id.tv_dialog_general_cancel, getString(R.string.cancel))
					.setText(R.id.tv_dialog_general_confirm, getString(R.string.re_login))
					.setOnClickListener(R.id.tv_dialog_general_cancel, (di, i) -> di.cancel())
					.setOnClickListener(R.id.tv_dialog_general_confirm, (di, i) -> {
						ActivityUtils.finishToActivity(LoginActivity.class);
						di.dismiss();
					})
					.show().getView(R.id.iv_dialog_general_img);

			// The image is set on the view that getView returns from the dialog after show().
			ivDialogGeneralImg.setImageResource(R.drawable.img_dialog_user_already_exists);
		}else { //其他错误正常上浮提示
			// Any code other than 11002 just shows the message the server returned.
			ToastUtil.showShort(message);
		}

	}

	@Override
	public void onVerificationCodeSent() {
		ToastUtil.showShort(getResources().getString(R.string.all_verification_code_success));
	}

	@Override
	public void onSendCodeFailed(int code, String message) {
		ToastUtil.showShort(message);
		// Calling onFinish directly restores the button label and enabled state at once, and its
		// cancel() stops the countdown instead of leaving the button locked for up to 180 seconds.
		verificationTimer.onFinish();
	}

	@Override
	public <T> LifecycleTransformer<T> lifecycleTransformer() {
		// The presenter composes this transformer into each request, so the RxLifecycle binding
		// ends the request stream with this activity's lifecycle.
		return bindToLifecycle();
	}

	@Override
	public void onDestroy() {
		// 先停计时器（它改按钮的字），再让基类解绑控件
		if (verificationTimer != null) {
			// cancel() stops pending ticks, and onFinish() then restores the button label.
			verificationTimer.cancel();
			verificationTimer.onFinish();
			// With the field null, a later pass through onDestroy skips this block.
			verificationTimer = null;
		}
		// loadingDialog stays null if no registration was attempted, so it is checked before use.
		if (loadingDialog != null) {
			if (loadingDialog.isShowing()) {
				loadingDialog.cancel();
			}
			loadingDialog = null;
		}
		super.onDestroy();
	}
}
