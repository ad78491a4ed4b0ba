/*
 * Shown after the bound phone or the password has been changed, telling the user to log in again
 * and ending the session after a short countdown or on a button tap. initView picks the tip text
 * from a boolean extra, labels the button with the seconds left and posts the first tick;
 * MyHandler then counts duration down once per second and finally calls clearUserSession. Tapping
 * the button or destroying the screen removes the queued ticks, so the countdown stops.
 */
package com.fennovel.hddparent.pages.main.mine.setting.account.verification.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.fennovel.common.base.BaseActivity;
import com.fennovel.common.base.BasePresenter;
import com.fennovel.hddparent.MyApplication;
import com.fennovel.hddparent.R;

import java.lang.ref.WeakReference;

/**
 * 设置-修改绑定手机(已更换绑定手机界面)
 */
public class ExitActivity extends BaseActivity {

    @BindView(R.id.tv_exit_tips)
    public AppCompatTextView tvExitTips;
    @BindView(R.id.btn_exit_exit_login)
    public AppCompatButton btnExitExitLogin;

    /**
     * Seconds shown on the button; starts at 3 and each tick lowers it until it reaches 1.
     */
    public int duration = 3;
    /**
     * Created in initView; the button listener and onDestroy both use it to drop queued ticks.
     */
    public MyHandler handler;

    @Override
    public void setListener() {
        setOnClick(btnExitExitLogin, unused -> {
            // Removing queued ticks first keeps the countdown from calling clearUserSession a
            // second time.
            handler.removeCallbacksAndMessages(null);
            MyApplication.getInstance().clearUserSession();
        });
    }

    @Override
    public void processLogic(Bundle savedInstanceState) {
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The extra defaults to false when absent, so the phone-change tip is the fallback;
        // NewAccountActivity passes false explicitly.
        boolean fromPassword = intent.getBooleanExtra("com.zhonghuahe.moonparent.fromPassword", false);
        if (fromPassword) {//是否来自密码修改
            tvExitTips.setText(R.string.dialog_change_account_tv_pwd_tips_text);
        } else {//是否来自手机修改
            tvExitTips.setText(R.string.dialog_change_account_tv_tips_text);
        }
        btnExitExitLogin.setText(getResources().getString(R.string.main_logout_to_login_btn_return_text, duration));
        handler = new MyHandler(this);
        // First tick comes after one second; starting from 3, the button reads 3, 2, 1 and the
        // session is cleared about three seconds after the screen opens.
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * Static, with only a weak reference to the activity, so queued messages do not keep a
     * finished activity from being collected.
     */
    static class MyHandler extends Handler {
        public WeakReference<ExitActivity> activityRef;

        public MyHandler(ExitActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            ExitActivity activity = activityRef.get();
            // Trace from 3: the first tick sets 2, the second sets 1 and reposts, the third sees 1
            // and clears the session without reposting.
            if (activity.duration > 1) {
                activity.duration--;
                activity.btnExitExitLogin.setText(activity.getResources().getString(R.string.main_logout_to_login_btn_return_text, activity.duration));
                sendEmptyMessageDelayed(0, 1000);
            } else {
                MyApplication.getInstance().clearUserSession();
            }
        }
    }

    @Override
    public int getRootLayoutResID() {
        return R.layout.activity_exit;
    }

    @Override
    public boolean isBarDarkFont() {
        return true;
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter, because this screen makes no server calls.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops pending ticks so no countdown step runs against a destroyed activity.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
