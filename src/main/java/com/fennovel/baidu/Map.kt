/*
 * Wraps a Baidu map, taken from either a MapView or a TextureMapView, behind a small API of
 * markers, polylines, camera moves and listener adapters. initMap must run first, because nearly
 * every member dereferences baiduMap with !!. The wrapper also holds location state. lastLocation,
 * accuracy and direction are private and are written only through the companion helpers, which the
 * location and orientation listener classes call. updateLocationMarker reads lastLocation to place
 * a view-based marker. The host calls onPause, onResume and onDestroy to pass lifecycle events on
 * to the view, the orientation source and the location client.
 */
package com.fennovel.baidu

import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.MapPoi
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.Polyline
import com.baidu.mapapi.map.TextureMapView
import com.baidu.mapapi.model.LatLng
import com.fennovel.baidu.byo.MyBitmapDescriptor
import com.fennovel.baidu.byo.MyCameraUpdate
import com.fennovel.baidu.byo.MyChangeMapStatus
import com.fennovel.baidu.byo.MyLatLng
import com.fennovel.baidu.byo.MyMarker
import com.fennovel.baidu.byo.MyMarkerOptions
import com.fennovel.baidu.byo.MyOrientation
import com.fennovel.baidu.byo.MyPolyline
import com.fennovel.baidu.byo.MyPolylineOptions
import com.fennovel.baidu.byo.MyProjection
import com.fennovel.baidu.listener.JimiOnLocationListener
import com.fennovel.baidu.listener.JimiOnMapClickListener
import com.fennovel.baidu.listener.JimiOnMapDrawFrameListener
import com.fennovel.baidu.listener.JimiOnMapLoadedListener
import com.fennovel.baidu.listener.JimiOnMapStatusChangeListener
import com.fennovel.baidu.listener.JimiOnMarkerClickListener
import java.util.ArrayList
import javax.microedition.khronos.opengles.GL10

/**
 * 基于百度地图的地图类
 */
class Map<MapV : ViewGroup> {

    var context: Context? = null
    var baiduMap: BaiduMap? = null
    /**
     * The view last passed to updateLocationMarker, kept so clear() can rebuild the location
     * marker after all overlays are removed.
     */
    var markerView: View? = null
    var locationClient: LocationClient? = null
    /**
     * Latest non-zero fix, set by MapLocationListener through setLastLocation; it stays null until
     * the first fix arrives.
     */
    private var lastLocation: BDLocation? = null
    var orientation: MyOrientation? = null
    /**
     * Compass azimuth in whole degrees, truncated by MapOrientationListener and reused as the
     * direction of each location update.
     */
    private var direction: Int = 0
    /**
     * Radius of the last fix, reused when only the direction changes.
     */
    private var accuracy: Float = 0f
    /**
     * Marker that follows the device, created by updateLocationMarker and moved by
     * MapLocationListener.
     */
    var locationMarker: MyMarker? = null
    var mapView: MapV? = null

    /**
     * Each registered listener is called in order on every accepted fix; onDestroy sets this to
     * null, so registration must happen before destruction.
     */
    private var locationListeners: MutableList<JimiOnLocationListener>? = ArrayList()

    /**
     * BaiduMap.clear() also removes the location marker, so the reference is dropped and a new
     * marker is built from the saved markerView, if one exists.
     */
    fun clear() {
        baiduMap!!.clear()
        locationMarker = null
        markerView?.let {
            updateLocationMarker(it)
        }
    }

    val minZoomLevel: Float
        get() = baiduMap!!.minZoomLevel

    val maxZoomLevel: Float
        get() = baiduMap!!.maxZoomLevel

    /**
     * Builds a fresh wrapper around the current Baidu projection on each access, so it reflects
     * the camera at the time of the call.
     */
    val projection: MyProjection
        get() {
            val myProjection = MyProjection()
            myProjection.mProjection = baiduMap!!.projection
            return myProjection
        }

    /**
     * Falls back to zoom 7 when the map has no status yet.
     */
    val zoom: Float
        get() = if (baiduMap!!.mapStatus == null) 7f else baiduMap!!.mapStatus.zoom

    /**
     * Stops location updates and destroys the view, then clears and nulls the listener list and
     * drops the context, so no location callback or registration should follow.
     */
    fun onDestroy() {
        locationClient?.stop()
        if (mapView is MapView) {
            (mapView as MapView).onDestroy()
        } else if (mapView is TextureMapView) {
            (mapView as TextureMapView).onDestroy()
        }
        locationListeners!!.clear()
        locationListeners = null
        context = null
    }

    fun onPause() {
        if (mapView is MapView) {
            (mapView as MapView).onPause()
        } else if (mapView is TextureMapView) {
            (mapView as TextureMapView).onPause()
        }
        // Stops the orientation source while paused and restarts it in onResume, so azimuth
        // callbacks come only while the map is visible.
        orientation?.stop()
    }

    fun onResume() {
        if (mapView is MapView) {
            (mapView as MapView).onResume()
        } else if (mapView is TextureMapView) {
            (mapView as TextureMapView).onResume()
        }
        orientation?.start()
    }

    /**
     * 设置地图的类型：传统 | 卫星图
     */
    fun setMapType(mapType: Int) {
        // Any other value leaves the current type unchanged.
        if (mapType == BaiduMap.MAP_TYPE_SATELLITE) {
            baiduMap!!.mapType = BaiduMap.MAP_TYPE_SATELLITE
        } else if (mapType == BaiduMap.MAP_TYPE_NORMAL) {
            baiduMap!!.mapType = BaiduMap.MAP_TYPE_NORMAL
        }
    }

    fun setOnLocationListener(onLocationListener: JimiOnLocationListener) {
        locationListeners!!.add(onLocationListener)
    }

    fun setOnMapClickListener(onMapClickListener: JimiOnMapClickListener) {
        // Replaces any earlier click listener on the map; the tapped LatLng is not passed on, and
        // POI taps are ignored.
        baiduMap!!.setOnMapClickListener(object : BaiduMap.OnMapClickListener {
            override fun onMapClick(latLng: LatLng) {
                onMapClickListener.onMapClick()
            }

            override fun onMapPoiClick(mapPoi: MapPoi) {

            }
        })
    }

    fun setOnMapDrawFrameListener(pOnMapDrawFrameListener: JimiOnMapDrawFrameListener) {
        // Both SDK frame callbacks, with and without the GL context, forward the same wrapped
        // status.
        baiduMap!!.setOnMapDrawFrameCallback(object : BaiduMap.OnMapDrawFrameCallback {
            override fun onMapDrawFrame(pGL10: GL10, pMapStatus: MapStatus) {
                val myMapChangeStatus = MyChangeMapStatus()
                myMapChangeStatus.mapStatus = pMapStatus
                pOnMapDrawFrameListener.onMapDrawFrame(myMapChangeStatus)
            }

            override fun onMapDrawFrame(pMapStatus: MapStatus) {
                val myMapChangeStatus = MyChangeMapStatus()
                myMapChangeStatus.mapStatus = pMapStatus
                pOnMapDrawFrameListener.onMapDrawFrame(myMapChangeStatus)
            }
        })
    }

    /**
     * 设置百度地图加载完成接口
     */
    fun setOnMapLoadedListener(pOnMapLoadedCallback: JimiOnMapLoadedListener) {
        baiduMap!!.setOnMapLoadedCallback(object : BaiduMap.OnMapLoadedCallback {
            override fun onMapLoaded() {
                pOnMapLoadedCallback.onMapLoaded()
            }
        })
    }

    fun setOnMapStatusChangeListener(pOnMapStatusChangeCallBack: JimiOnMapStatusChangeListener) {
        // Only one status listener is kept by the map, so a second call replaces the first.
        baiduMap!!.setOnMapStatusChangeListener(object : BaiduMap.OnMapStatusChangeListener {
            override fun onMapStatusChange(mapStatus: MapStatus) {
                val myChangeMapStatus = MyChangeMapStatus()
                myChangeMapStatus.mapStatus = mapStatus
                pOnMapStatusChangeCallBack.onMapStatusChange(myChangeMapStatus)
            }

            override fun onMapStatusChangeFinish(mapStatus: MapStatus) {
                val myChangeMapStatus = MyChangeMapStatus()
                myChangeMapStatus.mapStatus = mapStatus
                pOnMapStatusChangeCallBack.onMapStatusChangeFinish(myChangeMapStatus)
            }

            // The overload that carries a change reason does nothing; only the reason-free start
            // callback reaches the listener.
            override fun onMapStatusChangeStart(mapStatus: MapStatus, reason: Int) {

            }

            override fun onMapStatusChangeStart(mapStatus: MapStatus) {
                val myChangeMapStatus = MyChangeMapStatus()
                myChangeMapStatus.mapStatus = mapStatus
                pOnMapStatusChangeCallBack.onMapStatusChangeStart(myChangeMapStatus)
            }
        })
    }

    fun setOnMarkerClickListener(pOnMarkerClickListener: JimiOnMarkerClickListener) {
        baiduMap!!.setOnMarkerClickListener(object : BaiduMap.OnMarkerClickListener {
            // Wraps the tapped SDK marker and its position in a new MyMarker; the listener's
            // boolean is returned to the SDK as the handled flag.
            override fun onMarkerClick(marker: Marker): Boolean {
                val myMarker = MyMarker()
                myMarker.baiduMarker = marker
                myMarker.position = MyLatLng(marker.position)
                return pOnMarkerClickListener.onMarkerClick(myMarker)
            }
        })
    }

    /**
     * Adds a new marker on each call and does not remove an earlier one, so callers replace it
     * through clear().
     */
    fun updateLocationMarker(view: View) {
        markerView = view
        val lastLocation = lastLocation
        if (lastLocation == null) {
            // With no fix yet, the marker is parked at (0, 0) and hidden; MapLocationListener
            // makes it visible on the first real fix.
            locationMarker = addMarkerWithView(MyLatLng(0.0, 0.0), view)
            locationMarker?.setVisible(false)
        } else {
            locationMarker = addMarkerWithView(
                MyLatLng(lastLocation.latitude, lastLocation.longitude),
                view
            )
        }

        if (locationMarker != null) {
            // A z-index of 2 draws the location marker above overlays that keep a lower index.
            locationMarker!!.baiduMarker!!.zIndex = 2
            // Tags the marker with a NO_CLICK extra-info entry that other code can read from the
            // marker.
            val noclick = Bundle()
            noclick.putString(
                "NO_CLICK",
                "NO_CLICK"
            )
            locationMarker!!.setExtraInfo(noclick)
        }
    }

    fun hideZoomControls() {
        if (mapView is MapView) {
            (mapView as MapView).showZoomControls(false)
        } else if (mapView is TextureMapView) {
            (mapView as TextureMapView).showZoomControls(false)
        }
    }

    fun zoomIn() {
        if (baiduMap != null) baiduMap!!.animateMapStatus(MapStatusUpdateFactory.zoomIn())
    }

    fun zoomOut() {
        if (baiduMap != null) baiduMap!!.animateMapStatus(MapStatusUpdateFactory.zoomOut())
    }

    fun isOutsideView(point: Point): Boolean {
        // Edges count as inside: on a 1080-wide view, x = 1080 is inside and x = 1081 or -1 is
        // outside.
        return point.x < 0 || point.y < 0 || point.x > mapView!!.width || point.y > mapView!!.height
    }

    fun moveToLocation(lng: MyLatLng?) {
        if (lng == null) {
            // With no target, the camera zooms out to level 4 in place.
            val update = MapStatusUpdateFactory.zoomTo(4f)
            baiduMap!!.animateMapStatus(update)
        } else {
            // Centres on the target three levels below the maximum; a maximum of 21 gives zoom 18.
            val update = MapStatusUpdateFactory.newLatLngZoom(lng.baiduLatLng, maxZoomLevel - 3)
            baiduMap!!.animateMapStatus(update)
        }

    }

    fun centerOnLocation(lng: MyLatLng?) {
        // Only moves the camera when the point projects off screen, so a point already in view
        // leaves the camera unchanged.
        if (projection.mProjection != null) {
            val isOutside = isOutsideView(projection.toScreenPoint(lng!!))
            if (isOutside) animateCamera(MyCameraUpdate().centerAt(lng))
        }
    }

    /**
     * Picks the Baidu map from whichever view type was given; for any other ViewGroup, baiduMap
     * stays null and the line after it throws.
     */
    fun initMap(context: Context?, mapView: MapV?) {
        this.context = context
        this.mapView = mapView
        if (mapView is MapView) {
            baiduMap = (mapView as MapView).map
        } else if (mapView is TextureMapView) {
            baiduMap = (mapView as TextureMapView).map
        }
        val uiSettings = baiduMap!!.uiSettings
        // Rotation gestures are switched off, so the map stays north-up under user gestures.
        uiSettings.isRotateGesturesEnabled = false
    }

    fun animateCamera(update: MyCameraUpdate) {
        // An update without a built map status is ignored silently.
        val mapStatusUpdate = update.mapStatusUpdate ?: return
        baiduMap!!.animateMapStatus(mapStatusUpdate)
    }

    fun addMarkerWithView(lng: MyLatLng?, view: View): MyMarker? {
        val bitmapDescriptor = MyBitmapDescriptor(view)
        val markerOptions = MyMarkerOptions()
        return addMarker(
            markerOptions
                .position(lng!!)
                .icon(bitmapDescriptor)
        )

    }

    fun addMarkerWithResId(lng: MyLatLng?, resId: Int): MyMarker? {
        val bitmapDescriptor = MyBitmapDescriptor(resId)
        val markerOptions = MyMarkerOptions()
        return addMarker(
            markerOptions
                .position(lng!!)
                .icon(bitmapDescriptor)
        )

    }

    /**
     * Returns null without adding anything when the options carry no icon; otherwise the new
     * marker is brought to the front and keeps the position from the options.
     */
    fun addMarker(options: MyMarkerOptions): MyMarker? {
        val marker = MyMarker()
        if (options.markerOptions.icon != null) {
            marker.baiduMarker = baiduMap!!.addOverlay(options.markerOptions) as Marker
            marker.bringToFront()
            marker.position = options.position
            return marker
        }
        return null
    }

    fun addPolyline(options: MyPolylineOptions): MyPolyline {
        val polyline = MyPolyline()
        // The cast holds because the overlay comes from polyline options.
        val baiduPolyline = baiduMap!!.addOverlay(options.getPolylineOptions()) as Polyline
        polyline.setPolyline(baiduPolyline)
        return polyline
    }

    /**
     * Gives the listener classes read and write access to the private location state without
     * exposing it as public properties.
     */
    companion object {
        fun getLocationListeners(map: Map<*>): MutableList<JimiOnLocationListener>? {
            return map.locationListeners
        }

        fun getLastLocation(map: Map<*>): BDLocation? {
            return map.lastLocation
        }

        fun getAccuracy(map: Map<*>): Float {
            return map.accuracy
        }

        fun getDirection(map: Map<*>): Int {
            return map.direction
        }

        fun setLastLocation(map: Map<*>, location: BDLocation) {
            map.lastLocation = location
        }

        fun setAccuracy(map: Map<*>, accuracy: Float) {
            map.accuracy = accuracy
        }

        fun setDirection(map: Map<*>, direction: Int) {
            map.direction = direction
        }

    }
}
