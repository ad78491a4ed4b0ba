/*
 * Shows the end screen after a successful registration or password retrieval, taking its two texts
 * from a boolean intent extra that means registration when absent. The only action is the button,
 * which opens the login screen and then asks ActivityUtils to finish the other activities. There
 * is no presenter and no top bar.
 */
package com.fennovel.hddparent.pages.start;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.fennovel.common.base.BaseActivity;
import com.fennovel.common.base.BasePresenter;
import com.fennovel.common.enums.StatusBarMode;
import com.fennovel.common.enums.TopBarType;
import com.fennovel.common.utils.ActivityUtils;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.pages.start.login.LoginActivity;
import com.fennovel.hddparent.tools.NonFastClickListener;

/**
 * 在注册成功之后要跳转的界面，分为注册成功和修改密码成功
 * 传递一个boolean参数来决定该界面是处理注册界面跳转还是修改界面跳转
 */

public class GoToLoginActivity extends BaseActivity {

    @BindView(R.id.iv_go_to_login_img)
    public AppCompatImageView ivGoToLoginImg;
    @BindView(R.id.tv_go_to_login_text)
    public AppCompatTextView  tvGoToLoginText;
    @BindView(R.id.tv_go_to_login_tips)
    public AppCompatTextView  tvGoToLoginTips;
    @BindView(R.id.btn_go_to_login_button)
    public AppCompatButton    btnGoToLoginButton;

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public void processLogic(Bundle savedInstanceState) {
        //设置文字显示
        boolean isRegister = getIntent().getBooleanExtra("com.zhonghuahe.moonparent.isRegister", true);
        // A missing extra counts as registration, so a caller must pass false to get the retrieval
        // wording. Both texts switch together on the same flag.
        tvGoToLoginTips.setText(isRegister ? R.string.start_go_to_login_register_operation : R.string.start_go_to_login_retrieve_operation);
        tvGoToLoginText.setText(isRegister ? R.string.start_go_to_login_register_operation_successful : R.string.start_go_to_login_retrieve_operation_successful);
    }

    @Override
    public int getRootLayoutResID() {
        return R.layout.activity_go_to_login;
    }

    @Override
    public boolean isBarDarkFont() {
        return true;
    }

    @Override
    public void setListener() {
        btnGoToLoginButton.setOnClickListener(new NonFastClickListener() {
            @Override
            public void onNonFastClick(View v) {
                // Login is started first, so it already exists when finishOtherActivities runs
                // with LoginActivity as the class to keep.
                ActivityUtils.startActivity(LoginActivity.class);
                ActivityUtils.finishOtherActivities(LoginActivity.class);
            }
        });
    }

    @Override
    public BasePresenter createPresenter() {
        // Returning null means this screen has no presenter, and nothing here calls one.
        return null;
    }

    @Override
    public TopBarType getTopBarType() {
        return TopBarType.None;
    }

    @Override
    public StatusBarMode showBarStatus() {
        return StatusBarMode.Screen;
    }
}
