/*
 * Shows one school fence on a Baidu map together with its name, its address and, for circles, its
 * radius. initView takes a FenceBean from the launching intent and picks the circle or the polygon
 * path by its type. Each path removes only its own earlier overlay, draws the new shape with the
 * theme stroke and fill colours, moves the map onto the fence and then applies the fence's own
 * scale as the zoom. The MapView follows the activity through forwarded pause, resume and destroy
 * calls.
 */
package com.fennovel.hddparent.pages.main.mine.security.school.fence;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.fennovel.common.base.BaseActivity;
import com.fennovel.common.widget.TitleBar;
import com.fennovel.hddparent.R;
import com.fennovel.baidu.byo.MyCameraUpdate;
import com.fennovel.baidu.byo.MyLatLng;
import com.fennovel.hddparent.pages.entity.FenceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 校园围栏
 */
public class SchoolFenceActivity extends BaseActivity<SchoolFencePresenter> implements ISchoolFenceView {

    /**
     * 百度地图地图控制器
     */
    public BaiduMap baiduMap;

    /**
     * 多边形覆盖物
     */
    public Overlay polygonOverlay;

    /**
     * 圆形覆盖物
     */
    public Overlay circleOverlay;

    @BindView(R.id.tv_school_fences_name)
    public AppCompatTextView tvSchoolFencesName;
    @BindView(R.id.tv_school_fences_address)
    public AppCompatTextView tvSchoolFencesAddress;
    @BindView(R.id.tv_school_fences_radius)
    public AppCompatTextView tvSchoolFencesRadius;
    /**
     * The map view; baiduMap is taken from it in initView, and every overlay and camera move goes
     * through that controller.
     */
    @BindView(R.id.mv_school_fence_map)
    public MapView mvSchoolFenceMap;

    @Override
    public int getRootLayoutResID() {
        return R.layout.activity_school_fences;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        titleBar.setTitleText(R.string.activity_school_fences_title);
        titleBar.setBackgroundResource(R.color.white);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        //获取地图控制器
        baiduMap = mvSchoolFenceMap.getMap();
        //隐藏百度地图自带的变焦按钮,防止遮住地图一些信息
        mvSchoolFenceMap.showZoomControls(false);
        //隐藏比例尺,防止遮住地图一些信息
        mvSchoolFenceMap.showScaleControl(false);
        //提取围栏信息
        FenceBean schoolFenceBean = getIntent().getParcelableExtra("com.zhonghuahe.moonparent.schoolFence");
        // With no fence extra the screen stays blank: no overlay, camera move or text is set. Any
        // type other than exactly circle, including null, goes to the polygon branch, and
        // TextUtils.equals accepts null without throwing.
        if (schoolFenceBean != null) {
            //展示半径(圆形)
            if (TextUtils.equals(schoolFenceBean.getType(), "circle")) {
                tvSchoolFencesRadius.setText(getString(R.string.adapter_school_fence_radius, schoolFenceBean.getRadius()));
                // The radius arrives as text, so it must be a plain decimal integer such as 300;
                // text like 300.5 or an empty string makes Integer.parseInt throw
                // NumberFormatException. The label above shows the same text unparsed.
                showCircleFence(schoolFenceBean.getScale(), schoolFenceBean.getLatitude(), schoolFenceBean.getLongitude(), Integer.parseInt(schoolFenceBean.getRadius()));
            } else {
                //展示其他形状多边形
                showPolygonFence(schoolFenceBean.getScale(), schoolFenceBean.getPoint());
            }
            //展示围栏名称
            tvSchoolFencesName.setText(schoolFenceBean.getGeozoneName());
            //展示围栏地址
            tvSchoolFencesAddress.setText(schoolFenceBean.getAddress());
        }
    }

    /**
     * 展示其他形状
     */
    public void showPolygonFence(int zoom, List<FenceBean.PointBean> points) {
        //围栏覆盖物坐标集合
        List<LatLng> coordinateList = new ArrayList<>();
        //创建坐标构造器
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // Every point goes into the polygon, but a point equal to an earlier one is left out of
        // the bounds builder: for points A, B, A the polygon gets A, B, A while the bounds see
        // only A and B. The bounds end up deciding only the centre, because the fence's scale is
        // applied as the zoom right after.
        for (FenceBean.PointBean point : points) {
            LatLng latLng = new LatLng(point.getLatitude(), point.getLongitude());
            //重复的点不再计入范围
            if (!coordinateList.contains(latLng)) {
                //添加围栏覆盖物坐标(放到中心)
                builder.include(latLng);
            }
            // This add comes after the contains check so the check sees only earlier points; moved
            // above it, every point would look like a duplicate and the bounds would stay empty.
            coordinateList.add(latLng);
        }
        //去掉已有覆盖物
        if (polygonOverlay != null) {
            // Only the previous polygon is removed; a circle drawn earlier by showCircleFence
            // stays on the map.
            polygonOverlay.remove();
        }
        //构造围栏参数
        PolygonOptions polygonOptions = new PolygonOptions()
                //形状各点坐标集合
                .points(coordinateList)
                //边线宽和颜色
                .stroke(new Stroke(2, ContextCompat.getColor(this, R.color.theme_color)))
                //填充颜色
                .fillColor(ContextCompat.getColor(this, R.color.circle_shape_color));
        //添加一个形状覆盖物
        polygonOverlay = baiduMap.addOverlay(polygonOptions);
        //获取中心缩放器
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(builder.build());
        //更新地图中心
        baiduMap.setMapStatus(mapStatusUpdate);
        //设置地图缩放等级
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(zoom));
    }

    /**
     * 展示圆形
     *
     * @param zoom      地图缩放等级
     * @param latitude  纬度
     * @param longitude 经度
     * @param radius    半径
     */
    public void showCircleFence(int zoom, double latitude, double longitude, int radius) {
        // Removing the old circle keeps repeated calls from stacking circles; on the first call
        // the field is null and nothing is removed.
        if (circleOverlay != null) {
            circleOverlay.remove();
        }
        LatLng latLng = new LatLng(latitude, longitude);
        CircleOptions circleOptions = new CircleOptions()
                //设置圆心
                .center(latLng)
                //设置边线宽和颜色(线宽度,线颜色)
                .stroke(new Stroke(2, ContextCompat.getColor(this, R.color.theme_color)))
                //设置填充色
                .fillColor(ContextCompat.getColor(this, R.color.circle_shape_color))
                //设置半径
                .radius(radius);
        // The camera is centred through MyCameraUpdate built from the same coordinates, not from
        // the LatLng above. Its mapStatusUpdate is applied after the overlay is added, and zoomTo
        // then sets the fence's scale while keeping that centre.
        MyCameraUpdate update = new MyCameraUpdate();
        update.centerAt(new MyLatLng(latitude, longitude));
        //添加半径覆盖物
        circleOverlay = baiduMap.addOverlay(circleOptions);
        //设置移动地图到半径中心点
        baiduMap.setMapStatus(update.mapStatusUpdate);
        //设置地图缩放等级
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(zoom));
    }

    @Override
    public void setListener() {

    }

    @Override
    public void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public boolean isBarDarkFont() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // MapView needs the host activity to forward its lifecycle; this override and the pause
        // and resume overrides below each call the matching MapView method after super.
        mvSchoolFenceMap.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        mvSchoolFenceMap.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mvSchoolFenceMap.onResume();
    }

    @Override
    public int getStatusBarColor() {
        return R.color.white;
    }

    @Override
    public SchoolFencePresenter createPresenter() {
        return new SchoolFencePresenter();
    }
}
