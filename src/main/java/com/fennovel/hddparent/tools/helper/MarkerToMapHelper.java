/*
 * Draws a footstep track on a Baidu map wrapper: numbered markers for FootstepsBean points, joined
 * by textured polylines, between start and end markers. setFootsteps supplies the points, and
 * drawRoute places the start and end markers and sets startLatLng and lastLatLng, which the first
 * segment starts from. The drawn markers then follow mIndex: updateToIndex adds one point as
 * playback moves forward, while setIndex followed by syncMarkers adds or removes markers and
 * polylines until their number equals mIndex. The listener gets a call per item changed and one
 * call when an add or remove batch ends.
 */
package com.fennovel.hddparent.tools.helper;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.fennovel.baidu.Map;
import com.fennovel.baidu.byo.MyBitmapDescriptor;
import com.fennovel.baidu.byo.MyCameraUpdate;
import com.fennovel.baidu.byo.MyLatLng;
import com.fennovel.baidu.byo.MyMarker;
import com.fennovel.baidu.byo.MyMarkerOptions;
import com.fennovel.baidu.byo.MyPolyline;
import com.fennovel.baidu.byo.MyPolylineOptions;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.pages.entity.FootstepsBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 封装地图与足迹Marker的关联业务
 * 注： 调用{@link #syncMarkers()}, 地图中Marker将"刷新到”index对应位置
 */
public class MarkerToMapHelper {
    /**
     * The wrapper is used for markers and polylines, and also directly through getBaiduMap to fit
     * the camera.
     */
    private Map<MapView> mMapView;
    private MyBitmapDescriptor defaultIcon;
    private List<FootstepsBean> footsteps;//存放需要在窗口显示的踪迹点数据
    private List<MyMarker> markers;//存放地图上的Marker点集
    /**
     * Each marker added through addMarker brings exactly one polyline, so this list's size
     * normally equals the number of footsteps drawn. drawRoute adds a separate straight
     * start-to-end line only when there are no footsteps.
     */
    private List<MyPolyline> polylines;
    /**
     * The number of footsteps that should be on the map.
     */
    private int mIndex = 0;
    /**
     * Set while addMarkers or removeMarkers runs. updateToIndex skips its add while it is set,
     * which can only happen when it is reached from a listener callback inside a batch.
     */
    private boolean updating = false;//用于鉴别是否正在添加或移除Marker
    private MyLatLng startLatLng;
    private MyLatLng endLatLng;
    /**
     * The end of the last drawn segment; the next segment starts here.
     */
    private MyLatLng lastLatLng;
    private IOnAddMarkerListener markerListener;

    /**
     * Runs when the map finishes loading and frames every footstep in one view; with no footsteps
     * the camera is left alone.
     */
    private void fitBoundsToFootsteps() {
        if (mMapView != null && footsteps.size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (FootstepsBean b : footsteps) {
                builder.include(new LatLng(b.getLat(), b.getLng()));//added all footsteps must be  bound at once view
            }
            mMapView.getBaiduMap().setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));//move camera to bounds.
        }
    }

    /**
     * @param mMapView MapView对象
     */
    public MarkerToMapHelper(Map<MapView> mMapView) {
        this.mMapView = mMapView;
        // init creates the three lists, so the other methods can assume they are non-null.
        init();
    }

    public void setFootsteps(List<FootstepsBean> footstepList) {
        if (footstepList != null) {
            // The list is copied, so later changes to the caller's list do not alter the points.
            footsteps = new ArrayList<>(footstepList);
        } else {
            footsteps.clear();
        }
        // Only the marker list is emptied. Markers and polylines already drawn stay on the map
        // until clearMap removes them.
        markers.clear();
    }

    public void drawRoute(FootstepsBean startBean, FootstepsBean endBean) {
        startLatLng = new MyLatLng(startBean.getLat(), startBean.getLng());
        lastLatLng = startLatLng;
        endLatLng = new MyLatLng(endBean.getLat(), endBean.getLng());

        mMapView.addMarkerWithResId(startLatLng, R.drawable.icon_map_start);
        mMapView.addMarkerWithResId(endLatLng, R.drawable.icon_map_end);


        mMapView.moveToLocation(startLatLng);
        // After jumping to the start point, the camera animates to zoom 18 centred there.
        MyCameraUpdate update = new MyCameraUpdate().centerAt(startLatLng).zoomTo(18);
        mMapView.animateCamera(update);
        // With no footsteps, a single straight line joins start and end, because addMarker never
        // runs to build the route segment by segment.
        if (footsteps.size() == 0) {
            MyPolylineOptions polylineOptions = new MyPolylineOptions()
                    .width(5)
                    .color(0xAAFF0000)
                    .setPointsArray(startLatLng, endLatLng)
                    ;
            MyPolyline polyline = mMapView.addPolyline(polylineOptions);
            polylines.add(polyline);
        }

    }

    private void init() {
        mMapView.setOnMapLoadedListener(this::fitBoundsToFootsteps);//move camera bound view
        footsteps = new ArrayList<>();
        markers = new ArrayList<>();
        polylines = new ArrayList<>();
        mIndex = 0;
        defaultIcon = new MyBitmapDescriptor(R.drawable.foot_loc);
    }

    /**
     * @param posType 定位类型，决定marker的背景图标
     * @param num     设置marker图标的标识数字
     * @return 位于地图上的Marker常用的图标
     */
    public MyBitmapDescriptor createMarkerIcon(String posType, int num) {
        View markerView = LayoutInflater.from(mMapView.getContext()).inflate(R.layout.local_view, null, false);
        TextView posTv = markerView.findViewById(R.id.pos_tv);
        // posType is parsed only when it is all digits; null or any other text counts as 0. For
        // example, "2" selects foot_loc_gms, and "abc" falls back to foot_loc.
        int type = posType != null && posType.matches("\\d+") ? Integer.parseInt(posType) : 0;

        ImageView backView = markerView.findViewById(R.id.back_icon);
        if (type == 1) {
            backView.setImageResource(R.drawable.foot_loc_gps);
        } else if (type == 2) {
            backView.setImageResource(R.drawable.foot_loc_gms);
        } else {
            backView.setImageResource(R.drawable.foot_loc);
        }
        posTv.setText(num + "");
        return new MyBitmapDescriptor(markerView);
    }

    synchronized private void addMarkers() {
        Log.d("MarkerToMapHelper", String.format(Locale.CHINA, "onDragMarkerBefore: index: %02d, size:%02d", mIndex, markers.size()));
        updating = true;
        // This adds the footsteps from position markers.size() up to mIndex - 1. With 3 markers
        // and mIndex 6, it adds positions 3, 4 and 5. Position 3 is passed as 4, and addMarker
        // adds one more, so its label reads 5.
        for (int i = markers.size(); i < mIndex; i++) {
            FootstepsBean footstepsBean = footsteps.get(i);
            MyLatLng myLatLng = new MyLatLng(footstepsBean.getLat(),footstepsBean.getLng());
            addMarker(myLatLng, footstepsBean.getPosType(), i + 1);
            if (markerListener != null) {
                markerListener.onItemChanged();
            }
        }
        Log.d("MarkerToMapHelper", String.format(Locale.CHINA, "onDragMarkerAfter: index: %02d size:%02d", mIndex, markers.size()));
        updating = false;
        if (markerListener != null) {
            markerListener.onAddFinished();
        }
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    public void setOnAddMarkerListener(IOnAddMarkerListener markerListener) {
        this.markerListener = markerListener;
    }

    public void clearMap() {
        mMapView.clear();
        if (markers == null) {
            markers = new ArrayList<>();
        } else {
            markers.clear();
        }
        if (polylines == null) {
            polylines = new ArrayList<>();
        } else {
            polylines.clear();
        }
    }

    public BitmapDescriptor createTextureDescriptor() {
        return BitmapDescriptorFactory.fromAsset("loc_texture.png");
    }

    synchronized public void syncMarkers() {
        // Clearing the flag first means an interrupted batch cannot block later updateToIndex
        // calls.
        updating = false;
        // Equal counts go to removeMarkers, where nothing is removed but lastLatLng is recomputed
        // and onRemoveFinished still fires.
        if (mIndex > markers.size()) {
            addMarkers();
        } else {
            removeMarkers();
        }

    }

    private synchronized void removeMarkers() {
        Log.d("MarkerToMapHelper", String.format(Locale.CHINA, "removeMarkerBefore: index: %02d size:%02d", mIndex, markers.size()));
        updating = true;
        // With 8 markers and mIndex 5, the three newest markers are removed. A zero or negative
        // delta removes nothing.
        int deltaSize = markers.size() - mIndex;
        int cursor = 0;
        // The list is reversed so the iterator meets the newest markers first, and reversed back
        // afterwards so the oldest is first again.
        Collections.reverse(markers);//build by reversed order
        Iterator<MyMarker> markerIterator = markers.iterator();
        while (markerIterator.hasNext()) {
            if (cursor < deltaSize) {
                MyMarker marker = markerIterator.next();
                marker.remove();
                markerIterator.remove();
                cursor++;
                if (markerListener != null) {
                    markerListener.onItemChanged();
                }
            } else {
                break;
            }
        }
        Log.d("MarkerToMapHelper", String.format(Locale.CHINA, "removeMarkerAfter: index: %02d markerList size:%02d", mIndex, markers.size()));
        Collections.reverse(markers);//reversed order

        // Polylines are trimmed to mIndex in the same way, because each added marker brought one
        // segment.
        int deltaPolySize = polylines.size() - mIndex;
        int cursorPoly = 0;
        Collections.reverse(polylines);
        Iterator<MyPolyline> iterator = polylines.iterator();
        while (iterator.hasNext()) {
            if (cursorPoly < deltaPolySize) {
                MyPolyline polyline = iterator.next();
                polyline.remove();
                iterator.remove();
                cursorPoly++;
                if (markerListener != null) {

                    markerListener.onItemChanged();
                }
            } else {
                break;
            }
        }
        Log.d("MarkerToMapHelper", String.format(Locale.CHINA, "removeMarkerAfter: index: %02d polylineList size:%02d", mIndex, polylines.size()));
        Collections.reverse(polylines);

        // The next segment must start at the last footstep still joined. With 4 polylines left,
        // that is footsteps.get(3); with none left, it is the start point.
        if (polylines.size() > 0) {
            FootstepsBean bean = footsteps.get(polylines.size() - 1);
            lastLatLng = new MyLatLng(bean.getLat(), bean.getLng());
        } else {
            lastLatLng = startLatLng;
        }
        updating = false;
        if (markerListener != null) {
            markerListener.onRemoveFinished();
        }
    }

    synchronized public void updateToIndex(int index) {
        // An index past the list is ignored. The index is a 1-based count, so it must be at least
        // 1, since position index - 1 is read.
        if (index > footsteps.size()) {
            return;
        } else {
            mIndex = index;
        }
        Log.d("MarkerToMapHelper", String.format(Locale.CHINA, "updateMarkerBefore: index: %02d size:%02d", mIndex, markers.size()));
        if (!updating) {
            // This adds only the footstep at position index - 1, labelled index + 1, and centres
            // the map on it.
            FootstepsBean bean = footsteps.get(index - 1);
            MyLatLng latLng = new MyLatLng(bean.getLat(), bean.getLng());
            addMarker(latLng, bean.getPosType(), index);
            mMapView.centerOnLocation(latLng);
        }
        Log.d("MarkerToMapHelper", String.format(Locale.CHINA, "updateMarkerAfter: index: %02d size:%02d", mIndex, markers.size()));
    }

    synchronized private void addMarker(MyLatLng lng, String posType, int num) {
        MyMarkerOptions options = new MyMarkerOptions()
                .position(lng)
                .icon(createMarkerIcon(posType, num + 1));
        options.markerOptions.yOffset(-4);//consider anchors and icon size

        options.markerOptions.zIndex(1);
        MyMarker marker = mMapView.addMarker(options);
        markers.add(marker);
        MyPolylineOptions myPolylineOptions;
        // When the polylines number one less than the footsteps, this is the last footstep, so the
        // segment runs on to endLatLng and closes the route. With 5 footsteps and 4 polylines, the
        // fifth segment goes from lastLatLng through lng to the end point.
        if (polylines.size() == footsteps.size() - 1) {
            myPolylineOptions = new MyPolylineOptions()
                    .setPointsArray(lastLatLng, lng, endLatLng)
                    .customTexture(createTextureDescriptor());
        } else {
            myPolylineOptions = new MyPolylineOptions()
                    .setPointsArray(lastLatLng, lng)
                    .customTexture(createTextureDescriptor());
        }

        MyPolyline polyline = mMapView.addPolyline(myPolylineOptions);
        polylines.add(polyline);
        // The next segment continues from this point.
        lastLatLng = lng;
        Log.i("MarkerToMapHelper", "addMarkerToMap: " + polylines.size() + "  " + footsteps.size());
    }

    /**
     * addMarkers calls onItemChanged once per marker. removeMarkers calls it once per removed
     * marker and once per removed polyline. Each batch ends with onAddFinished or
     * onRemoveFinished.
     */
    public interface IOnAddMarkerListener {
        void onAddFinished();

        void onRemoveFinished();

        void onItemChanged();
    }
}
