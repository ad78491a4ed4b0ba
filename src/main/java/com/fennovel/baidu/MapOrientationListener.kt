/*
 * Turns compass azimuth changes into my-location updates that reuse the last stored fix and
 * accuracy.
 */
package com.fennovel.baidu

import com.baidu.mapapi.map.MyLocationData
import com.fennovel.baidu.byo.MyOrientation

class MapOrientationListener(var map: Map<*>) : MyOrientation.OnOrientationListener {
    override fun onAzimuthChanged(azimuth: Float) {
        // Truncates toward zero: 123.9 becomes 123.
        Map.setDirection(map, azimuth.toInt())
        val lastLocation = Map.getLastLocation(map)
        // Before the first fix, only the direction is stored and nothing is drawn.
        lastLocation ?: return
        val locData = MyLocationData.Builder()
            .accuracy(Map.getAccuracy(map))
            .direction(Map.getDirection(map).toFloat())
            .latitude(lastLocation.latitude)
            .longitude(lastLocation.longitude)
            .build()
        map.baiduMap!!.setMyLocationData(locData)
    }
}
