/*
 * Builds Baidu MarkerOptions through chained calls and keeps the MyLatLng passed to position so
 * callers can read it back.
 */
package com.fennovel.baidu.byo

import com.baidu.mapapi.map.MarkerOptions

class MyMarkerOptions {
    @JvmField
    var markerOptions: MarkerOptions = MarkerOptions()
    var position: MyLatLng? = null
        private set

    // 设置位置和图标
    fun position(position: MyLatLng): MyMarkerOptions {
        this.position = position
        markerOptions.position(position.baiduLatLng)
        return this
    }

    fun icon(descriptor: MyBitmapDescriptor?): MyMarkerOptions {
        // A null descriptor leaves any earlier icon in place.
        if (descriptor != null) {
            markerOptions.icon(descriptor.descriptor)
        }
        return this
    }
}
