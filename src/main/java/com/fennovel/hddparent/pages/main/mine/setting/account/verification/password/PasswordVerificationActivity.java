/*
 * Confirms identity with the current login password before the bound phone number is changed. It
 * reuses the child-name layout, relabelled as a password field. Tapping next logs in again with
 * the stored phone number and the typed password through LoginPresenter. On success it stores the
 * new tokens and opens the new number page. On failure it shows the server message.
 */
package com.fennovel.hddparent.pages.main.mine.setting.account.verification.password;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;

import com.fennovel.common.base.BaseActivity;
import com.fennovel.common.utils.ActivityUtils;
import com.fennovel.common.widget.TitleBar;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.pages.dialog.WaitingDialog;
import com.fennovel.hddparent.pages.entity.LoginBean;
import com.fennovel.hddparent.pages.main.mine.setting.account.verification.account.NewAccountActivity;
import com.fennovel.hddparent.pages.start.login.ILoginView;
import com.fennovel.hddparent.pages.start.login.LoginPresenter;
import com.fennovel.hddparent.tools.utils.ToastUtil;
import com.fennovel.hddparent.view.BarInputButtonView;
import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle3.LifecycleTransformer;

/**
 * 设置-修改绑定手机：用当前登录密码验证身份（以当前手机号重新登录），通过后进入新手机号页面
 */
public class PasswordVerificationActivity extends BaseActivity<LoginPresenter> implements ILoginView {

    /**
     * The layout's name input widget is reused as the password field.
     */
    @BindView(R.id.bbv_baby_name_layout)
    public BarInputButtonView bbvPassword;
    @BindView(R.id.btn_baby_name_save)
    public AppCompatButton btnNext;

    @Override
    public int getRootLayoutResID() {
        return R.layout.activity_baby_name;
    }

    @Override
    public LoginPresenter createPresenter() {
        return new LoginPresenter();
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
        bbvPassword.setText("登录密码");
        AppCompatEditText editText = bbvPassword.getEditText();
        // Clears any text the shared layout might carry before the field is used for a password.
        editText.setText("");
        editText.setHint("请输入当前登录密码");
        // The password variation masks typed characters.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        btnNext.setText("下一步");
    }

    @Override
    public void setListener() {
        setOnClick(btnNext, v -> {
            // Surrounding spaces are trimmed, so " abc123 " is sent as "abc123".
            String password = String.valueOf(bbvPassword.getEditText().getText()).trim();
            if (TextUtils.isEmpty(password)) {
                ToastUtil.showShort(getString(R.string.all_empty_password));
                return;
            }
            WaitingDialog.getInstance().showWaitingDialog(this, "");
            // The presenter hashes the password before sending. A missing stored phone number is
            // passed through as is.
            mPresenter.login(Hawk.get("phone"), password);
        });
    }

    @Override
    public void processLogic(Bundle savedInstanceState) {
    }

    @Override
    public void onLoginSuccess(LoginBean loginBean) {
        WaitingDialog.getInstance().dismiss();
        // 登录会下发新的 token
        Hawk.put("token", loginBean.getToken());
        // The refresh token is replaced together with the access token so the two stay a matching
        // pair.
        Hawk.put("refreshToken", loginBean.getRefreshToken());
        ActivityUtils.startActivity(NewAccountActivity.class);
        // finish keeps the password page out of the back stack.
        finish();
    }

    @Override
    public void onLoginFailed(int code, String errorText) {
        WaitingDialog.getInstance().dismiss();
        ToastUtil.showShort(errorText);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the dialog if the page ends while the login request is still pending.
        WaitingDialog.getInstance().dismiss();
    }

    @Override
    public <T> LifecycleTransformer<T> bindLifecycle() {
        return bindToLifecycle();
    }
}
