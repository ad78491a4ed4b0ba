package com.fennovel.hddparent.pages.main.mine.switching;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fennovel.common.base.BaseActivity;
import com.fennovel.common.utils.ActivityUtils;
import com.fennovel.common.widget.TitleBar;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.callback.ErrorCallback;
import com.fennovel.hddparent.callback.LoadingCallback;
import com.fennovel.hddparent.pages.adapter.SwitchDeviceListRecyclerAdapter;
import com.fennovel.hddparent.pages.adapter.decoration.LinearLayoutDecoration;
import com.fennovel.hddparent.pages.adapter.interfaces.IOnDeviceItemClickListener;
import com.fennovel.hddparent.pages.device.bind.ScanCodeAddDeviceActivity;
import com.fennovel.hddparent.pages.device.refuse.RefuseApplyListActivity;
import com.fennovel.hddparent.pages.dialog.PermissionDialog;
import com.fennovel.hddparent.pages.dialog.WarningDialog;
import com.fennovel.hddparent.pages.entity.DeviceBean;
import com.fennovel.hddparent.pages.entity.RefuseBean;
import com.fennovel.hddparent.pages.main.MainActivity;
import com.fennovel.hddparent.tools.utils.ToastUtil;
import com.orhanobut.hawk.Hawk;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle3.LifecycleTransformer;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Deprecated screen that lists the user's bound devices so one can be made current. It also shows
 * a banner with the count of refused applications.
 */
@Deprecated
public class SwitchDeviceListActivity extends BaseActivity<SwitchDeviceListPresenter>
        implements ISwitchDeviceListView, IOnDeviceItemClickListener {
    @BindView(R.id.rv_switch_device_list)
    public RecyclerView rvSwitchDeviceList;
    @BindView(R.id.srl_switch_device_list_load)
    public SmartRefreshLayout srlSwitchDeviceListLoad;
    @BindView(R.id.btn_switch_device_list_add)
    public AppCompatButton btnSwitchDeviceListAdd;
    @BindView(R.id.tv_switch_device_list_refuse_text)
    public AppCompatTextView tvSwitchDeviceListRefuseText;
    @BindView(R.id.tv_switch_device_list_tips)
    public AppCompatTextView tvSwitchDeviceListTips;
    public String token;
    public SwitchDeviceListRecyclerAdapter adapter;
    public List<DeviceBean> deviceList;

    public CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public int getRootLayoutResID() {
        return R.layout.activity_switch_device_list;
    }

    @Override
    public SwitchDeviceListPresenter createPresenter() {
        return new SwitchDeviceListPresenter();
    }

    @Override
    public boolean isBarDarkFont() {
        return true;
    }

    @Override
    public void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        titleBar.setTitleText(getResources().getString(R.string.activity_switch_device_title));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Read once here; every later load, refresh and reload reuses this token.
        token = Hawk.get("token");

        srlSwitchDeviceListLoad.setRefreshHeader(new ClassicsHeader(this));
        // Pull-to-refresh only: the device list arrives in one response, with no paging.
        srlSwitchDeviceListLoad.setEnableLoadMore(false);

        String currentImei = Hawk.get("imei");

        adapter = new SwitchDeviceListRecyclerAdapter();
        adapter.setOnDeviceItemClickListener(this);
        // The current device is whatever is stored under "imei", the same key onDeviceItemClick
        // writes.
        adapter.setCurrentImei(currentImei);
        LinearLayoutDecoration decoration = new LinearLayoutDecoration(this, 15, 1, 15, 1);

        rvSwitchDeviceList.setLayoutManager(new LinearLayoutManager(this));
        rvSwitchDeviceList.setAdapter(adapter);
        rvSwitchDeviceList.addItemDecoration(decoration);

    }

    @Override
    public void setListener() {
        setOnClick(tvSwitchDeviceListRefuseText, v ->
                ActivityUtils.startActivityFrom(this, RefuseApplyListActivity.class));

        // A pull refreshes both lists, but only the device-list callbacks call finishRefresh, so
        // the device request alone ends the spinner.
        srlSwitchDeviceListLoad.setOnRefreshListener(refreshLayout -> {
            mPresenter.loadDeviceList(token);
            mPresenter.loadRefuseList(token);
        });

        setOnClick(btnSwitchDeviceListAdd, v -> {
            // At most 5 devices. deviceList is only set by showDeviceList, so this checks the last
            // loaded list.
            if (deviceList == null || deviceList.size() < 5) {
                checkCameraPermission();
            } else {
                ToastUtil.showShort(getResources().getString(R.string.activity_device_list_up_to_5_device));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume, so coming back from another screen refreshes the banner count.
        mPresenter.loadRefuseList(token);

    }

    @Override
    public void onNetReload(View v) {
        super.onNetReload(v);
        showLayout(LoadingCallback.class);
        mPresenter.loadDeviceList(token);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible, showing the loading layout until a
        // device-list callback replaces it.
        showLayout(LoadingCallback.class);
        mPresenter.loadDeviceList(token);
    }

    @Override
    public <T> LifecycleTransformer<T> lifecycleTransformer() {
        return bindToLifecycle();
    }

    @Override
    public void showDeviceListError(int code, String msg) {
        // The error may answer a pull-to-refresh, and the header keeps spinning until
        // finishRefresh is called.
        srlSwitchDeviceListLoad.finishRefresh();
        showLayout(ErrorCallback.class);
        ToastUtil.showShort(msg);
    }

    @Override
    public void showDeviceList(List<DeviceBean> deviceBeans) {
        // Kept for the 5-device limit check on the add button.
        deviceList = deviceBeans;
        srlSwitchDeviceListLoad.finishRefresh();
        adapter.setList(deviceBeans);
        showSuccess();
    }

    @Override
    public void showRefuseError(int code, String msg) {
        // Refuse-list errors only toast; the device list layout is left as it is.
        ToastUtil.showShort(msg);
    }

    @Override
    public void showRefuseList(List<RefuseBean> refuseBeans) {
        // A null or empty list hides the banner. The visibility checks play the in or out
        // animation only on a real change, not on every reload.
        if (refuseBeans != null && refuseBeans.size() > 0) {
            int count = refuseBeans.size();

            if (tvSwitchDeviceListRefuseText.getVisibility() == View.GONE) {
                tvSwitchDeviceListRefuseText.setAnimation(AnimationUtils.loadAnimation(this, R.anim.security_select_location_list_in));
                tvSwitchDeviceListRefuseText.setVisibility(View.VISIBLE);
            }

            // The count is updated even when the banner is already visible, e.g. 3 becomes 4.
            tvSwitchDeviceListRefuseText.setText(getResources().getString(R.string.activity_device_list_refuse_content, count));
        } else {
            if (tvSwitchDeviceListRefuseText.getVisibility() == View.VISIBLE) {
                tvSwitchDeviceListRefuseText.setAnimation(AnimationUtils.loadAnimation(this, R.anim.security_select_location_list_out));
                tvSwitchDeviceListRefuseText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDeviceItemClick(int position, DeviceBean info) {
        // The chosen device is stored under "imei" and its bean under "imei_userinfo" before
        // MainActivity is opened and this screen finishes.
        Hawk.put("imei", info.getImei());
        Hawk.put("imei_userinfo", info);
        ActivityUtils.startActivity(MainActivity.class);
        finish();
    }

    /**
     * requestEach emits one result per permission name, and only CAMERA is asked, so the
     * subscriber runs once per call. Granted opens the scanner. A rationale case opens a dialog
     * whose confirm calls this method again. Otherwise a warning is shown.
     */
    public final void checkCameraPermission() {
        Disposable disposable = new RxPermissions(this)
                .requestEach(Manifest.permission.CAMERA)
                .subscribe(permission -> {
                    if (permission.granted) {
                        ActivityUtils.startActivity(ScanCodeAddDeviceActivity.class);
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        showCameraPermissionDialog();
                    } else {
//                  用户拒绝了权限申请，并选择不再请求，这时应该引导他到权限设置开启权限
                        WarningDialog.getInstance().showWarning(SwitchDeviceListActivity.this, getResources().getString(R.string.dialog_permission_warning_scan_code_by_use_camera));
                    }
                });
        // Held so onDestroy can dispose a request that is still pending.
        disposables.add(disposable);
    }

    /**
     * Cancel only closes the dialog; confirm re-requests the permission, then dismisses.
     */
    public final void showCameraPermissionDialog() {
        PermissionDialog.getInstance().showRequest(
                SwitchDeviceListActivity.this,
                getResources().getString(R.string.dialog_permission_add_device_by_use_camera),
                (dialog, which) -> dialog.cancel(),
                (dialog, which) -> {
                    checkCameraPermission();
                    dialog.dismiss();
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending permission subscriptions are disposed, and the shared dialog instances shown
        // with this activity are dismissed.
        disposables.clear();
        disposables = null;
        PermissionDialog.getInstance().dismiss();
        WarningDialog.getInstance().dismiss();
    }
}
