/*
 * Routes each app launch to the right first screen using values kept in the Hawk key-value store.
 * A first run goes to the guide page. Otherwise the screen turns on its system-bar look and drops
 * duplicate launches. Then, after one second, a posted runnable picks login, main or device list
 * from the stored token, userId and imei. Every path ends in finish(), so the splash never stays
 * in the back stack.
 */
package com.fennovel.hddparent.pages.start.splash;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowInsetsController;

import com.fennovel.common.base.BaseActivity;
import com.fennovel.common.base.BasePresenter;
import com.fennovel.common.enums.StatusBarMode;
import com.fennovel.common.enums.TopBarType;
import com.fennovel.common.utils.ActivityUtils;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.pages.device.DeviceListActivity;
import com.fennovel.hddparent.pages.main.MainActivity;
import com.fennovel.hddparent.pages.start.guide.GuidePageActivity;
import com.fennovel.hddparent.pages.start.login.LoginActivity;
import com.orhanobut.hawk.Hawk;

public class SplashActivity extends BaseActivity {
    @Override
    public int getRootLayoutResID() {
        return R.layout.activity_splash;
    }

    @Override
    public BasePresenter createPresenter() {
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

    @Override
    public void initView(Bundle savedInstanceState) {
        // The guide check runs before everything else, so a first run skips the immersive mode and
        // the duplicate checks. Hawk.get("first", true) defaults to true, so both a missing flag
        // and a stored true open the guide; only a stored false gets past.
        if (!Hawk.contains("first") || Hawk.get("first", true)) {
            ActivityUtils.startActivity(GuidePageActivity.class);
            finish();
            return;
        }
        applyImmersiveMode();
        // This flag is set when the launch only brings an existing task to the front; finishing
        // keeps that task's current screen instead of starting navigation again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // A splash that is not the root of its task was started on top of a running task, so it
        // closes and returns to that task.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        navigateAfterDelay();
    }

    public final void navigateAfterDelay() {
        // The handler uses the main looper, so the runnable's startActivity and finish run on the
        // UI thread; 1000 ms is how long the splash shows.
        new Handler(getMainLooper()).postDelayed(new MyRunnable(), 1000);
    }

    /**
     * 启动页关闭系统栏的浅色外观；旧版本系统上隐藏导航栏和状态栏。
     */
    public final void applyImmersiveMode() {
        // On API 30 and up, passing 0 with a mask clears only that light-appearance bit for the
        // status and navigation bars. Older systems hide both bars through visibility flags
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController controller = getWindow().getInsetsController();
            if (controller != null) {
                controller.setSystemBarsAppearance(0,
                        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
                controller.setSystemBarsAppearance(0,
                        WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
            }
        } else {
            // A failure here is swallowed so that the splash still goes on to navigate.
            try {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_FULLSCREEN);
            } catch (Exception e) {
                // ignore
            }
        }
    }

    @Override
    public void setListener() {

    }

    @Override
    public void processLogic(Bundle savedInstanceState) {

    }

    private class MyRunnable implements Runnable {
        @Override
        public void run() {
            // Each missing key falls back to "", so TextUtils.isEmpty treats absent and empty
            // values alike. No token opens login. A token plus both imei and userId opens main.
            // Otherwise the device list opens: token "abc", userId "12", imei "" goes to
            // DeviceListActivity.
            String token = Hawk.contains("token") ? Hawk.get("token") : "";
            String uid = Hawk.contains("userId") ? Hawk.get("userId") : "";
            String imei = Hawk.contains("imei") ? Hawk.get("imei") : "";
            if (TextUtils.isEmpty(token)) {
                ActivityUtils.startActivity(LoginActivity.class);
            } else if (!TextUtils.isEmpty(imei) && !TextUtils.isEmpty(uid)) {
                ActivityUtils.startActivity(MainActivity.class);
            } else {
                ActivityUtils.startActivity(DeviceListActivity.class);
            }
            // Finishing after the next screen starts keeps Back from returning to the splash.
            finish();
        }
    }
}
