/*
 * Shows one alarm's location on a Baidu map with a pulsing marker, along with its push time and
 * address. The SOSBean arrives as an intent extra under the key SafetyReminderActivity writes.
 * initView sets up the map and the marker offset, and processLogic then places the markers through
 * showLocation. Pause, resume and destroy are forwarded to the map wrapper. No presenter is used,
 * so createPresenter returns null.
 */
package com.fennovel.hddparent.pages.main.alarm.safety;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.baidu.mapapi.animation.AlphaAnimation;
import com.baidu.mapapi.animation.Animation;
import com.baidu.mapapi.animation.AnimationSet;
import com.baidu.mapapi.animation.ScaleAnimation;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.fennovel.baidu.Map;
import com.fennovel.baidu.byo.MyLatLng;
import com.fennovel.common.base.BaseActivity;
import com.fennovel.common.base.BasePresenter;
import com.fennovel.common.enums.TopBarType;
import com.fennovel.common.widget.TitleBar;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.pages.entity.SOSBean;
import com.fennovel.hddparent.tools.utils.ViewUtil;

/**
 * 安全提醒详情界面
 */
public class SosActivity extends BaseActivity {

    @BindView(R.id.mv_sos_map)
    public MapView mvSosMap;

    @BindView(R.id.tv_sos_center_view)
    public AppCompatTextView tvSosCenterView;

    @BindView(R.id.cl_sos_bottom_view)
    public ConstraintLayout clSosBottomView;

    @BindView(R.id.tv_sos_date)
    public AppCompatTextView tvSosDate;

    @BindView(R.id.tv_sos_address)
    public AppCompatTextView tvSosAddress;

    /**
     * Bound to mvSosMap by initMap in initView; clear, getMaxZoomLevel and the lifecycle calls all
     * go through it.
     */
    public Map<MapView> mapWrapper = new Map<>();
    /**
     * Half the icon_point height in pixels, e.g. 40 gives 20. It lifts the pin marker above the
     * dot by that amount.
     */
    public int markerYOffset;

    @Override
    public int getRootLayoutResID() {
        return R.layout.activity_sos;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public TopBarType getTopBarType() {
        return TopBarType.TitleBar;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        titleBar.setTitleText(getResources().getString(R.string.main_sos_tv_title_text));
        titleBar.setBackgroundResource(R.color.white);
    }

    @Override
    public int getStatusBarColor() {
        return R.color.white;
    }

    @Override
    public boolean isBarDarkFont() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Index 1 of the returned size is used as the height.
        int[] drawableSize = ViewUtil.getDrawableSize(getResources(), R.drawable.icon_point);
        int height = drawableSize[1];
        markerYOffset = height / 2;
        mapWrapper.initMap(this, mvSosMap);
        mapWrapper.hideZoomControls();
        // Turns off the tilt gesture so the map stays flat.
        mvSosMap.getMap().getUiSettings().setOverlookingGesturesEnabled(false);
    }

    @Override
    public void setListener() {
    }

    @Override
    public void processLogic(Bundle savedInstanceState) {
        Intent intent = getIntent();
        SOSBean sosBean = intent.getParcelableExtra("com.zhonghuahe.moonparent.sos");
        // With no extra, the map stays at its initial view and both texts stay empty.
        if (sosBean != null) {
            showLocation(sosBean.getLat(), sosBean.getLng());
            tvSosDate.setText(sosBean.getPushTime());
            tvSosAddress.setText(sosBean.getAddress());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mapWrapper.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapWrapper.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapWrapper.onDestroy();
    }

    public final void showLocation(double lat, double lng) {
        MyLatLng myLatLng = new MyLatLng(lat, lng);
        // Earlier overlays are removed first so repeated calls do not stack markers.
        mapWrapper.clear();
        moveCamera(myLatLng);
        // Three markers share one coordinate: this circle and the point are centred on it, while
        // the pin is raised by markerYOffset.
        MarkerOptions circleMarker = new MarkerOptions()
                .position(new LatLng(lat, lng))
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.img_circle));

        MarkerOptions pointMarker = new MarkerOptions()
                .position(new LatLng(lat, lng))
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_point));

        MarkerOptions iconMarker = new MarkerOptions()
                .position(new LatLng(lat, lng))
                .yOffset(-markerYOffset)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marker));

        // Only the circle's Marker is kept, because it is the one that gets animated.
        Marker marker = (Marker) mvSosMap.getMap().addOverlay(circleMarker);
        mvSosMap.getMap().addOverlay(pointMarker);
        mvSosMap.getMap().addOverlay(iconMarker);

        startMarkerAnimation(marker);
    }

    public final void moveCamera(MyLatLng item) {
        if (null == item) {
            // With no position, the map only zooms to level 10 and keeps its centre.
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(10);
            mvSosMap.getMap().animateMapStatus(mapStatusUpdate);
            return;
        }

        // Centres on the point two levels below the maximum zoom, e.g. 19 if the maximum is 21.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(item.baiduLatLng, mapWrapper.getMaxZoomLevel() - 2);
        mvSosMap.getMap().animateMapStatus(mapStatusUpdate);
    }

    public final void startMarkerAnimation(Marker marker) {
        AnimationSet animationSet = new AnimationSet();

        // The ring grows from 2% to full size while fading from opaque to clear, both over 2000
        // ms. The two animations restart together forever, so it pulses every 2 seconds.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.02f, 1);
        scaleAnimation.setDuration(2000);
        scaleAnimation.setRepeatMode(Animation.RepeatMode.RESTART);
        // 无限循环
        scaleAnimation.setRepeatCount(-1);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(2000);
        alphaAnimation.setRepeatMode(Animation.RepeatMode.RESTART);
        alphaAnimation.setRepeatCount(-1);

        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);

        marker.setAnimation(animationSet);
        marker.startAnimation();
    }
}
