/*
 * Builds a Baidu MapStatusUpdate that recenters or zooms the map, with each method returning this
 * for chaining. Each call overwrites mapStatusUpdate, so centerAt(p).zoomTo(15f) keeps only the
 * zoom update.
 */
package com.fennovel.baidu.byo

import com.baidu.mapapi.map.MapStatusUpdate
import com.baidu.mapapi.map.MapStatusUpdateFactory

class MyCameraUpdate {
    @JvmField
    var mapStatusUpdate: MapStatusUpdate? = null

    //使用指定点经纬度更新地图状态
    fun centerAt(latLng: MyLatLng): MyCameraUpdate {
        mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng.baiduLatLng)
        return this
    }

    // 设置地图缩放级别
    fun zoomTo(zoom: Float): MyCameraUpdate {
        mapStatusUpdate = MapStatusUpdateFactory.zoomTo(zoom)
        return this
    }
}
