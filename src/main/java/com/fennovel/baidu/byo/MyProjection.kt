/*
 * Converts a MyLatLng to a screen pixel Point through mProjection, which must be assigned before
 * use.
 */
package com.fennovel.baidu.byo

import android.graphics.Point
import com.baidu.mapapi.map.Projection

class MyProjection {
    @JvmField
    var mProjection: Projection? = null

    // 将给定的经纬度坐标转换为屏幕坐标。
    fun toScreenPoint(pMyLatLng: MyLatLng): Point { //把坐标点转为屏幕上的像素位置
        return mProjection!!.toScreenLocation(pMyLatLng.baiduLatLng)
    }
}
