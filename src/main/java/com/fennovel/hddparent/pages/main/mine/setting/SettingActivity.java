/*
 * Drives the settings screen: each row either opens another screen or a confirmation dialog, and
 * the dialogs lead to clearing the cache, closing the account or signing out. initView reads the
 * account phone, token and refresh token from Hawk once, and the confirm handlers pass them to
 * SettingPresenter, which answers through the four success and failure callbacks. Every confirm
 * shows the shared WaitingDialog and every callback dismisses it. onDestroy closes both shared
 * dialogs.
 */
package com.fennovel.hddparent.pages.main.mine.setting;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.fennovel.common.base.BaseActivity;
import com.fennovel.common.utils.ActivityUtils;
import com.fennovel.common.widget.TitleBar;
import com.fennovel.hddparent.MyApplication;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.pages.dialog.TipsDialog;
import com.fennovel.hddparent.pages.dialog.WaitingDialog;
import com.fennovel.hddparent.pages.main.mine.setting.about.AboutActivity;
import com.fennovel.hddparent.pages.main.mine.setting.account.ChangeAccountActivity;
import com.fennovel.hddparent.pages.main.mine.setting.feedback.FeedbackActivity;
import com.fennovel.hddparent.pages.main.mine.setting.modify.ModifyPasswordActivity;
import com.fennovel.hddparent.pages.main.mine.setting.notification.NotificationActivity;
import com.fennovel.hddparent.pages.start.login.LoginActivity;
import com.fennovel.hddparent.tools.PermissionUtil;
import com.fennovel.hddparent.tools.utils.FileUtil;
import com.fennovel.hddparent.tools.utils.ToastUtil;
import com.fennovel.hddparent.view.BarButtonView;
import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 设置
 *
 */
public class SettingActivity extends BaseActivity<SettingPresenter> implements ISettingView {

    @BindView(R.id.bbv_setting_notification)
    public BarButtonView bbvSettingNotification;
    @BindView(R.id.bbv_setting_change_number)
    public BarButtonView bbvSettingChangeNumber;
    @BindView(R.id.bbv_setting_change_password)
    public BarButtonView bbvSettingChangePassword;
    @BindView(R.id.ll_setting_top)
    public LinearLayout llSettingTop;
    @BindView(R.id.bbv_setting_clear_cache)
    public BarButtonView bbvSettingClearCache;
    @BindView(R.id.bbv_setting_feedback)
    public BarButtonView bbvSettingFeedback;
    @BindView(R.id.bbv_setting_version)
    public BarButtonView bbvSettingVersion;
    @BindView(R.id.bbv_setting_about)
    public BarButtonView bbvSettingAbout;
    @BindView(R.id.btn_setting_sign_out)
    public AppCompatButton btnSettingSignOut;
    @BindView(R.id.tv_setting_logout)
    public AppCompatTextView tvSettingLogout;
    @BindView(R.id.ll_setting_center)
    public LinearLayout llSettingCenter;
    @BindView(R.id.fl_setting_about)
    public FrameLayout flSettingAbout;
    @BindView(R.id.bbv_contact_service)
    public BarButtonView bbvContactService;

    /**
     * 用户账号
     */
    public String phone;

    /**
     * 用户token
     */
    public String token;

    /**
     * refresh token
     */
    public String refreshToken;

    @Override
    public int getRootLayoutResID() {
        return R.layout.activity_setting;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        //设置标题
        titleBar.setTitleText(getResources().getString(R.string.activity_setting_title));
    }

    /**
     * The account values are read once here. If Hawk changes while the screen is open, logout and
     * exit still send these copies, and whatever Hawk returns for a missing key is passed on to
     * the presenter unchanged.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        //手机号码
        phone = Hawk.get("phone");
        //token
        token = Hawk.get("token");
        //refresh token
        refreshToken = Hawk.get("refreshToken");
        //更新一下缓存大小
        bbvSettingClearCache.setEndText(FileUtil.getCacheSize(this));
        // The version label is fixed text, not read from the package, so it has to be edited by
        // hand whenever the app version changes.
        bbvSettingVersion.setEndText(String.format(Locale.ENGLISH, "V%s", "2.3.8"));
    }

    @Override
    public void onStart() {
        super.onStart();
        String endTextStr;
        // This check runs in onStart, not initView, so the label is refreshed each time the screen
        // becomes visible again, for example after the user changes notification permission in
        // system settings and returns.
        if (PermissionUtil.isNotificationEnabled(this)) {
            endTextStr = getResources().getString(R.string.activity_notification_open);
        } else {
            endTextStr = getResources().getString(R.string.activity_notification_close);
        }
        bbvSettingNotification.setEndText(endTextStr);
    }

    /**
     * Each row gets a single handler; clear cache, sign out and logout go through a confirmation
     * dialog first, and every other row opens its screen directly.
     */
    @Override
    public void setListener() {
        //通知栏,跳转到通知栏界面
        setOnClick(bbvSettingNotification, v -> ActivityUtils.startActivity(NotificationActivity.class));
        //更换账号,就是更换手机号码
        setOnClick(bbvSettingChangeNumber, v ->
                ActivityUtils.startActivity(ChangeAccountActivity.class)
        );
        //修改密码
        setOnClick(bbvSettingChangePassword, v ->
                ActivityUtils.startActivity(ModifyPasswordActivity.class)
        );
        //清除缓存
        setOnClick(bbvSettingClearCache, v -> showClearCacheDialog());
        //意见反馈
        setOnClick(bbvSettingFeedback, v -> ActivityUtils.startActivity(FeedbackActivity.class));
        //关于
        setOnClick(bbvSettingAbout, v -> ActivityUtils.startActivity(AboutActivity.class));
        //联系客服
        setOnClick(bbvContactService, v -> ActivityUtils.startActivity(ContactServiceActivity.class));
        //退出
        setOnClick(btnSettingSignOut, v -> showSignOutDialog());
        //注销
        setOnClick(tvSettingLogout, v -> showLogoutDialog());
    }

    @Override
    public void processLogic(Bundle savedInstanceState) {

    }

    /**
     * 显示清除缓存对话框
     */
    public void showClearCacheDialog() {
        // TipsDialog is the shared instance from getInstance, the same one dismissed in onDestroy.
        // Its left button only cancels, and its right button does the work.
        TipsDialog.getInstance().show(
                //activity
                this,
                //图片Id
                R.drawable.img_dialog_deleted,
                //标题
                getResources().getString(R.string.dialog_clear_cache_title),
                //内容
                getResources().getString(R.string.dialog_clear_cache_content),
                //左侧
                getResources().getString(R.string.cancel),
                //右侧
                getResources().getString(R.string.confirm),
                //取消
                (dialog, which) -> dialog.cancel(),
                //清除
                (dialog, which) -> {
                    // clearCache reports success as a boolean, and only on success is the row
                    // label reset; on failure the old size stays. The reset text fills the %s0B
                    // pattern with 0.0, which gives 0.00B.
                    if (FileUtil.clearCache(this)) {
                        ToastUtil.showShort(getResources().getString(R.string.activity_setting_clear_cache_success));
                        bbvSettingClearCache.setEndText(String.format(Locale.ENGLISH, "%s0B", 0.0));
                    } else {
                        ToastUtil.showShort(getResources().getString(R.string.activity_setting_clear_cache_failed));
                    }
                    // Dismissed in both branches, after the toast.
                    dialog.dismiss();
                });
    }

    /**
     * 显示注销对话框
     */
    public void showLogoutDialog() {
        TipsDialog.getInstance().show(
                this,
                R.drawable.img_dialog_deleted,
                getResources().getString(R.string.dialog_log_out_title),
                getResources().getString(R.string.dialog_logout_content),
                getResources().getString(R.string.cancel),
                getResources().getString(R.string.confirm),
                (dialog, which) -> dialog.cancel(),
                (dialog, which) -> {
                    //显示等待对话框
                    WaitingDialog.getInstance().show(this, getResources().getString(R.string.dialog_waiting_logout));
                    // Closing the account sends phone and token. The tips dialog is dismissed
                    // right after the call, while the waiting dialog stays up until
                    // onLogoutAccountSuccess or onLogoutAccountError runs.
                    mPresenter.logoutAccount(phone, token);
                    dialog.dismiss();
                });
    }

    /**
     * 显示退出对话框
     */
    public void showSignOutDialog() {
        TipsDialog.getInstance().show(
                this,
                R.drawable.img_dialog_exit,
                getResources().getString(R.string.dialog_exit_title),
                getResources().getString(R.string.dialog_exit_message),
                getResources().getString(R.string.cancel),
                getResources().getString(R.string.confirm),
                (dialog, which) -> dialog.cancel(),
                (dialog, which) -> {
                    WaitingDialog.getInstance().show(this, getResources().getString(R.string.dialog_waiting_sig_out));
                    // Signing out sends token and refresh token instead of the phone; the result
                    // comes back through onSignOutSuccess or onSignOutError, and each of them closes
                    // the waiting dialog.
                    mPresenter.signOut(token, refreshToken);
                    dialog.dismiss();
                });
    }

    @Override
    public void onLogoutAccountSuccess() {
        // The waiting dialog closes and the toast shows before the stored data is cleared and the
        // screens are replaced.
        WaitingDialog.getInstance().dismiss();
        ToastUtil.showShort(getResources().getString(R.string.activity_setting_logout_account_success));
        //hawk删除所有数据
        Hawk.deleteAll();
        //统计注销事件
        Map<String, Object> map = new HashMap<>();
        map.put("logout", "logout");
        // The analytics event carries one attribute whose key and value are both logout.
        // LoginActivity is started before the other activities are finished, so the app is never
        // left with no screen.
        MobclickAgent.onEventObject(this, "logout", map);
        //跳转到登录界面
        ActivityUtils.startActivity(LoginActivity.class);
        //回收前面所有的activity
        ActivityUtils.finishOtherActivities(LoginActivity.class);
    }

    @Override
    public void onLogoutAccountError(int code, String result) {
        WaitingDialog.getInstance().dismiss();
        // The server message is shown as it is and the code is ignored; the user stays on this
        // screen and nothing stored is changed.
        ToastUtil.showShort(result);
    }

    @Override
    public void onSignOutSuccess() {
        WaitingDialog.getInstance().dismiss();
        //MyApplication的退出
        MyApplication.getInstance().exit();
    }

    @Override
    public void onSignOutError(int code, String errorMessage) {
        WaitingDialog.getInstance().dismiss();
        //提示错误信息
        ToastUtil.showShort(errorMessage);
    }

    @Override
    public <T> LifecycleTransformer<T> bindLifecycle() {
        // Lets the presenter bind its Rx streams to this activity's lifecycle, so the streams end
        // at the matching teardown event and no result reaches a destroyed screen.
        return bindToLifecycle();
    }

    @Override
    public SettingPresenter createPresenter() {
        return new SettingPresenter();
    }

    @Override
    public boolean isBarDarkFont() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both dialogs are shared instances shown against this activity, so they are dismissed
        // here to keep them from staying open after it is destroyed.
        WaitingDialog.getInstance().dismiss();
        TipsDialog.getInstance().dismiss();
    }
}
