package com.fennovel.baidu.utils

import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.Overlay
import com.baidu.mapapi.map.PolylineOptions
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.model.LatLngBounds
import com.baidu.mapapi.search.route.DrivingRouteLine

/**
 * 在地图上画一条驾车路线：途经点连成折线，起点、终点各一个 Marker
 */
open class DrivingRouteOverlay(private val baiduMap: BaiduMap) {
    private var routeLine: DrivingRouteLine? = null
    private val overlays = ArrayList<Overlay>()
    private val points = ArrayList<LatLng>()

    fun setData(line: DrivingRouteLine) {
        routeLine = line
    }

    fun addToMap() {
        for (overlay in overlays) overlay.remove()
        overlays.clear()
        points.clear()
        routeLine?.allStep?.forEach { step -> step.wayPoints?.let { points.addAll(it) } }
        if (points.isEmpty()) return
        if (points.size >= 2) {
            overlays.add(baiduMap.addOverlay(PolylineOptions().points(points).width(10).color(0xFF3A7CFF.toInt())))
        }
        getStartMarker()?.let { overlays.add(baiduMap.addOverlay(MarkerOptions().position(points.first()).icon(it))) }
        getTerminalMarker()?.let { overlays.add(baiduMap.addOverlay(MarkerOptions().position(points.last()).icon(it))) }
    }

    fun zoomToSpan() {
        if (points.isEmpty()) return
        val builder = LatLngBounds.Builder()
        for (point in points) builder.include(point)
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()))
    }

    open fun getStartMarker(): BitmapDescriptor? = null

    open fun getTerminalMarker(): BitmapDescriptor? = null
}
