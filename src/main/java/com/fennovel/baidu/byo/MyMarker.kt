/*
 * Wraps a Baidu Marker and records its last requested position. Every method dereferences
 * baiduMarker with !!, so it must be assigned before any call.
 */
package com.fennovel.baidu.byo

import android.os.Bundle
import com.baidu.mapapi.map.Marker

class MyMarker {
    @JvmField
    var baiduMarker: Marker? = null

    @JvmField
    var position: MyLatLng? = null

    fun bringToFront() {
        baiduMarker!!.setZIndex(1)
    }

    // 图标已加载时才移动地图上的标记，位置总会记下
    fun updatePosition(pPosition: MyLatLng) {
        // If the icon bitmap is not loaded yet, the marker stays where it was while position
        // already holds the new point, so the two can differ.
        if (baiduMarker!!.icon != null) {
            if (baiduMarker!!.icon.bitmap != null) {
                baiduMarker!!.position = pPosition.baiduLatLng
            }
        }
        position = pPosition
    }

    fun isVisible(): Boolean {
        return baiduMarker!!.isVisible
    }

    fun remove() {
        baiduMarker!!.remove()
    }

    fun setExtraInfo(bundle: Bundle?) {
        baiduMarker!!.setExtraInfo(bundle)
    }

    fun setVisible(visible: Boolean) {
        baiduMarker!!.isVisible = visible
    }

}
