/*
 * Shows the list of bound devices and lets the user pick one, add one by scanning a code, or log
 * out to switch devices. The lists come from DeviceListPresenter, which uses the token read from
 * Hawk and answers through the IDeviceListView callbacks on the main thread. onStart loads the
 * device list and onResume loads the refused-apply list, while pull-to-refresh and the error-page
 * reload fetch both. Picking a device writes its IMEI and bean to Hawk and opens MainActivity.
 * Adding a device depends on the size of the loaded list and on the camera permission, and
 * permission subscriptions are held in disposables until onDestroy.
 */
package com.fennovel.hddparent.pages.device;

import android.Manifest;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fennovel.common.base.BaseActivity;
import com.fennovel.common.utils.ActivityUtils;
import com.fennovel.common.widget.TitleBar;
import com.fennovel.hddparent.MyApplication;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.callback.ErrorCallback;
import com.fennovel.hddparent.callback.LoadingCallback;
import com.fennovel.hddparent.pages.adapter.DeviceListRecyclerAdapter;
import com.fennovel.hddparent.pages.adapter.decoration.LinearLayoutDecoration;
import com.fennovel.hddparent.pages.adapter.interfaces.IOnDeviceItemClickListener;
import com.fennovel.hddparent.pages.device.bind.ScanCodeAddDeviceActivity;
import com.fennovel.hddparent.pages.device.refuse.RefuseApplyListActivity;
import com.fennovel.hddparent.pages.dialog.PermissionDialog;
import com.fennovel.hddparent.pages.dialog.TipsDialog;
import com.fennovel.hddparent.pages.dialog.WarningDialog;
import com.fennovel.hddparent.pages.entity.DeviceBean;
import com.fennovel.hddparent.pages.entity.RefuseBean;
import com.fennovel.hddparent.pages.main.MainActivity;
import com.fennovel.hddparent.tools.NonFastClickListener;
import com.fennovel.hddparent.tools.utils.ToastUtil;
import com.orhanobut.hawk.Hawk;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle3.LifecycleTransformer;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class DeviceListActivity extends BaseActivity<DeviceListPresenter> implements IDeviceListView, IOnDeviceItemClickListener {
    @BindView(R.id.srl_device_list_load)
    public SmartRefreshLayout srlDeviceListLoad;
    @BindView(R.id.rv_device_list)
    public RecyclerView rvDeviceList;
    @BindView(R.id.btn_device_list_add)
    public AppCompatButton btnDeviceListAdd;
    @BindView(R.id.tv_device_list_tips)
    public AppCompatTextView tvDeviceListTips;
    @BindView(R.id.tv_device_list_refuse_text)
    public AppCompatTextView tvDeviceListRefuseText;

    /**
     * Created in initView; its first-load flag decides whether the tips bar is shown.
     */
    public DeviceListRecyclerAdapter adapter;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; starting at 0 means
     * the first press always shows it.
     */
    public long lastBackPressTime = 0;
    /**
     * Read once from Hawk in initView and passed to the list requests; logout reads its own copy
     * from Hawk.
     */
    public String token;
    /**
     * Holds the camera permission subscriptions; cleared and set to null in onDestroy.
     */
    public CompositeDisposable disposables;
    /**
     * Last list given to showDeviceList; stays null until the first successful load, and an error
     * leaves the previous value in place.
     */
    public List<DeviceBean> deviceList;

    public DeviceListActivity() {
        this.disposables = new CompositeDisposable();
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        // No left button is shown, and the right text, labelled with the exit string, leads to the
        // switch-device dialog through onClickRightCtv.
        titleBar.setTitleText(getResources().getString(R.string.activity_device_list_title));
        // 隐藏左侧按钮
        titleBar.getLeftCtv().setVisibility(View.GONE);
        // 设置右侧文字
        titleBar.getRightCtv().setTextColor(ContextCompat.getColor(this, R.color.text_general_link_color));
        titleBar.getRightCtv().setTextSize(14);
        titleBar.setRightText(getResources().getString(R.string.exit));
        // 16 dp of horizontal padding on each side of the right text.
        titleBar.getRightCtv().setPadding(TitleBar.dp2px(this, 16), 0, TitleBar.dp2px(this, 16), 0);
    }

    @Override
    public int getRootLayoutResID() {
        return R.layout.activity_device_list;
    }

    @Override
    public void processLogic(Bundle savedInstanceState) {
    }

    @Override
    public void setListener() {
        setOnClick(tvDeviceListRefuseText, v -> ActivityUtils.startActivity(RefuseApplyListActivity.class));

        // Pull-to-refresh reloads both lists; the refresh animation is ended only by
        // showDeviceList or onDeviceListError, not by the refused-list callbacks.
        srlDeviceListLoad.setOnRefreshListener(refreshLayout -> {
            mPresenter.requestRefuseApplyList(token);
            mPresenter.requestDeviceList(token);
        });
        // 添加设备
        setOnClick(btnDeviceListAdd, v -> {
            // A null list means no successful load yet, so adding is refused until the list is
            // known; an empty list passes on to the size check.
            if (deviceList == null)
                ToastUtil.showShort(getResources().getString(R.string.activity_device_list_empty_list));
            else {
                // Five devices at most: with 4 loaded the permission and scan flow starts, with 5
                // the limit toast is shown.
                if (deviceList.size() < 5)
                    requestCameraPermission();
                else
                    ToastUtil.showShort(getResources().getString(R.string.activity_device_list_up_to_5_device));
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        srlDeviceListLoad.setRefreshHeader(new ClassicsHeader(this));
        // 获取token
        token = Hawk.get("token");
        adapter = new DeviceListRecyclerAdapter();
        // The activity is the item listener, so taps land in onItemClick.
        adapter.setOnDeviceItemClickListener(this);
        final LinearLayoutDecoration decoration = new LinearLayoutDecoration(this, 16, 0, 16, 12);
        rvDeviceList.setLayoutManager(new LinearLayoutManager(this));
        rvDeviceList.setAdapter(adapter);
        rvDeviceList.addItemDecoration(decoration);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The loading layout stays until showSuccess or the error layout replaces it; onStart runs
        // on every return to this screen, so the list is reloaded each time.
        showLayout(LoadingCallback.class);
        // 请求设备列表
        mPresenter.requestDeviceList(token);
    }

    @Override
    public void onResume() {
        // onResume follows onStart, so each time the screen comes to the front the refused-apply
        // list is requested as well.
        super.onResume();
        // 请求拒绝申请列表
        mPresenter.requestRefuseApplyList(token);
    }

    @Override
    public void showDeviceList(List<DeviceBean> deviceList) {
        // Stored before the branch so the add button sees the latest result, even an empty list.
        this.deviceList = deviceList;
        // Ends the pull-to-refresh animation in case this load came from a refresh.
        srlDeviceListLoad.finishRefresh();
        // 判断是否显示无数据界面或者提示列表
        if (this.deviceList == null || this.deviceList.size() == 0) {
            // 空界面
            View emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty_device_list, rvDeviceList, false);
            // The empty view's refresh link calls autoRefresh only when the layout is idle, so a
            // tap during a load does not start a second refresh; autoRefresh runs the listener
            // from setListener and reloads both lists.
            emptyView.findViewById(R.id.tv_empty_device_list_refresh).setOnClickListener(new NonFastClickListener() {
                @Override
                public void onSingleClick(View view) {
                    if (srlDeviceListLoad.getState() == RefreshState.None) {
                        srlDeviceListLoad.autoRefresh();
                    }
                }
            });
            // The tips bar is hidden whenever the list is empty.
            if (tvDeviceListTips.getVisibility() == View.VISIBLE)
                tvDeviceListTips.setVisibility(View.GONE);
            adapter.setEmptyView(emptyView);
        } else {
            //显示提示条
            if (adapter.isFirstLoad()) {
                // The tips bar is shown only while the adapter's first-load flag is set;
                // setFirstLoadDone clears the flag, so later non-empty loads do not bring it back.
                if (tvDeviceListTips.getVisibility() == View.GONE)
                    tvDeviceListTips.setVisibility(View.VISIBLE);
                adapter.setFirstLoadDone();
            }
        }
        // The adapter gets the new data in both branches.
        adapter.setNewData(deviceList);
        showSuccess();
    }

    @Override
    public void onDeviceListError(int code, String msg) {
        // On failure the stored deviceList keeps its old value and the error layout is shown along
        // with the server message.
        srlDeviceListLoad.finishRefresh();
        showLayout(ErrorCallback.class);
        ToastUtil.showShort(msg);
    }

    @Override
    public void onItemClick(int position, DeviceBean equipment) {
        // Saves the chosen device's IMEI and the whole bean in Hawk, then opens MainActivity and
        // finishes, so back does not return here.
        Hawk.put("imei", equipment.getImei());
        Hawk.put("imei_userinfo", equipment);
        ActivityUtils.startActivity(MainActivity.class);
        finish();
    }

    @Override
    public void onNetReload(View v) {
        // Retry from the error layout: shows loading again and reissues both requests.
        showLayout(LoadingCallback.class);
        // 请求拒绝申请列表
        mPresenter.requestRefuseApplyList(token);
        // 请求设备列表
        mPresenter.requestDeviceList(token);
    }

    @Override
    public DeviceListPresenter createPresenter() {
        return new DeviceListPresenter();
    }

    @Override
    public <T> LifecycleTransformer<T> bindLifecycle() {
        // Ties the presenter's request streams to this activity's lifecycle through RxLifecycle,
        // so they end when the activity goes away.
        return bindToLifecycle();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Press back twice to exit. A press at 10000 ms shows the toast and is recorded;
            // another at 11500 ms is 1500 ms later, within 2000, and finishes all activities; one
            // at 12500 ms would be 2500 ms later and would only show the toast again.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtil.showShort(getResources().getString(R.string.all_click_again_exit));
                lastBackPressTime = System.currentTimeMillis();
            } else {
                ActivityUtils.finishAllActivities();
            }
            // Returning true consumes the back key, so the default handling never runs for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClickRightCtv() {
        // The right text, labelled exit, asks for confirmation before logging out to switch
        // device.
        super.onClickRightCtv();
        // 切换设备
        showSwitchDeviceDialog();
    }

    /**
     * Failures of the refused-apply list are ignored, and the hint keeps its previous state.
     */
    @Override
    public void showRefuseListError(int code, String msg) {
    }

    @Override
    public void showRefuseTips(List<RefuseBean> refuseList) {
        // Animations are attached only when visibility actually changes, so repeated results in
        // the same state do not replay them.
        if (refuseList == null || refuseList.size() <= 0) {
            // 隐藏拒绝申请提示
            if (tvDeviceListRefuseText.getVisibility() == View.VISIBLE) {
                tvDeviceListRefuseText.setAnimation(AnimationUtils.loadAnimation(this, R.anim.security_select_location_list_out));
                tvDeviceListRefuseText.setVisibility(View.GONE);
            }
        } else {
            // 有拒绝申请，显示提示
            int size = refuseList.size();
            if (tvDeviceListRefuseText.getVisibility() == View.GONE) {
                tvDeviceListRefuseText.setAnimation(AnimationUtils.loadAnimation(this, R.anim.security_select_location_list_in));
                tvDeviceListRefuseText.setVisibility(View.VISIBLE);
            }
            // The text is set on every result with the current count, so three refused applies
            // give the string formatted with 3.
            tvDeviceListRefuseText.setText(getResources().getString(R.string.activity_device_list_refuse_content, size));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposables != null) {
            // Clearing disposes any pending permission request before the field is dropped.
            disposables.clear();
            disposables = null;
        }
    }

    /**
     * 请求相机权限进行二维码扫描，或添加设备
     */
    public final void requestCameraPermission() {
        // requestEach emits one Permission result for CAMERA. If it is granted, the scanner opens;
        // if a rationale should be shown, the explanation dialog opens; any other denial, where
        // the system will not ask again, shows a warning instead.
        Disposable d = new RxPermissions(this)
                .requestEach(Manifest.permission.CAMERA)
                .subscribe(permission -> {
                    if (permission.granted) {
                        ActivityUtils.startActivity(ScanCodeAddDeviceActivity.class);
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        // 弹出Dialog说明
                        showCameraPermissionDialog();
                    } else {
                        showWarningDialog(getResources().getString(R.string.dialog_permission_warning_scan_code_by_use_camera));
                    }
                });
        // Kept so onDestroy can dispose it if the activity goes away first.
        disposables.add(d);
    }

    /**
     * 展示警告的Dialog
     */
    public final void showWarningDialog(String text) {
        WarningDialog.getInstance().showWarningDialog(this, text);
    }

    /**
     * 展示权限提示Dialog
     */
    public final void showCameraPermissionDialog() {
        // Agreeing runs the permission request again, so a repeated denial can lead back to this
        // dialog; refusing only cancels it.
        PermissionDialog.getInstance().show(this,
                getResources().getString(R.string.dialog_permission_add_device_by_use_camera),
                (refuseDialog, which) -> refuseDialog.cancel(),
                (agreeDialog, which) -> {
                    requestCameraPermission();
                    agreeDialog.dismiss();
                });
    }

    /**
     * 显示退出Dialog
     */
    public final void showSwitchDeviceDialog() {
        TipsDialog.getInstance().showTipsWithIcon(this,
                R.drawable.img_dialog_exit,
                getResources().getString(R.string.dialog_tips),
                getResources().getString(R.string.dialog_switch_device_message),
                (refuseDialog, which) -> refuseDialog.cancel(),
                (agreeDialog, which) -> {
                    // Confirming starts the presenter's logout; success leads to onLogoutSuccess,
                    // and failure only shows a toast.
                    mPresenter.logout();// 切换设备时退出登录
                    agreeDialog.dismiss();
                });
    }

    @Override
    public boolean isBarDarkFont() {
        return true;
    }

    @Override
    public void onLogoutSuccess() {
        // Session and selected-device data are cleared through the application instance once the
        // server accepts the logout.
        MyApplication.getInstance().clearUserSessionAndImei();
    }

    @Override
    public void showLogoutError(int code, String msg) {
        ToastUtil.showShort(msg);
    }
}
