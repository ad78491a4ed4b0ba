/*
 * Runs Baidu geocoding and passes the results to a JimiGetGeoCodeResultListener as MyLatLng
 * values. The GeoCoder is made along with this object, and init registers this instance on it, so
 * searches started through geoCoder come back to the two overrides below.
 */
package com.fennovel.baidu.byo

import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.fennovel.baidu.listener.JimiGetGeoCodeResultListener

class MyGeoCoder : OnGetGeoCoderResultListener {
    var geoCoder: GeoCoder = GeoCoder.newInstance()
    var geoCodeListener: JimiGetGeoCodeResultListener? = null


    init {
        geoCoder.setOnGetGeoCodeResultListener(this)
    }

    // 地址解析得到的结果
    override fun onGetGeoCodeResult(geoCodeResult: GeoCodeResult) {
        // With no geoCodeListener set, or no location found, the result is dropped.
        geoCodeResult.location?.let { geoCodeListener?.onGeoCodeResult(MyLatLng(it)) }
    }

    // 反地址解析得到的结果
    override fun onGetReverseGeoCodeResult(reverseGeoCodeResult: ReverseGeoCodeResult) {
        // Copies the reverse result's address onto the new MyLatLng, so the listener gets the
        // point and the address together.
        reverseGeoCodeResult.location?.let { geoCodeListener?.onReverseGeoCodeResult(MyLatLng(it).apply { address = reverseGeoCodeResult.address }) }
    }
}
