/*
 * Builds Baidu PolylineOptions through chained calls that take MyLatLng points. getPolylineOptions
 * returns the same instance that the builder keeps changing.
 */
package com.fennovel.baidu.byo

import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.PolylineOptions
import com.baidu.mapapi.model.LatLng

class MyPolylineOptions {
    private var polylineOptions: PolylineOptions = PolylineOptions()
    fun getPolylineOptions(): PolylineOptions {
        return polylineOptions
    }

    fun width(width: Float): MyPolylineOptions {
        // The width is truncated toward zero, so 5.9f becomes 5.
        polylineOptions.width(width.toInt())
        return this
    }

    fun setPoints(points: List<MyLatLng?>): MyPolylineOptions {
        // Each call replaces the line's points with this list, and a null entry throws through the
        // !!.
        val latLngs = ArrayList<LatLng>()
        for (point in points) {
            latLngs.add(point!!.baiduLatLng)
        }
        polylineOptions.points(latLngs)
        return this
    }

    fun setPointsArray(vararg points: MyLatLng): MyPolylineOptions {
        // This vararg form is for callers that hold separate points, and it follows the same
        // replacement rule as setPoints.
        setPoints(listOf(*points))
        return this
    }

    fun color(color: Int): MyPolylineOptions {
        polylineOptions.color(color)
        return this
    }

    //设置纹理
    fun customTexture(descriptor: BitmapDescriptor?): MyPolylineOptions {
        // Also forces a dotted line of width 8, replacing any earlier width value; a later width
        // call replaces it again.
        polylineOptions.dottedLine(true).width(8).customTexture(descriptor)
        return this
    }
}
