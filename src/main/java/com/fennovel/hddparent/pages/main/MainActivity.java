package com.fennovel.hddparent.pages.main;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.fennovel.common.base.BaseActivity;
import com.fennovel.common.enums.StatusBarMode;
import com.fennovel.common.enums.TopBarType;
import com.fennovel.common.utils.ActivityUtils;
import com.fennovel.common.utils.ToastUtils;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.base.dialog.BaseDialog;
import com.fennovel.hddparent.interfaces.IOnUpdatingListener;
import com.fennovel.hddparent.pages.dialog.PermissionDialog;
import com.fennovel.hddparent.pages.dialog.TipsDialog;
import com.fennovel.hddparent.pages.dialog.UpdateProgressDialog;
import com.fennovel.hddparent.pages.entity.AdminBean;
import com.fennovel.hddparent.pages.main.alarm.AlarmFragment;
import com.fennovel.hddparent.pages.main.home.HomeFragment;
import com.fennovel.hddparent.pages.main.mine.MineFragment;
import com.fennovel.hddparent.tools.Information;
import com.fennovel.hddparent.tools.helper.AppUpdateHelper;
import com.fennovel.hddparent.tools.helper.NetHelper;
import com.fennovel.hddparent.tools.observer.admin.AdminObservable;
import com.fennovel.hddparent.tools.observer.admin.AdminObserver;
import com.fennovel.hddparent.tools.observer.badge.BadgeObservable;
import com.fennovel.hddparent.tools.observer.change.ISwitchDeviceObserver;
import com.fennovel.hddparent.tools.observer.change.SwitchDevice;
import com.orhanobut.hawk.Hawk;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class MainActivity extends BaseActivity<MainPresenter> implements IMainView,
        BottomNavigationView.OnNavigationItemSelectedListener, IOnUpdatingListener, AdminObserver, NetHelper.IOnNetworkChangeListener, ISwitchDeviceObserver {

    public static final String TAG = "MainActivity";

    @BindView(R.id.bnv_main_navigation_bar)
    public BottomNavigationView bnvMainNavigationBar;

    @Override
    public MainPresenter createPresenter() {
        return new MainPresenter();
    }

    @Override
    public StatusBarMode showBarStatus() {
        return StatusBarMode.Screen;
    }

    @Override
    public TopBarType getTopBarType() {
        return TopBarType.None;
    }

    @Override
    public int getRootLayoutResID() {
        return R.layout.activity_main;
    }

    @Override
    public boolean isBarDarkFont() {
        return true;
    }

    public Fragment[] fragments;
    public String imei;
    public String token;
    public String phone;

    public int mIndex;

    public long lastBackPressTime = 0;
    public AppUpdateHelper appUpdateHelper;
    public BaseDialog updateTipsDialog;
    public UpdateProgressDialog progressDialog;
    public boolean exitAfterUpdateFailure = false;

    public Badge messageBadge;
    public Badge mineBadge;

    public CompositeDisposable disposables = new CompositeDisposable();
    public NetHelper helper;

    @Override
    public void initView(Bundle savedInstanceState) {
        AdminObservable.get().addObserver(this);
        SwitchDevice.get().addObserver(this);
        bnvMainNavigationBar.setItemIconTintList(null);
        // The bar keeps no saved tab: after re-creation it shows the tab of the pages added below.
        bnvMainNavigationBar.setSaveEnabled(false);
        helper = new NetHelper(this);
        helper.setOnNetworkChangeListener(this);
        helper.startListening();
        initFragments();

        /**
         * 判断fragment跳转
         */
        int position = getIntent().getIntExtra("com.zhonghuahe.moonparent.position", 0);
        if (position == 0) {
            bnvMainNavigationBar.setSelectedItemId(R.id.menu_main_navigation_location);
        } else if (position == 1) {
            bnvMainNavigationBar.setSelectedItemId(R.id.menu_main_navigation_message);
        } else if (position == 2) {
            bnvMainNavigationBar.setSelectedItemId(R.id.menu_main_navigation_mine);
        }
        // Called directly as well as through the selection listener; whichever runs second returns
        // early because mIndex already equals position.
        switchFragment(position);

        requestPermission();

        // Credentials are read here only for the admin flag. Otherwise they are first set in
        // onStart.
        boolean isAdmin = getIntent().getBooleanExtra("com.zhonghuahe.moonparent.admin", false);
        if (isAdmin) {
            imei = Hawk.get("imei");
            token = Hawk.get("token");
            phone = Hawk.get("phone");
            mPresenter.loadSos(token, imei, phone);
        }
    }

    @Override
    public void onLogout() {
        // Uses the token and imei read in onStart; neither is re-read from Hawk here.
        mPresenter.loadApplyUnreadList(token, imei);
    }

    @Override
    public void onSwitchDevice() {
        // Only the imei changes when the device is switched; the token kept from onStart is
        // reused.
        imei = Hawk.get("imei");
        mPresenter.loadApplyUnreadList(token, imei);
    }
    public final void initFragments() {
        HomeFragment homeFragment = new HomeFragment();
        fragments = new Fragment[]{homeFragment, new AlarmFragment(), new MineFragment()};
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Pages restored after the activity is re-created are removed, so only the new ones show.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.fl_main_fragment) transaction.remove(fragment);
        }
        transaction.add(R.id.fl_main_fragment, homeFragment).commit();
    }

    /**
     * Keeps all three fragments alive and toggles visibility, so each page keeps its state between
     * tabs. The index must be 0, 1 or 2, since fragments has three entries. mIndex starts at 0 to
     * match the home fragment added in initFragments, so a first call with 0 returns early.
     */
    public final void switchFragment(int index) {
        if (mIndex == index) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(fragments[mIndex]);
        // A page is added on its first visit only; adding an already added fragment again would
        // throw.
        if (!fragments[index].isAdded()) {
            transaction.add(R.id.fl_main_fragment, fragments[index]);
        } else {
            transaction.show(fragments[index]);
        }
        transaction.commit();
        mIndex = index;
    }

    @Override
    public void setListener() {
        bnvMainNavigationBar.setOnNavigationItemSelectedListener(this);
    }

    @Override
    public void processLogic(Bundle savedInstanceState) {
        appUpdateHelper = new AppUpdateHelper(this, this);
        mPresenter.checkAppUpdate();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so the admin flag read below comes from this intent, not the
        // one that first started the activity.
        setIntent(intent);

        int position = intent.getIntExtra("com.zhonghuahe.moonparent.position", 0);
        // Credentials are re-read before loadSos so it uses the values currently stored in Hawk.
        imei = Hawk.get("imei");
        token = Hawk.get("token");
        phone = Hawk.get("phone");
        /**
         * 判断fragment跳转
         */
        if (position == 0) {
            bnvMainNavigationBar.setSelectedItemId(R.id.menu_main_navigation_location);
        } else if (position == 1) {
            bnvMainNavigationBar.setSelectedItemId(R.id.menu_main_navigation_message);
        } else if (position == 2) {
            bnvMainNavigationBar.setSelectedItemId(R.id.menu_main_navigation_mine);
        }
        switchFragment(position);
        // Reads the intent set above, which is the same object as the intent parameter.
        boolean isAdmin = getIntent().getBooleanExtra("com.zhonghuahe.moonparent.admin", false);
        if (isAdmin) {
            mPresenter.loadSos(token, imei, phone);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-read on every start, so requests from this screen use the current stored credentials
        // even when the admin flag was not set.
        imei = Hawk.get("imei");
        token = Hawk.get("token");
        phone = Hawk.get("phone");
        mPresenter.loadApplyUnreadList(token, imei);
    }

    public final void requestPermission() {
        Disposable permissionDisposable = new RxPermissions(this)
                .requestEachCombined(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE)
                .subscribe(permission -> {
                    if (!permission.granted && permission.shouldShowRequestPermissionRationale) {
                        showPermissionDeniedDialog();
                    }
                });
        disposables.add(permissionDisposable);
    }

    public final void showPermissionDeniedDialog() {
        PermissionDialog permissionDialog = PermissionDialog.getInstance();
        permissionDialog.show(this, getResources().getString(R.string.dialog_permission_app_running_by_has_read_and_write_and_phone_state),
                (dialog, position) -> dialog.cancel(), (dialog, position) -> {
                    // Asking again subscribes another request, and its disposable is added to the
                    // same disposables.
                    requestPermission();
                    dialog.dismiss();
                });
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_main_navigation_location:
                /**
                 * 定位
                 */
                switchFragment(0);
                break;
            case R.id.menu_main_navigation_message:
                /**
                 * 消息
                 */
                switchFragment(1);
                break;
            case R.id.menu_main_navigation_mine:
                /**
                 * 我的信息设置
                 */
                switchFragment(2);
                break;
            default:
                break;
        }
        return true;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long currentBackPressTime = System.currentTimeMillis();
            // Two back presses within 2000 ms exit. Example: presses at 10000 and 11500 are 1500
            // apart, so the app exits. Because lastBackPressTime starts at 0, the first press
            // always only shows the toast.
            if (currentBackPressTime - lastBackPressTime > 2000) {
                Toast.makeText(this, R.string.all_click_again_exit, Toast.LENGTH_SHORT).show();
                lastBackPressTime = currentBackPressTime;
            } else {
                // Lets the analytics library save its session data before the process ends.
                MobclickAgent.onKillProcess(this);
                ActivityUtils.exitApp();
            }
            // Consumes the back key, so the default handling never finishes this activity by
            // itself.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showNotice(String target, boolean check, boolean forceUpdate, String versionName, String uploadLog) {
        String showVersionInfo = getResources().getString(R.string.activity_main_new_version, versionName);
        if (check) {
            // Remembered for onError, so that dismissing the failure dialog closes the activity
            // when the update was forced.
            exitAfterUpdateFailure = forceUpdate;
            updateTipsDialog = new BaseDialog.Builder(this)
                    .setContentView(R.layout.dialog_version_update_tips)
                    .setCancelable(false)
                    .setText(R.id.tv_app_update_info, showVersionInfo)
                    .setText(R.id.tv_app_update_message, uploadLog)
                    .setVisibility(R.id.tv_app_update_later, forceUpdate ? View.GONE : View.VISIBLE)
                    .setOnClickListener(R.id.tv_app_update_later, (dialog, position) -> dialog.cancel())
                    .setOnClickListener(R.id.tv_app_update_immediately, (dialog, position) -> {
                        dialog.dismiss();
                        progressDialog = new UpdateProgressDialog(this);
                        // The progress range is 0 to 100 because onProgress passes a percent.
                        progressDialog.setMax(100);
                        progressDialog.setProgress(0);
                        progressDialog.show();
                        appUpdateHelper.initTask(target);
                        appUpdateHelper.startTask();
                    })
                    .show();
        }
    }

    @Override
    public void onProgress(long current, long total, int percent) {
        progressDialog.setProgress(percent);
        progressDialog.setPercent(percent);
    }

    @Override
    public void onDownloaded(File saveFile) {
        progressDialog.dismiss();
        appUpdateHelper.installApk(saveFile);
    }

    @Override
    public void onError(String e) {
        // The null check and reset also let a retry create a fresh progress dialog.
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
        TipsDialog.getInstance().showTips(this, getResources().getString(R.string.dialog_update_failed_title),
                getResources().getString(R.string.dialog_update_failed_content),
                (dialog, position) -> {
                    dialog.cancel();
                    if (exitAfterUpdateFailure) {
                        finish();
                    }
                },
                (dialog, position) -> {
                    dialog.dismiss();
                    progressDialog = new UpdateProgressDialog(this);
                    progressDialog.setMax(100);
                    progressDialog.setProgress(0);
                    progressDialog.show();
                    // A retry reuses the task that initTask set up in showNotice, so it downloads
                    // the same target again.
                    appUpdateHelper.startTask();
                });
    }

    @Override
    public void showStatusMessage(int code, String msg) {
        Log.d(MainActivity.class.getSimpleName(), msg);
    }

    @Override
    public void showErrorCode(int code, String msg) {
        Log.e(TAG, "onUpdateResultFailed: " + msg);
    }

    @Override
    public <T> LifecycleTransformer<T> bindLifecycle() {
        return bindToLifecycle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Everything registered in initView and requestPermission is released here, so no callback
        // reaches the destroyed activity.
        disposables.clear();
        helper.stopListening();
        AdminObservable.get().removeObserver(this);
        SwitchDevice.get().removeObserver(this);
        // appUpdateHelper is null if processLogic never ran, and the dialogs exist only once an
        // update was offered or started.
        if (appUpdateHelper != null) {
            appUpdateHelper.cancel();
            appUpdateHelper = null;
        }
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
        if (updateTipsDialog != null) {
            updateTipsDialog.dismiss();
            updateTipsDialog = null;
        }
    }

    @Override
    public void showAdmin(AdminBean adminBean) {
        // The bean is cached even when it is null; onRefresh and onNetworkChanged read this cached
        // value.
        Information.getInfo().setAdminBean(adminBean);
        if (adminBean != null) {
            String unauditedTotal = adminBean.getUnauditedTotal();
            String unreadNoticeCount = adminBean.getUnreadNoticeCount();
            // An empty or null count is treated as 0; any other value must be a decimal integer,
            // or parseInt throws NumberFormatException.
            int dotCount = TextUtils.isEmpty(unauditedTotal) ? 0 : Integer.parseInt(unauditedTotal);
            int messageCount = TextUtils.isEmpty(unreadNoticeCount) ? 0 : Integer.parseInt(unreadNoticeCount);
            if (dotCount > 0) {
                showMineBadge();
            } else {
                hideMineBadge();
            }
            if (messageCount > 0) {
                showMessageBadge();
            } else {
                hideMessageBadge();
            }
        }
        // Badge observers are notified even when adminBean is null.
        BadgeObservable.get().notifyBadgeChanged();
    }

    public final void hideMineBadge() {
        if (mineBadge != null) {
            // The reference is cleared so the next show creates a new badge instead of reusing the
            // hidden one.
            mineBadge.hide(false);
            mineBadge = null;
        }
    }

    public final void hideMessageBadge() {
        if (messageBadge != null) {
            messageBadge.hide(false);
            messageBadge = null;
        }
    }

    public final void showMineBadge() {
        BottomNavigationItemView navItem = bnvMainNavigationBar
                .findViewById(R.id.menu_main_navigation_mine);

        // The icon is looked up only to read its drawable width; if neither id matches, no badge
        // is added.
        ImageView icon = navItem.findViewById(R.id.icon);
        // the icon view id differs between Material library versions
        if (icon == null) {
            icon = navItem.findViewById(R.id.navigation_bar_item_icon_view);
        }
        if (icon == null) {
            ToastUtils.show("角标添加失败，请确认bottom库的版本");
            return;
        }

        // Example: a 48 px wide drawable gives width + 75 = 123 in the call below.
        int width = icon.getDrawable().getIntrinsicWidth();
        // An existing badge is reused, so repeated refreshes never stack several badge views on
        // one item.
        if (mineBadge != null) {
            mineBadge.setBadgeNumber(-1);
        } else {
            mineBadge = new QBadgeView(this).setShowShadow(false).bindTarget(navItem)
                    .setGravityOffset(width + 75, 15, false)
                    .setBadgeNumber(-1);
        }
    }

    public final void showMessageBadge() {
        BottomNavigationItemView navItem = bnvMainNavigationBar
                .findViewById(R.id.menu_main_navigation_message);

        // Same lookup and fallback as showMineBadge, applied to the message item.
        ImageView icon = navItem.findViewById(R.id.icon);
        // the icon view id differs between Material library versions
        if (icon == null) {
            icon = navItem.findViewById(R.id.navigation_bar_item_icon_view);
        }
        if (icon == null) {
            ToastUtils.show("角标添加失败，请确认bottom库的版本");
            return;
        }

        int width = icon.getDrawable().getIntrinsicWidth();
        if (messageBadge != null) {
            messageBadge.setBadgeNumber(-1);
        } else {
            messageBadge = new QBadgeView(this).setShowShadow(false).bindTarget(navItem)
                    .setGravityOffset(width + 75, 15, false)
                    .setBadgeNumber(-1);
        }
    }

    @Override
    public void onRefresh() {
        AdminBean bean = Information.getInfo().getAdminBean();
        if (bean != null) {
            // Applies the same rules as showAdmin to the cached bean. With no cached bean the
            // badges are left as they are.
            int unauditedTotal = TextUtils.isEmpty(bean.getUnauditedTotal()) ? 0 : Integer.parseInt(bean.getUnauditedTotal());
            int unreadNoticeCount = TextUtils.isEmpty(bean.getUnreadNoticeCount()) ? 0 : Integer.parseInt(bean.getUnreadNoticeCount());
            if (unauditedTotal > 0) {
                showMineBadge();
            } else {
                hideMineBadge();
            }

            if (unreadNoticeCount > 0) {
                showMessageBadge();
            } else {
                hideMessageBadge();
            }
        }
    }

    @Override
    public void onNetworkChanged(boolean isNetworkAvailable) {
        if (isNetworkAvailable) {
            Log.d(MainActivity.class.getSimpleName(), "NetworkIsAvailable");
            AdminBean bean = Information.getInfo().getAdminBean();
            // Reloads only while no bean is cached, so a network change does not repeat a load
            // that already succeeded.
            if (bean == null) {
                mPresenter.loadApplyUnreadList(token, imei);
            }
        } else {
            Log.d(MainActivity.class.getSimpleName(), "NetworkIsLost");
        }
    }
}
