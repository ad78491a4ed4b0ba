/*
 * Lets the user choose how to confirm their identity before the bound phone is changed: one bar
 * button opens password verification, the other message verification. The screen loads no data and
 * holds no state of its own; its only work is wiring those two taps in setListener, while the
 * title and layout come through the base class hooks.
 */
package com.fennovel.hddparent.pages.main.mine.setting.account.verification;

import android.os.Bundle;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.fennovel.common.base.BaseActivity;
import com.fennovel.common.utils.ActivityUtils;
import com.fennovel.common.widget.TitleBar;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.pages.main.mine.setting.account.verification.message.MessageVerificationActivity;
import com.fennovel.hddparent.pages.main.mine.setting.account.verification.password.PasswordVerificationActivity;
import com.fennovel.hddparent.view.BarButtonView;

/**
 * 设置-修改绑定手机(输入密码验证码界面)
 */
public class VerificationActivity extends BaseActivity<VerificationPresenter> implements IVerificationView {
    @BindView(R.id.ll_verification_layout)
    public LinearLayout llVerificationLayout;
    @BindView(R.id.bbv_verification_password)
    public BarButtonView bbvVerificationPassword;
    @BindView(R.id.bbv_verification_message)
    public BarButtonView bbvVerificationMessage;

    @Override
    public void initTitleBar(TitleBar titleBar) {
        titleBar.setTitleText(getResources().getString(R.string.activity_verification_title));
    }

    @Override
    public void setListener() {
        // Both targets are opened without extras, so the button pressed alone decides which
        // verification route follows.
        setOnClick(bbvVerificationPassword,
                unused -> ActivityUtils.openActivity(PasswordVerificationActivity.class));
        setOnClick(bbvVerificationMessage,
                unused -> ActivityUtils.openActivity(MessageVerificationActivity.class));
    }

    /**
     * Left empty because nothing needs fetching when this screen opens.
     */
    @Override
    public void processLogic(Bundle savedInstanceState) {


    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public int getRootLayoutResID() {
        return R.layout.activity_verification;
    }

    @Override
    public boolean isBarDarkFont() {
        return true;
    }

    @Override
    public VerificationPresenter createPresenter() {
        // The presenter is created for the base class, but this screen makes no calls on it.
        return new VerificationPresenter();
    }
}
