/*
 * Shows a tracked device's last reported position on a Baidu texture map, with panels for online
 * status, battery, location source and address that the presenter fills in through the
 * ILocationView callbacks. initView sets up the map, reads imei and token from Hawk and has the
 * presenter prepare a location client. onVisibleToUser and onInvisibleToUser resume or pause the
 * map and start or stop polling. showLocation keeps the raw coordinates for navigation and moves a
 * circle and two markers to the Baidu coordinate. The navigation button runs a chain: permission
 * request, location-services check, presenter location start, then showMapPoint opens the
 * navigation dialog; the call button runs loadBoundPhones and then showPhoneList.
 */
package com.fennovel.hddparent.pages.main.location;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.fennovel.baidu.Map;
import com.fennovel.baidu.byo.MyLatLng;
import com.fennovel.common.base.BaseFragment;
import com.fennovel.common.utils.ActivityUtils;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.base.dialog.BaseDialog;
import com.fennovel.hddparent.pages.dialog.LoadingDialog;
import com.fennovel.hddparent.pages.dialog.NavigationDialog;
import com.fennovel.hddparent.pages.dialog.PermissionDialog;
import com.fennovel.hddparent.pages.dialog.PhoneListDialog;
import com.fennovel.hddparent.pages.dialog.TipsDialog;
import com.fennovel.hddparent.pages.dialog.WaitingDialog;
import com.fennovel.hddparent.pages.dialog.WarningDialog;
import com.fennovel.hddparent.pages.entity.LocationBean;
import com.fennovel.hddparent.pages.entity.PhoneListBean;
import com.fennovel.hddparent.pages.main.location.footprint.FootprintActivity;
import com.fennovel.hddparent.pages.main.location.frequency.FrequencyActivity;
import com.fennovel.hddparent.tools.Information;
import com.fennovel.hddparent.tools.NonFastClickListener;
import com.fennovel.hddparent.tools.observer.change.ISwitchDeviceObserver;
import com.fennovel.hddparent.tools.observer.change.SwitchDevice;
import com.fennovel.hddparent.tools.utils.CoordinateUtil;
import com.fennovel.hddparent.tools.utils.DateUtil;
import com.fennovel.hddparent.tools.utils.MapUtil;
import com.fennovel.hddparent.tools.utils.MathUtil;
import com.fennovel.hddparent.tools.utils.ToastUtil;
import com.fennovel.hddparent.tools.utils.ViewUtil;
import com.orhanobut.hawk.Hawk;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle3.LifecycleTransformer;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class LocationFragment extends BaseFragment<LocationPresenter> implements ILocationView, ISwitchDeviceObserver {
    @BindView(R.id.iv_location_signal_img)
    public AppCompatImageView ivLocationSignalImg;
    @BindView(R.id.iv_location_signal_address)
    public AppCompatImageView ivLocationSignalAddress;
    @BindView(R.id.tv_location_address)
    public AppCompatTextView tvLocationAddress;
    @BindView(R.id.tv_location_address1)
    public AppCompatTextView tvLocationAddress1;
    @BindView(R.id.tv_location_time)
    public AppCompatTextView tvLocationTime;
    @BindView(R.id.tv_location_navigation)
    public AppCompatTextView tvLocationNavigation;
    @BindView(R.id.tv_location_name)
    public AppCompatTextView tvLocationName;
    @BindView(R.id.tv_location_status)
    public AppCompatTextView tvLocationStatus;
    @BindView(R.id.mv_location_map)
    public TextureMapView mvLocationMap;
    @BindView(R.id.ibtn_location_zoom_out)
    public AppCompatImageButton ibtnLocationZoomOut;
    @BindView(R.id.ibtn_location_zoom_in)
    public AppCompatImageButton ibtnLocationZoomIn;
    @BindView(R.id.cv_location_zoom)
    public CardView cvLocationZoom;
    @BindView(R.id.ctv_location_layer)
    public AppCompatCheckedTextView ctvLocationLayer;
    @BindView(R.id.cv_location_layer)
    public CardView cvLocationLayer;
    @BindView(R.id.tv_location_type)
    public AppCompatTextView tvLocationType;
    @BindView(R.id.tv_location_battery)
    public AppCompatTextView tvLocationBattery;
    @BindView(R.id.iv_location_battery_img)
    public AppCompatImageView ivLocationBatteryImg;
    @BindView(R.id.rl_location_warning)
    public RelativeLayout rlLocationWarning;
    @BindView(R.id.v_location_dividing_line)
    public View vLocationDividingLine;
    @BindView(R.id.tv_location_footprint)
    public AppCompatTextView tvLocationFootprint;
    @BindView(R.id.tv_location_frequency)
    public AppCompatTextView tvLocationFrequency;
    @BindView(R.id.cv_location_function)
    public CardView cvLocationFunction;
    @BindView(R.id.iv_location_call)
    public AppCompatImageButton ivLocationCall;
    @BindView(R.id.ibtn_footsteps_refresh_icon)
    public AppCompatImageButton ibtnFootstepsRefreshIcon;
    @BindView(R.id.loading)
    public TextView loading;
    @BindView(R.id.tv_location_refresh_location)
    public AppCompatTextView tvLocationRefreshLocation;
    /**
     * Set in onAttach and used for map setup, drawables and every dialog, so initView relies on
     * onAttach having already run.
     */
    public Context mContext;
    /**
     * Wraps the map view for zoom limits, zoom steps and map type; released in onDestroy.
     */
    public Map<TextureMapView> mapWrapper = new Map<>();
    /**
     * The circle and both markers start null and are created on the first updateOverlays call,
     * then only moved on later calls.
     */
    public Circle overlay;//圆形覆盖物
    public Marker point;//marker 覆盖物
    /**
     * Drawn with yOffset of -markerOffset so it rises above the centred point icon rather than
     * covering it.
     */
    public Marker offsetMarker;
    /**
     * Built lazily on the first tap of the warning banner and reused; onDestroy dismisses it and
     * resets it to null.
     */
    public BaseDialog disconnectDialog;
    /**
     * Holds the permission subscriptions; onDestroyView clears them so a pending request cannot
     * call back into a destroyed view.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Posts the refresh timeout on the main thread, where the views it touches must be changed.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Re-read from Hawk in onVisibleToUser and onSwitchDevice; token is read only once, in
     * initView.
     */
    public String imei;
    public String token;
    /**
     * Half of the second size value of the point icon, in the units getDrawableSize returns; for
     * example a value of 60 gives 30.
     */
    public int markerOffset;
    /**
     * Raw coordinates from the last LocationBean, not the Baidu pair; both still zero means no
     * position yet, and navigation is refused.
     */
    public double latitude;
    public double longitude;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void initView(Bundle mSavedInstanceState) {
        // Registered here and removed in onDestroy, so onSwitchDevice can fire even while the
        // fragment is hidden.
        SwitchDevice.get().addObserver(this);
        //初始换底部Marker中点到图标底部的偏移量
        markerOffset = ViewUtil.getDrawableSize(mContext.getResources(), R.drawable.icon_point)[1] / 2;
        mapWrapper.initMap(mContext, mvLocationMap);
        mapWrapper.hideZoomControls();
        mvLocationMap.getMap().getUiSettings().setOverlookingGesturesEnabled(false);//禁用俯视手势
        //设置缩放级别
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(mapWrapper.getMinZoomLevel() + 1);
        mvLocationMap.getMap().animateMapStatus(mapStatusUpdate);
        mvLocationMap.showScaleControl(false);
        imei = Hawk.get("imei");
        token = Hawk.get("token");
        // Only prepares the client; locateCurrentPosition starts it after permission and
        // location-services checks pass.
        mPresenter.initLocationClient(mContext);
    }

    @Override
    public void setListener() {
        // The layer toggle and both zoom buttons share onClickListener, which dispatches on the
        // view id.
        ctvLocationLayer.setOnClickListener(onClickListener);
        setOnClick(tvLocationFootprint, v -> ActivityUtils.startActivity(FootprintActivity.class));
        setOnClick(tvLocationFrequency, v -> ActivityUtils.startActivity(FrequencyActivity.class));
        ibtnLocationZoomOut.setOnClickListener(onClickListener);
        ibtnLocationZoomIn.setOnClickListener(onClickListener);
        ivLocationCall.setOnClickListener(new NonFastClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The waiting dialog stays up until showPhoneList or showRequestError dismisses
                // it.
                WaitingDialog.getInstance().showWaitingDialog(mContext, null);
                mPresenter.loadBoundPhones(token);
            }
        });
        setOnClick(rlLocationWarning, v -> showDisconnectDialog());
        setOnClick(tvLocationNavigation, v -> {
            // A device with no fix yet leaves both fields at zero, so navigation is blocked with a
            // toast instead of asking for permissions.
            if (MathUtil.isZero(longitude) && MathUtil.isZero(latitude)) {
                ToastUtil.showShort(getResources().getString(R.string.fragment_location_can_not_navigation));
                return;
            }
            requestLocationPermission();
        });
        setOnClick(ibtnFootstepsRefreshIcon, v -> {
            LoadingDialog.getInstance().showLoadingDialog(mContext, getString(R.string.dialog_loading_data));
            // Starts the spin, asks for an immediate fix and shows the loading label; the delayed
            // runnable is a fallback that hides both after 60 * 1000 = 60000 ms unless
            // setLoading(false) or showInfo cancels it first.
            ViewUtil.startRotateAnimation(ibtnFootstepsRefreshIcon, 500);
            mPresenter.requestImmediateLocation(token, imei);
            loading.setVisibility(View.VISIBLE);
            mHandler.postDelayed(hideLoadingRunnable, 60 * 1000);
        });
    }

    /**
     * Kept in a field so the same instance can be cancelled with removeCallbacks in setLoading,
     * showInfo and onDestroyView.
     */
    public Runnable hideLoadingRunnable = new Runnable() {
        @Override
        public void run() {
            loading.setVisibility(View.GONE);
            ibtnFootstepsRefreshIcon.clearAnimation();
        }
    };

    /**
     * 请求位置权限
     */
    public final void requestLocationPermission() {
        // requestEachCombined emits one result for both permissions: granted only when both are
        // granted, rationale when any was denied but can be asked again, otherwise the denial is
        // permanent and only a warning is shown.
        Disposable disposable = new RxPermissions(this).requestEachCombined(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(permission -> {
                    if (permission.granted) {
                        locateCurrentPosition();
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        showPermissionDialog();
                    } else {
                        WarningDialog.getInstance().showWarningDialog(mContext, getResources().getString(R.string.dialog_permission_warning_location));
                    }
                });
                // Tracked so onDestroyView can dispose a request still waiting on the user.
                disposables.add(disposable);
    }

    /**
     * 定位当前位置
     */
    public final void locateCurrentPosition() {
        // With location services off, the dialog's positive button opens the system location
        // settings, and the return keeps the location client from starting.
        if (!MapUtil.isLocationEnabled(mContext)) {
            //弹出对话框提示打开定位
            TipsDialog.getInstance().showTipsWithIcon(mContext, R.drawable.img_dialog_tips,
                    getResources().getString(R.string.dialog_navigation_title),
                    getResources().getString(R.string.tips_permission_tips_open_location),
                    (dialog, which) -> dialog.cancel(),
                    (dialog, which) -> {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        dialog.dismiss();
                    });
            return;
        }
        //已开启位置，开始定位
        LoadingDialog.getInstance().showLoadingDialog(mContext, getResources().getString(R.string.dialog_loading_location_current_position));
        // showMapPoint and refreshLocation both dismiss the loading dialog shown just before this
        // call.
        mPresenter.startLocationClient();
    }

    /**
     * 显示权限缺失对话框
     */
    public final void showPermissionDialog() {
        PermissionDialog.getInstance().show(mContext,
                getResources().getString(R.string.tips_permission_navigation_location),
                (dialog, which) -> {
                    dialog.cancel();
                },
                (dialog, which) -> {
                    // Asking again can lead back to this dialog if the user denies once more with
                    // the rationale flag still set.
                    requestLocationPermission();
                    dialog.dismiss();
                });
    }

    public final void showDisconnectDialog() {
        // Created once, so repeated taps on the banner reuse the same dialog instead of building
        // new ones.
        if (disconnectDialog == null) {
            disconnectDialog = new BaseDialog.Builder(mContext)
                    .setCancelable(true)
                    .setContentView(R.layout.dialog_disconnet)
                    .setOnClickListener(R.id.tv_dialog_disconnect_confirm, (dialog, which) -> dialog.dismiss()).create();
        }
        disconnectDialog.show();
    }

    @Override
    public void processLogic(Bundle mSavedInstanceState) {
    }

    /**
     * One listener serves three views; the zoom cases compare against the limits exactly, so at
     * the minimum (for example zoom 4 with minimum 4) a toast replaces the zoom step.
     */
    public View.OnClickListener onClickListener = v -> {
        switch (v.getId()) {
            case R.id.ctv_location_layer:
                ctvLocationLayer.toggle();
                // toggle() runs first, so the new checked state picks the type: checked gives
                // satellite and unchecked gives normal.
                mapWrapper.setMapType(ctvLocationLayer.isChecked() ? BaiduMap.MAP_TYPE_SATELLITE : BaiduMap.MAP_TYPE_NORMAL);
                break;
            case R.id.ibtn_location_zoom_out:
                if (mapWrapper.getZoom() == mapWrapper.getMinZoomLevel()) {
                    ToastUtil.showShort(getResources().getString(R.string.fragment_location_map_small_level));
                } else {
                    mapWrapper.zoomOut();
                }
                break;
            case R.id.ibtn_location_zoom_in:
                if (mapWrapper.getZoom() == mapWrapper.getMaxZoomLevel()) {
                    ToastUtil.showShort(getResources().getString(R.string.fragment_location_map_large_level));
                } else {
                    mapWrapper.zoomIn();
                }
                break;
            default:
                break;
        }
    };


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear() disposes pending subscriptions but leaves the container usable if the view is
        // created again.
        disposables.clear();
        // Drops a pending timeout so it cannot touch the refresh icon and label after their view
        // is gone.
        mHandler.removeCallbacks(hideLoadingRunnable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("LocationFragment", "onDestroy: ");
        // Teardown happens here rather than in onDestroyView, matching registration in initView
        // and the presenter's location client and polling.
        SwitchDevice.get().removeObserver(this);
        mPresenter.stopLocationClient();
        mPresenter.stopPolling();
        mapWrapper.onDestroy();
        if (disconnectDialog != null) {
            disconnectDialog.dismiss();
            disconnectDialog = null;
        }
        // These dialogs are fetched through getInstance, so they are dismissed here to avoid one
        // still showing over a destroyed fragment.
        LoadingDialog.getInstance().dismiss();
        NavigationDialog.getInstance().dismiss();
        PermissionDialog.getInstance().dismiss();
        WarningDialog.getInstance().dismiss();
        TipsDialog.getInstance().dismiss();
    }

    @Override
    public LocationPresenter createPresenter() {
        return new LocationPresenter();
    }

    @Override
    public void onVisibleToUser() {
        super.onVisibleToUser();
        // Resumes map rendering, then re-reads imei so a device chosen while hidden is the one
        // polled; token is reused as read in initView.
        mvLocationMap.onResume();
        Log.d("LocationFragment", "onVisibleToUser: " + mvLocationMap);
        imei = Hawk.get("imei");
        mPresenter.startPolling(imei, token);
    }

    @Override
    public void onInvisibleToUser() {
        super.onInvisibleToUser();
        // Pauses the map and stops polling, so no updates arrive while the page is not visible.
        mvLocationMap.onPause();
        Log.d("LocationFragment", "onInvisibleToUser: " + mvLocationMap);
        mPresenter.stopPolling();
    }

    @Override
    public void refreshLocation() {
        // Only closes the loading dialog; the map and panels change through the other callbacks.
        LoadingDialog.getInstance().dismiss();
    }

    @Override
    public void showStatusCode(int statusCode) {
        // Code 1 shows offline on grey, 2 shows online on green, and any other code shows arrears
        // on red; 1 and the default also slide the warning banner in, and 2 slides it out.
        switch (statusCode) {
            case 1:
                // The visibility check runs the slide animation only on a real change, so two
                // offline codes in a row animate just once.
                if (rlLocationWarning.getVisibility() == View.GONE) {
                    rlLocationWarning.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.security_select_location_list_in));
                    rlLocationWarning.setVisibility(View.VISIBLE);
                }
                tvLocationStatus.setText(R.string.offline);
                tvLocationStatus.setBackgroundResource(R.drawable.main_location_status_bg_gray);
                break;
            case 2:
                if (rlLocationWarning.getVisibility() == View.VISIBLE) {
                    rlLocationWarning.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.security_select_location_list_out));
                    rlLocationWarning.setVisibility(View.GONE);
                }
                tvLocationStatus.setText(R.string.online);
                tvLocationStatus.setBackgroundResource(R.drawable.main_location_status_bg_green);
                break;
            default:
                if (rlLocationWarning.getVisibility() == View.GONE) {
                    rlLocationWarning.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.security_select_location_list_in));
                    rlLocationWarning.setVisibility(View.VISIBLE);
                }
                tvLocationStatus.setText(R.string.arrears);
                tvLocationStatus.setBackgroundResource(R.drawable.main_location_status_bg_red);
                break;
        }
    }

    @Override
    public void showLocation(LocationBean bean, boolean isAll) {
        if (bean != null) {
            // The raw pair is saved even when the Baidu pair is null, so navigation can use it; a
            // null bean leaves the previous position and overlays untouched.
            latitude = bean.getLatitude();
            longitude = bean.getLongitude();
            if (bean.getBd() != null) {
                // The Baidu pair is what gets drawn, and it is also stored in the Information
                // singleton for other code to read.
                LatLng latLng = new LatLng(bean.getBd().getLat(), bean.getBd().getLng());
                Information.getInfo().setLatLng(latLng);
                updateOverlays(latLng, isAll);
            }
        }
    }

    @Override
    public void showError(String msg) {
        tvLocationName.setText(msg);
    }

    @Override
    public void showStudentName(String name) {
        tvLocationName.setText(name);
    }


    @Override
    public void showEmpty() {
        // Clears the banner and the status badge, leaving no online or offline state shown.
        if (rlLocationWarning.getVisibility() == View.VISIBLE) {
            rlLocationWarning.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.security_select_location_list_out));
            rlLocationWarning.setVisibility(View.GONE);
        }
        tvLocationStatus.setText("");
        tvLocationStatus.setBackground(null);
    }

    @Override
    public void showWarning(int level, String message) {
        // The level picks the battery image from a level-based drawable, and the message is shown
        // beside it unchanged.
        ivLocationBatteryImg.setImageLevel(level);
        tvLocationBattery.setText(message);
    }

    @Override
    public void showMessage(String lastUpdateTime) {
        // An empty or null time clears the label; otherwise the text is split into a date part and
        // an hours-and-minutes part.
        if (TextUtils.isEmpty(lastUpdateTime)) {
            tvLocationTime.setText("");
        } else {
            String specificDate = DateUtil.convertDateFormat("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", lastUpdateTime);//获取时间信息的年月日信息
            String specificTime = DateUtil.convertDateFormat("yyyy-MM-dd HH:mm:ss", "HH:mm", lastUpdateTime);//获取时间信息的时分
            // When the date part equals today's date only the time is shown, with
            // location_position_time; older fixes use location_position_date with both parts.
            if (TextUtils.equals(specificDate, DateUtil.formatNow("yyyy-MM-dd")))
                tvLocationTime.setText(getString(R.string.location_position_time, specificTime));
            else
                tvLocationTime.setText(getString(R.string.location_position_date, specificDate, specificTime));
        }
    }

    @Override
    public void setLoading(boolean loading) {
        // Turning loading off also cancels the 60 s fallback and stops the refresh icon spin,
        // since the result has arrived.
        if (loading) {
            this.loading.setVisibility(View.VISIBLE);
        } else {
            mHandler.removeCallbacks(hideLoadingRunnable);
            ibtnFootstepsRefreshIcon.clearAnimation();
            this.loading.setVisibility(View.GONE);
        }
    }

    @Override
    public void showInfo(int code, String info) {
        // Ends a manual refresh: cancels the timeout, stops the spin, closes the loading dialog
        // and shows the presenter's message as a toast.
        mHandler.removeCallbacks(hideLoadingRunnable);
        ibtnFootstepsRefreshIcon.clearAnimation();
        LoadingDialog.getInstance().dismiss();
        ToastUtil.showShort(info);
    }

    @Override
    public void showRequestError(int code, String error) {
        // Closes the waiting dialog opened by the call button before showing the error.
        WaitingDialog.getInstance().dismiss();
        ToastUtil.showShort(error);
    }

    @Override
    public void showDeviceInfo(int type, String address, String addressDetail) {
        // Type 1 is GPS, 2 is Wi-Fi and 3 is LBS; any other value blanks the label.
        switch (type) {
            case 1:
                tvLocationType.setText(R.string.fragment_location_tv_location_type_gps);
                break;
            case 2:
                tvLocationType.setText(R.string.fragment_location_tv_location_type_wifi);
                break;
            case 3:
                tvLocationType.setText(R.string.fragment_location_tv_location_type_lbs);
                break;
            default:
                tvLocationType.setText("");
                break;
        }
        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.icon_position_address);
        // The same type value picks the signal icon level, and the address icon appears only when
        // there is an address.
        ivLocationSignalImg.setImageLevel(type);
        ivLocationSignalAddress.setImageDrawable(TextUtils.isEmpty(address) ? null : drawable);
        tvLocationAddress.setText(address);
        // The detail line is hidden when empty so the layout does not keep a blank row.
        if (TextUtils.isEmpty(addressDetail))
            tvLocationAddress1.setVisibility(View.GONE);
        else {
            tvLocationAddress1.setVisibility(View.VISIBLE);
            tvLocationAddress1.setText(addressDetail);
        }
    }

    @Override
    public void showTip(int type, String address) {
        // Same mapping and icons as showDeviceInfo, but the detail line is always hidden because
        // only one address is given.
        switch (type) {
            case 1:
                tvLocationType.setText(R.string.fragment_location_tv_location_type_gps);
                break;
            case 2:
                tvLocationType.setText(R.string.fragment_location_tv_location_type_wifi);
                break;
            case 3:
                tvLocationType.setText(R.string.fragment_location_tv_location_type_lbs);
                break;
            default:
                tvLocationType.setText("");
                break;
        }
        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.icon_position_address);
        ivLocationSignalImg.setImageLevel(type);
        ivLocationSignalAddress.setImageDrawable(TextUtils.isEmpty(address) ? null : drawable);
        tvLocationAddress.setText(address);
        tvLocationAddress1.setVisibility(View.GONE);
    }

    @Override
    public void showStatusDialog(int state, String message, boolean isTrack) {
        // Nothing is shown while tracking; otherwise state 0 shows the generic can't-locate text
        // and any other state shows the given message.
        if (!isTrack)
            ToastUtil.showShort(state == 0 ? getResources().getString(R.string.fragment_location_can_not_get_current_position) : message);
    }

    /**
     * 更新覆盖物位置
     *
     * @param latLng point 位置
     */
    public final void updateOverlays(LatLng latLng, boolean isAll) {
        // Each overlay is moved if it exists or created once otherwise, so repeated updates never
        // stack duplicate circles or markers.
        if (overlay != null) {
            overlay.setCenter(latLng);
        } else {
            CircleOptions mCircleOptions = new CircleOptions()
                    .center(latLng)
                    .fillColor(ContextCompat.getColor(mContext, R.color.location_circle_solid_color))
                    .radius(50);
            // The circle is centred on the position with a radius of 50 and a fill colour from
            // resources.
            overlay = (Circle) mvLocationMap.getMap().addOverlay(mCircleOptions);
        }
        if (point != null) {
            point.setPosition(latLng);
        } else {
            MarkerOptions mMarkerOptions = new MarkerOptions()
                    .position(latLng)
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.icon_point));
            point = (Marker) mvLocationMap.getMap().addOverlay(mMarkerOptions);
        }
        if (offsetMarker != null) {
            offsetMarker.setPosition(latLng);
        } else {
            MarkerOptions options = new MarkerOptions()
                    .position(latLng)
                    .yOffset(-markerOffset)
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.icon_marker));
            offsetMarker = (Marker) mvLocationMap.getMap().addOverlay(options);
        }
        // Every update recentres the camera two levels below the maximum zoom; for example a
        // maximum of 21 gives 19.
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(latLng, mapWrapper.getMaxZoomLevel() - 2);
        mvLocationMap.getMap().animateMapStatus(update);

    }

    @Override
    public void showMapPoint(LatLng latLng) {
        // Closes the loading dialog from locateCurrentPosition; the chosen app gets the stored raw
        // device position, after conversion.
        LoadingDialog.getInstance().dismiss();
        // Case 2 converts the stored position with convertFromGps. Cases 1, 3 and 4 convert it
        // with CoordinateUtil.convertToAmap instead. Case 4 passes the given latLng first and the
        // converted device position second. navigateBaidu takes longitude before latitude.
        NavigationDialog.getInstance().show(mContext, (navigationBean) -> {
            switch (navigationBean.id) {
                case 4:
                    com.amap.api.maps.model.LatLng gdLatLng = CoordinateUtil.convertToAmap(mContext, new com.amap.api.maps.model.LatLng(latitude, longitude));
                    MapUtil.navigateTencent(mContext, latLng.latitude, latLng.longitude, gdLatLng.latitude, gdLatLng.longitude);
                    break;
                case 2:
                    MyLatLng myLatLng = new MyLatLng(latitude, longitude).convertFromGps();
                    MapUtil.navigateBaidu(mContext, myLatLng.longitude, myLatLng.latitude);
                    break;
                case 1:
                    com.amap.api.maps.model.LatLng googleLatLng = CoordinateUtil.convertToAmap(mContext, new com.amap.api.maps.model.LatLng(latitude, longitude));
                    MapUtil.navigateGoogle(mContext, googleLatLng.latitude, googleLatLng.longitude);
                    break;
                case 3:
                    com.amap.api.maps.model.LatLng gaodeLatLng = CoordinateUtil.convertToAmap(mContext, new com.amap.api.maps.model.LatLng(latitude, longitude));
                    MapUtil.navigateGaode(mContext, "hedingding", "", gaodeLatLng.latitude + "", gaodeLatLng.longitude + "", "0", "2");
                    break;
            }
        });
    }

    @Override
    public void showPhoneList(List<PhoneListBean> phones) {
        // Closes the waiting dialog from the call button before the list is shown.
        WaitingDialog.getInstance().dismiss();
        //先判断是否有号码，如果没有提示用户
        PhoneListDialog.getInstance().show(mContext, phones, phone -> {
            // An empty number shows a single-button notice; the image view is fetched after show()
            // so its picture can be set on the live dialog.
            if (TextUtils.isEmpty(phone)) {
                AppCompatImageView imageView = new BaseDialog.Builder(mContext)
                        .setContentView(R.layout.dialog_general_single)
                        .setCancelable(false)
                        .setContentView(R.layout.dialog_general_single)
                        .setText(R.id.tv_dialog_general_single_title, getResources().getString(R.string.dialog_tips))
                        .setText(R.id.tv_dialog_general_single_content, getString(R.string.dialog_call_tips))
                        .setText(R.id.tv_dialog_general_single_confirm, getString(R.string.dialog_no_network_know))
                        .setOnClickListener(R.id.tv_dialog_general_single_confirm, (dialog, which) -> dialog.dismiss()).show()
                        .getView(R.id.iv_dialog_general_single_img);
                imageView.setImageResource(R.drawable.img_dialog_setting);
            } else {
                TipsDialog.getInstance().showTipsWithIcon(mContext, R.drawable.img_dialog_call,
                        getResources().getString(R.string.dialog_title_call),
                        getResources().getString(R.string.dialog_tips_call, phone),
                        (dialog, which) -> dialog.cancel(),
                        (dialog, which) -> {
                            // ACTION_DIAL only opens the dialer with the number filled in, so no
                            // call is placed until the user confirms there.
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            Uri data = Uri.parse("tel:" + phone);
                            intent.setData(data);
                            startActivity(intent);
                            dialog.dismiss();
                        });
            }
        });
    }

    @Override
    public <T> LifecycleTransformer<T> provideLifecycle() {
        // Gives the presenter a transformer bound to this fragment's lifecycle for its Rx chains.
        return bindToLifecycle();
    }

    @Override
    public int getRootLayoutResID() {
        return R.layout.fragment_location;
    }

    @Override
    public void onSwitchDevice() {
        // Takes the new imei and clears the presenter's hasPolled flag; polling is not restarted
        // here, so an already running poll keeps its old arguments until startPolling is called
        // again.
        imei = Hawk.get("imei");
        mPresenter.hasPolled = false;
    }
}
