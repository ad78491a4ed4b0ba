/*
 * Screen for creating or editing a circular zone on a map: the user pans the map to move the
 * zone's center, and uses a vertical seek bar or the minus and plus buttons to set a radius of 300
 * meters or more. In add mode it first asks the presenter for the device location; in edit mode it
 * fills the name, address, center and radius from a SecurityBean passed in the intent. The shared
 * fields center and radius drive redrawMap and refreshOverlays, which draw a marker and a filled
 * circle. Each finished pan updates center, asks the presenter to reverse-geocode it and replays a
 * bounce animation. Saving checks the name and center, then sends the name, center, radius and
 * truncated zoom to the presenter's add or update call, whose callbacks show a toast and close the
 * screen.
 */
package com.fennovel.hddparent.pages.main.mine.security.custom.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.fennovel.common.base.BaseActivity;
import com.fennovel.common.enums.TopBarType;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.pages.dialog.WaitingDialog;
import com.fennovel.hddparent.pages.entity.SecurityBean;
import com.fennovel.hddparent.pages.main.mine.security.custom.add.select.SelectLocationActivity;
import com.fennovel.hddparent.tools.utils.RegexUtil;
import com.fennovel.hddparent.tools.utils.ToastUtil;
import com.fennovel.hddparent.view.VerticalSeekBar;
import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle3.LifecycleTransformer;

/**
 * 添加或编辑地点的界面
 */
public class AddOrEditDangerZoneActivity extends BaseActivity<AddOrEditDangerZonePresenter> implements IAddOrEditDangerZoneView {

    /**
     * Views bound by ButterKnife annotations to ids in the layout returned by getRootLayoutResID.
     */
    @BindView(R.id.iv_add_danger_back)
    public AppCompatImageView ivAddDangerBack;
    @BindView(R.id.tv_add_danger_search)
    public AppCompatTextView tvAddDangerSearch;
    @BindView(R.id.tv_add_danger_zone_address)
    public AppCompatTextView tvAddDangerZoneAddress;
    @BindView(R.id.mv_add_danger_zone_map)
    public MapView mvAddDangerZoneMap;
    @BindView(R.id.tv_add_danger_zone_range)
    public AppCompatTextView tvAddDangerZoneRange;
    @BindView(R.id.ibtn_add_danger_zone_small)
    public AppCompatImageButton ibtnAddDangerZoneSmall;
    @BindView(R.id.ibtn_add_danger_zone_large)
    public AppCompatImageButton ibtnAddDangerZoneLarge;
    @BindView(R.id.v_add_danger_zone_top)
    public View vAddDangerZoneTop;
    @BindView(R.id.sb_add_danger_zone_progress)
    public VerticalSeekBar sbAddDangerZoneProgress;
    @BindView(R.id.edt_add_danger_zone_name)
    public AppCompatEditText edtAddDangerZoneName;
    @BindView(R.id.btn_add_danger_zone_save)
    public AppCompatButton btnAddDangerZoneSave;
    @BindView(R.id.ll_add_danger_zone_title)
    public LinearLayout llAddDangerZoneTitle;
    @BindView(R.id.ll_add_danger_zone_range)
    public LinearLayout llAddDangerZoneRange;
    @BindView(R.id.iv_add_danger_zone_img)
    public AppCompatImageView ivAddDangerZoneImg;
    @BindView(R.id.cl_add_danger_zone_bottom)
    public ConstraintLayout clAddDangerZoneBottom;


    /**
     * 百度地图
     */
    public BaiduMap map;

    @Override
    public TopBarType getTopBarType() {
        return TopBarType.None;
    }

    @Override
    public int getRootLayoutResID() {
        return R.layout.activity_add_danger_zone;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Both values come from Hawk storage and are passed to each presenter request made on this
        // screen.
        token = Hawk.get("token");
        imei = Hawk.get("imei");
        map = mvAddDangerZoneMap.getMap();
        // The built-in zoom and scale widgets are hidden; the screen sets the zoom itself through
        // setMapZoomForRadius.
        mvAddDangerZoneMap.showZoomControls(false);
        mvAddDangerZoneMap.showScaleControl(false);
        // 禁用俯视手势
        mvAddDangerZoneMap.getMap().getUiSettings().setOverlookingGesturesEnabled(false);
        // 禁用默认的拖拽手势
        mvAddDangerZoneMap.getMap().getUiSettings().setScrollGesturesEnabled(false);

    }

    /**
     * 状态栏的颜色
     */
    @Override
    public int getStatusBarColor() {
        return R.color.white;
    }

    @Override
    public boolean isBarDarkFont() {
        return true;
    }

    /**
     * 是否是添加
     */
    public boolean isAdd = true;

    /**
     * 当前选中的中心位置
     */
    public LatLng center;

    /**
     * Holds the marker and circle currently on the map, so refreshOverlays and the pan-start
     * callback can remove the old pair before a new pair is added.
     */
    public Overlay markerOverlay;

    public Overlay circleOverlay;

    /**
     * 安全区域的半径
     */
    public int radius = 300;

    /**
     * Token
     */
    public String token;

    /**
     * IMEI号
     */
    public String imei;

    /**
     * 编辑时传递过来的安全区域实体类
     */
    public SecurityBean securityBean;

    @Override
    public void processLogic(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // A missing flag means add mode. Add mode starts at a wide zoom of 7 and waits behind a
        // dialog for the device location from the presenter; onLocationSuccess or onLocationFailed
        // closes that dialog.
        isAdd = intent.getBooleanExtra("com.zhonghuahe.moonparent.isAdd", true);
        if (isAdd) {  // 如果是添加数据
            MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(7.0f);
            map.setMapStatus(msu);
            WaitingDialog.getInstance().showWaitingDialog(this, getResources().getString(R.string.dialog_waiting_get_student_card_location));
            // 请求学生卡的位置
            mPresenter.requestLocationInfo(imei, token);
        } else {  // 如果是编辑数据
            // In edit mode without a bean nothing is filled in and center stays null, so save
            // refuses with the set-fence toast until a center is chosen.
            securityBean = intent.getParcelableExtra("com.zhonghuahe.moonparent.securityBean");
            if (securityBean != null) {
                edtAddDangerZoneName.setText(securityBean.getGeozoneName());
                edtAddDangerZoneName.setSelection(edtAddDangerZoneName.length());
                tvAddDangerZoneAddress.setText(securityBean.getAddress());
                center = new LatLng(securityBean.getLatitude(), securityBean.getLongitude());
                // An empty radius falls back to 300. Integer.parseInt throws NumberFormatException
                // on text that is not a whole number.
                radius = TextUtils.isEmpty(securityBean.getRadius()) ? 300 : Integer.parseInt(securityBean.getRadius());
                // Progress holds the distance above minRadius, so a stored radius of 800 gives
                // progress 500; save adds minRadius back.
                sbAddDangerZoneProgress.setProgress(radius - minRadius);
                // The saved scale is applied first, but redrawMap then calls setMapZoomForRadius,
                // which sets the zoom again from the radius table.
                MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(securityBean.getScale());
                map.setMapStatus(msu);
                redrawMap();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // 根据ivAddDangerZoneImg的高度设置其底部边距
        ivAddDangerZoneImg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so the margin is set once per
                // onStart after the image has been measured; before layout the measured height
                // would be 0.
                ivAddDangerZoneImg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int height = ivAddDangerZoneImg.getMeasuredHeight();
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivAddDangerZoneImg.getLayoutParams();
                // The bottom margin equals the image's own height, so an image 60 px tall is
                // lifted 60 px above the bottom edge it is constrained to.
                layoutParams.bottomMargin = height;
                ivAddDangerZoneImg.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * 保存数据
     */
    public final void save() {
        // Checks run in order: empty name, then RegexUtil.isValidName, then a chosen center. The
        // first one that fails shows its toast, and nothing is sent.
        Editable name = edtAddDangerZoneName.getText();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showShort(getResources().getString(R.string.activity_add_or_edit_zone_no_null_name));
            return;
        }
        // 校验名字是否合法
        if (!RegexUtil.isValidName(name)) {
            ToastUtil.showShort(getResources().getString(R.string.activity_add_edit_zone_invalid_name));
            return;
        }
        if (center == null) {
            ToastUtil.showShort(getResources().getString(R.string.activity_add_or_edit_zone_setting_fence));
            return;
        } else {
            // The float zoom is truncated before it is sent, so 16.3 is sent as 16; 7 is used only
            // when the map reports no status.
            int level = 7;
            if (map.getMapStatus() != null) {
                level = (int) map.getMapStatus().zoom;
            }
            if (isAdd) {  // 添加安全区域
                // The radius is rebuilt from the seek bar as progress plus minRadius, which is the
                // same formula onProgressChanged uses for the radius field.
                mPresenter.addGeozone(token, imei, name.toString(), center, sbAddDangerZoneProgress.getProgress() + minRadius, level);
            } else {  // 更新安全区域
                mPresenter.updateGeozone(token, imei, securityBean.getGeozoneId(), name.toString(), center, sbAddDangerZoneProgress.getProgress() + minRadius, level);
            }
        }
    }

    @Override
    public void setListener() {
        setOnClick(ivAddDangerBack, view -> onBackPressed()); // 返回操作
        setOnClick(tvAddDangerSearch, view -> {  // 搜索地点
            // Opens the place search with the current center, which may still be null; the result
            // comes back to onActivityResult under request code 1.
            Intent intent = new Intent(AddOrEditDangerZoneActivity.this, SelectLocationActivity.class);
            intent.putExtra("com.zhonghuahe.moonparent.latlng", center);
            startActivityForResult(intent, 1);
        });

        // 地图触摸事件
        mvAddDangerZoneMap.getMap().setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
                // Scrolling starts disabled in initView and is enabled only when a finger goes
                // down. A second pointer during a move disables it again, so a pinch zoom does not
                // also pan the map. Half a second after the finger lifts, mHandler turns scrolling
                // back on.
                int pointerCount = event.getPointerCount();
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        mvAddDangerZoneMap.getMap().getUiSettings().setScrollGesturesEnabled(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 触摸点数量大于1，表示有两个及以上的触摸点
                        if (pointerCount > 1) {
                            mvAddDangerZoneMap.getMap().getUiSettings().setScrollGesturesEnabled(false);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // 延迟半秒后恢复滑动
                        mHandler.postDelayed(() -> mvAddDangerZoneMap.getMap().getUiSettings().setScrollGesturesEnabled(true), 500);
                        break;
                }

            }
        });

        mvAddDangerZoneMap.getMap().setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus status) {
                // The old overlays disappear as soon as the camera starts moving, and
                // onMapStatusChangeFinish redraws them at the new target.
                if (markerOverlay != null) {
                    markerOverlay.remove();
                }
                if (circleOverlay != null) {
                    circleOverlay.remove();
                }
            }

            @Override
            public void onMapStatusChangeStart(MapStatus status, int reason) {
            }

            @Override
            public void onMapStatusChange(MapStatus status) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus status) {
                // The map's new target becomes the zone center; the address label is updated later
                // by onReverseGeocodeSuccess or onReverseGeocodeFailed.
                center = status.target;
                mPresenter.reverseGeocode(center);
                startShakeAnimation();
                refreshOverlays();
            }
        });
        edtAddDangerZoneName.addTextChangedListener(textWatcher);
        sbAddDangerZoneProgress.setOnSeekBarChangeListener(seekBarListener);
        setOnClick(ibtnAddDangerZoneSmall, view -> {
            // Minus lowers progress by 50 but never below 0, which is radius 300; for example,
            // progress 30 becomes 0.
            sbAddDangerZoneProgress.setProgress(Math.max(sbAddDangerZoneProgress.getProgress() - 50, 0));
        });
        setOnClick(ibtnAddDangerZoneLarge, view -> {
            // Plus raises progress by 50 but stops at the seek bar's max; with a max of 2000 and
            // progress 1980 it lands on 2000, not 2030.
            if (sbAddDangerZoneProgress.getProgress() + 50 >= sbAddDangerZoneProgress.getMax()) {
                sbAddDangerZoneProgress.setProgress(sbAddDangerZoneProgress.getMax());
            } else {
                sbAddDangerZoneProgress.setProgress(sbAddDangerZoneProgress.getProgress() + 50);
            }
        });
        setOnClick(btnAddDangerZoneSave, view -> save());
    }

    /**
     * 最小的半径300
     */
    public final int minRadius = 300;

    /**
     * handler
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 监听EditText的变化事件
     */
    public TextWatcher textWatcher = new TextWatcher() {
        /**
         * 该方法在编辑框即将改变之前调用。可以在这里获取即将改变的文本内容。
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * 该方法在编辑框文本发生变化时调用。可以在这里获取变化后的文本内容，并进行相应的处理。
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Keeps the save button enabled only while the name has at least one character; save
            // still checks the name itself.
            if (s.length() > 0) {
                btnAddDangerZoneSave.setEnabled(true);
            } else {
                btnAddDangerZoneSave.setEnabled(false);

            }
        }

        /**
         * 该方法在编辑框文本改变后调用。可以在这里进行额外的操作，例如验证输入等。
         */
        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * 监听SeekBar的变化事件
     */
    public SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress is offset by minRadius. Progress 0 shows 300 m, and progress 700 shows 1000
            // m and picks zoom 15.0 in setMapZoomForRadius before the circle is redrawn.
            radius = progress + minRadius;
            String value = getResources().getString(R.string.activity_add_or_edit_zone_range, radius);
            tvAddDangerZoneRange.setText(value);
            setMapZoomForRadius(radius);
            refreshOverlays();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    @Override
    public <T> LifecycleTransformer<T> bindRequestLifecycle() {
        // Returns RxLifecycle's transformer for this activity, so a stream composed with it
        // completes when the matching lifecycle event arrives.
        return this.bindToLifecycle();
    }

    /**
     * 取得当前的定位信息设置成功
     *
     * @param latitude  纬度
     * @param longitude 经度
     * @param address   当前地址
     */
    @Override
    public void onLocationSuccess(double latitude, double longitude, String address) {
        // With a location found, the waiting dialog opened in processLogic is closed, the address
        // is shown, and the zone is drawn at that point with the current radius.
        WaitingDialog.getInstance().dismiss();
        tvAddDangerZoneAddress.setText(address);
        center = new LatLng(latitude, longitude);
        redrawMap();
    }

    /**
     * 取得当前位置信息失败
     *
     * @param code 错误码
     * @param msg  错误信息
     */
    @Override
    public void onLocationFailed(int code, String msg) {
        WaitingDialog.getInstance().dismiss();
        ToastUtil.showShort(msg);
        // 定位失败时使用默认位置
        center = new LatLng(39.9155748931, 116.4038816839);
        redrawMap();
    }

    /**
     * 添加安全区成功
     */
    @Override
    public void onSaveSuccess() {
        ToastUtil.showShort(getResources().getString(R.string.activity_add_or_edit_zone_add_success));
        // The screen closes 100 ms after the toast; onDestroy clears any posts still pending.
        mHandler.postDelayed(this::onBackPressed, 100);
    }

    /**
     * 通过经纬度反查地址成功
     *
     * @param address 当前地址
     */
    @Override
    public void onReverseGeocodeSuccess(String address) {
        tvAddDangerZoneAddress.setText(address);
    }

    @Override
    public void onReverseGeocodeFailed(String msg) {
        // The label is cleared so the address of an earlier center does not stay on screen.
        tvAddDangerZoneAddress.setText("");
        ToastUtil.showShort(getResources().getString(R.string.activity_add_edit_danger_zone_invalid_address));
    }

    /**
     * 更新据点成功
     */
    @Override
    public void onUpdateSuccess() {
        ToastUtil.showShort(getResources().getString(R.string.activity_add_or_edit_zone_refresh_success));
        mHandler.postDelayed(this::onBackPressed, 100);
    }

    /**
     * 更新失败据点
     *
     * @param code 错误码
     * @param msg  错误信息
     */
    @Override
    public void onUpdateFailed(int code, String msg) {
        // Failures only show the message and leave the screen open with its values, so the user
        // can save again.
        ToastUtil.showShort(msg);
    }

    @Override
    public void onSaveFailed(int code, String msg) {
        ToastUtil.showShort(msg);
    }

    @Override
    public AddOrEditDangerZonePresenter createPresenter() {
        return new AddOrEditDangerZonePresenter();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The MapView needs the activity's pause, resume and destroy forwarded to it.
        mvAddDangerZoneMap.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mvAddDangerZoneMap.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mvAddDangerZoneMap.onDestroy();
        // Closes the shared waiting dialog in case the location never answered, and drops the
        // delayed scroll-enable and close posts so they do not run after destruction.
        WaitingDialog.getInstance().dismiss();
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 1, the place search, are handled. A cancelled search, no
        // data, no PoiInfo, or a PoiInfo without a location leaves the center unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            if (data == null) {
                return;
            }
            PoiInfo poiInfo = data.getParcelableExtra("com.zhonghuahe.moonparent.poiInfo");
            if (poiInfo != null) {
                if (poiInfo.getLocation() != null) {
                    // The picked place becomes the center, its address is fetched again through
                    // the presenter, and the map is moved and redrawn.
                    center = poiInfo.getLocation();
                    mPresenter.reverseGeocode(center);
                    redrawMap();
                }
            }
        }
    }

    /**
     * 重新绘制地图
     */
    public void redrawMap() {
        // Nothing can be drawn before a center exists, so a waiting toast is shown instead.
        if (center == null) {
            ToastUtil.showShort(getResources().getString(R.string.activity_add_edit_zone_waiting));
            return;
        }
        // Order: animate the camera to center, remove every overlay with map.clear, add the marker
        // and circle again, then set the zoom from the radius.
        moveMapToCenter();
        map.clear();
        refreshOverlays();
        setMapZoomForRadius(radius);
    }

    /**
     * 设置地图的缩放层级，以适应给定的半径。
     *
     * @param radius 半径，单位为米。
     */
    public final void setMapZoomForRadius(int radius) {
        float zoomLevel;

        // Each threshold maps a radius to a zoom: 300 gives 17.0, 800 gives 16.3, 2500 gives 14.5,
        // and anything from 4600 up gives 13.8.
        if (radius < 300) {
            zoomLevel = 18.0f;
        } else if (radius < 500) {
            zoomLevel = 17.0f;
        } else if (radius < 1000) {
            zoomLevel = 16.3f;
        } else if (radius < 1500) {
            zoomLevel = 15.0f;
        } else if (radius < 2000) {
            zoomLevel = 14.8f;
        } else if (radius < 3000) {
            zoomLevel = 14.5f;
        } else if (radius < 4000) {
            zoomLevel = 14.3f;
        } else if (radius < 4600) {
            zoomLevel = 14.0f;
        } else {
            zoomLevel = 13.8f;
        }
        // The new MapStatus is built with only its zoom set.
        MapStatus mapStatus = new MapStatus.Builder()
                .zoom(zoomLevel)
                .build();

        // 使用MapStatusUpdateFactory设置地图的状态
        map.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
    }

    /**
     * 刷新覆盖物的信息
     */
    public void refreshOverlays() {
        // Removing the previous pair first leaves one marker and one circle on the map, both
        // placed at center, with the circle's radius taken from the radius field.
        if (center == null) {
            ToastUtil.showShort(getResources().getString(R.string.activity_add_edit_zone_waiting));
            return;
        }
        if (markerOverlay != null) {
            markerOverlay.remove();
        }
        if (circleOverlay != null) {
            circleOverlay.remove();
        }
        // An anchor of 0.5, 0.5 places the middle of the icon, not its bottom, on the center
        // point.
        OverlayOptions markerOverlayOptions = new MarkerOptions().position(center).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_point));
        OverlayOptions circleOverlayOptions = new CircleOptions().center(center).fillColor(ContextCompat.getColor(this, R.color.circle_shape_color)).radius(radius);
        markerOverlay = map.addOverlay(markerOverlayOptions);
        circleOverlay = map.addOverlay(circleOverlayOptions);
    }

    /**
     * 将地图移动到指定位置
     */
    public final void moveMapToCenter() {

        // With no center the map only zooms out to 7; otherwise it animates to center and keeps
        // the current zoom.
        if (center == null) {
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(7f);
            map.animateMapStatus(mapStatusUpdate);
        } else {
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(center);
            map.animateMapStatus(mapStatusUpdate);
        }

    }

    /**
     * 开始动画
     */
    public final void startShakeAnimation() {
        // 定义上下震动
        TranslateAnimation upAnimation = new TranslateAnimation(
                0, 0,
                0, -50.0f
        );
        // The view moves up 50 px over 300 ms, then one reversed repeat brings it back, 600 ms in
        // all; the same animation object moves the range layout and the image together.
        upAnimation.setDuration(300);
        upAnimation.setRepeatCount(1);
        upAnimation.setRepeatMode(TranslateAnimation.REVERSE);
        llAddDangerZoneRange.startAnimation(upAnimation);
        ivAddDangerZoneImg.startAnimation(upAnimation);
    }


}
