/*
 * Handles each location fix from the Baidu location client and passes it on to the map wrapper. A
 * fix at exactly (0, 0) is discarded. Otherwise the fix and its radius are stored, the map's
 * my-location layer is updated with the current compass direction, and the location marker is
 * shown and moved. Finally every registered location listener receives the position and address.
 */
package com.fennovel.baidu

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.mapapi.map.MyLocationData
import com.fennovel.baidu.byo.MyLatLng

class MapLocationListener(var map: Map<*>) : BDAbstractLocationListener() {
    override fun onReceiveLocation(pBDLocation: BDLocation) {
        // A fix at (0, 0) is discarded entirely, so stored state, the marker and listeners keep
        // the previous fix.
        if (pBDLocation.latitude == 0.0 && pBDLocation.longitude == 0.0) return
        Map.setLastLocation(map, pBDLocation)
        Map.setAccuracy(map, pBDLocation.radius)
        val locData = MyLocationData.Builder()
            .accuracy(pBDLocation.radius)
            .direction(Map.getDirection(map).toFloat())
            .latitude(pBDLocation.latitude)
            .longitude(pBDLocation.longitude)
            .build()
        map.baiduMap!!.setMyLocationData(locData)
        val marker = map.locationMarker
        if (marker != null) {
            // The marker starts hidden when it is created before any fix, so the first accepted
            // fix reveals it.
            if (!marker.isVisible()) {
                marker.setVisible(true)
            }
            marker.updatePosition(MyLatLng(pBDLocation.latitude, pBDLocation.longitude))
        }

        // The !! throws if this runs after Map.onDestroy has nulled the list.
        val tempLocationListeners = Map.getLocationListeners(map)!!
        if (tempLocationListeners.size > 0) {
            for (i in 0 until tempLocationListeners.size) {
                val locationListener = tempLocationListeners.get(i)
                locationListener.onLocationChanged(MyLatLng(pBDLocation.latitude, pBDLocation.longitude), pBDLocation.addrStr)
            }
        }
    }
}
