/*
 * Draws a driving route on a Baidu map once RoutePlanManager has accepted a search result, with
 * the caller's start and end icons as markers. Before drawing, an optional listener gets the first
 * route line's distance divided by 1000 and the straight-line distance between startPoint and
 * endPoint. mMap must be assigned before any result arrives.
 */
package com.fennovel.baidu.utils

import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.route.DrivingRouteResult
import com.fennovel.baidu.Map
import com.fennovel.baidu.byo.MyBitmapDescriptor
import com.fennovel.baidu.listener.JimiOnRoutePlanNumListener
import java.math.BigDecimal

class DrivingToMap : RoutePlanManager() {

    var startIcon: MyBitmapDescriptor? = null
    var endIcon: MyBitmapDescriptor? = null

    private var overlay: DrivingRouteOverlay? = null
    private var routePlanNumListener: JimiOnRoutePlanNumListener? = null
    lateinit var mMap: Map<*>

    /**
     * Rounds getDistance to one decimal, half up, so 3.46 becomes 3.5; throws if startPoint or
     * endPoint is unset.
     */
    val distance: Double
        get() = BigDecimal(getDistance(startPoint!!.baiduLatLng, endPoint!!.baiduLatLng)).setScale(1, BigDecimal.ROUND_HALF_UP).toDouble()

    fun setOnRoutePlanNumListener(listener: JimiOnRoutePlanNumListener?) {
        routePlanNumListener = listener
    }

    override fun drawRouteResult(result: DrivingRouteResult?) {
        if (routePlanNumListener != null) {
            var d = 0.0
            if (result!!.routeLines != null) {
                d = result.routeLines[0].distance / 1000.0
            }

            routePlanNumListener!!.onRoutePlanNum(d, distance)
        }

        // The overlay adds the first route line to the map and zooms the camera to fit it.
        overlay = MyDrivingRouteOverlay(mMap.baiduMap!!).apply {
            setData(result!!.routeLines[0])

            addToMap()
            zoomToSpan()
        }
    }

    private inner class MyDrivingRouteOverlay(map: BaiduMap) : DrivingRouteOverlay(map) {

        override fun getStartMarker(): BitmapDescriptor? {
            return startIcon?.descriptor
        }

        override fun getTerminalMarker(): BitmapDescriptor? {
            return endIcon?.descriptor
        }

    }

    /**
     * Great-circle distance between two points, in kilometres.
     */
    fun getDistance(p1: LatLng, p2: LatLng): Double {
        // b1 and b2 hold p1's longitude and latitude, and l1 and l2 hold p2's, each scaled by the
        // same factor before the spherical law of cosines.
        val b1 = p1.longitude * 0.01745329252
        val b2 = p1.latitude * 0.01745329252
        val l1 = p2.longitude * 0.01745329252
        val l2 = p2.latitude * 0.01745329252

        var cosH = Math.sin(b2) * Math.sin(l2) + Math.cos(b2) * Math.cos(l2) * Math.cos(b1 - l1)

        // Clamping keeps acos defined, because rounding can push the cosine just past ±1, where
        // acos returns NaN.
        if (cosH > 1) {
            cosH = 1.0
        } else if (cosH < -1) {
            cosH = -1.0
        }

        val h = Math.acos(cosH) * 6370693.5

        return h / 1000
    }

    companion object {
    }
}
