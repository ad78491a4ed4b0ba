// Stand-in for the Baidu map SDK (not served): the map model: status, zoom limits 4-21, type, overlays (readable through getOverlays),
// listeners. Status changes apply at once; their listener calls and the map-loaded callback are posted to the main looper.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.opengles.GL10;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    private static final float MIN_ZOOM = 4f, MAX_ZOOM = 21f;
    private static final int REASON_GESTURE = 1, REASON_DEVELOPER = 3;

    private final MapView view;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Overlay> overlays = new CopyOnWriteArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private volatile MapStatus status = new MapStatus(new LatLng(39.9155748931, 116.4038816839), 12f);
    private int mapType = MAP_TYPE_NORMAL;
    private MyLocationData locationData;
    private OnMapStatusChangeListener statusListener;
    private OnMapTouchListener touchListener;
    private OnMapLoadedCallback loadedCallback;
    private OnMapClickListener clickListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapDrawFrameCallback drawFrameCallback;
    private float lastX, lastY;
    private boolean dragging;

    BaiduMap(MapView view) {
        this.view = view;
        main.post(() -> {
            if (loadedCallback != null) loadedCallback.onMapLoaded();
        });
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
        redraw();
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return new Projection(status, view.getWidth(), view.getHeight());
    }

    public void setMapStatus(MapStatusUpdate update) {
        moveTo(update.apply(status, view.getWidth(), view.getHeight(), MIN_ZOOM, MAX_ZOOM), REASON_DEVELOPER, true, true);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        // Jumps straight to the new status, unlike the Baidu SDK, which animates the camera move.
        setMapStatus(update);
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        overlay.map = this;
        overlays.add(overlay);
        redraw();
        return overlay;
    }

    /** 地图上现有的覆盖物（按添加顺序） */
    public List<Overlay> getOverlays() {
        return new ArrayList<>(overlays);
    }

    public <T extends Overlay> List<T> getOverlays(Class<T> type) {
        List<T> list = new ArrayList<>();
        for (Overlay o : overlays) {
            if (type.isInstance(o)) list.add(type.cast(o));
        }
        return list;
    }

    public void clear() {
        for (Overlay o : overlays) o.map = null;
        overlays.clear();
        redraw();
    }

    public void setMyLocationData(MyLocationData data) {
        // The data is only stored and never drawn here, whereas the Baidu SDK shows it on the
        // my-location layer when that layer is enabled.
        locationData = data;
    }

    public MyLocationData getLocationData() {
        return locationData;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
    }

    /**
     * Map and POI taps never reach this listener here, unlike the Baidu SDK.
     */
    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    /**
     * Marker taps never reach this listener here, unlike the Baidu SDK.
     */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /**
     * Never called here, unlike the Baidu SDK, which calls it on each drawn frame.
     */
    public void setOnMapDrawFrameCallback(OnMapDrawFrameCallback callback) {
        drawFrameCallback = callback;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        redraw();
    }

    void redraw() {
        view.postInvalidate();
    }

    private void moveTo(MapStatus s, int reason, boolean start, boolean finish) {
        status = s;
        redraw();
        main.post(() -> {
            OnMapStatusChangeListener l = statusListener;
            if (l == null) return;
            if (start) {
                l.onMapStatusChangeStart(s);
                l.onMapStatusChangeStart(s, reason);
            }
            l.onMapStatusChange(s);
            if (finish) l.onMapStatusChangeFinish(s);
        });
    }

    /** 触摸先交给 OnMapTouchListener；允许滑动时单指拖动平移地图 */
    boolean onTouch(MotionEvent event) {
        // Pinch zoom, rotation and double-tap zoom are not handled here, unlike the Baidu SDK.
        if (touchListener != null) touchListener.onTouch(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1 && uiSettings.isScrollGesturesEnabled()) {
                    LatLng target = getProjection().fromScreen(view.getWidth() / 2.0 - (event.getX() - lastX), view.getHeight() / 2.0 - (event.getY() - lastY));
                    moveTo(new MapStatus(target, status.zoom), REASON_GESTURE, !dragging, false);
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) moveTo(status, REASON_GESTURE, false, true);
                dragging = false;
                break;
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        void onMapPoiClick(MapPoi poi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapDrawFrameCallback {
        void onMapDrawFrame(GL10 gl, MapStatus status);

        void onMapDrawFrame(MapStatus status);
    }
}
