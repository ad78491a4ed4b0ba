/*
 * Shows whether this app's notifications are enabled and opens the system notification settings
 * for the app. It reuses the exit page layout, with the tip text as the status label and the
 * button as "go to settings". ContactServicePresenter is attached but never called here. onStart
 * re-reads the enabled state each time the page becomes visible.
 */
package com.fennovel.hddparent.pages.main.mine.setting.notification;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.fennovel.common.base.BaseActivity;
import com.fennovel.common.widget.TitleBar;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.pages.main.mine.setting.ContactServicePresenter;
import com.fennovel.hddparent.pages.main.mine.setting.IContactServiceView;
import com.fennovel.hddparent.tools.PermissionUtil;

/**
 * 设置-消息通知：显示通知是否开启，并可打开系统的通知设置
 */
public class NotificationActivity extends BaseActivity<ContactServicePresenter> implements IContactServiceView {

    @BindView(R.id.tv_exit_tips)
    public AppCompatTextView tvNotificationState;
    @BindView(R.id.btn_exit_exit_login)
    public AppCompatButton btnNotificationSetting;

    @Override
    public int getRootLayoutResID() {
        return R.layout.activity_exit;
    }

    @Override
    public ContactServicePresenter createPresenter() {
        return new ContactServicePresenter();
    }

    @Override
    public boolean isBarDarkFont() {
        return true;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        titleBar.setTitleText("消息通知");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        btnNotificationSetting.setText("去设置");
    }

    @Override
    public void setListener() {
        setOnClick(btnNotificationSetting, v -> {
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            // Names this package so the settings screen opens for this app rather than a general
            // list.
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
            startActivity(intent);
        });
    }

    @Override
    public void processLogic(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
        // onStart runs on first show and again after coming back from settings, while initView
        // runs only once.
        super.onStart();
        // 从系统设置返回时刷新
        tvNotificationState.setText(PermissionUtil.isNotificationEnabled(this)
                ? R.string.activity_notification_open : R.string.activity_notification_close);
    }
}
