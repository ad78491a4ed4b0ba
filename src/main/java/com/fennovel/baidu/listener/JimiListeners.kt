package com.fennovel.baidu.listener

import com.fennovel.baidu.byo.MyChangeMapStatus
import com.fennovel.baidu.byo.MyLatLng
import com.fennovel.baidu.byo.MyMarker
import com.fennovel.baidu.byo.SearchLocationResult

interface JimiGetGeoCodeResultListener {
    fun onGeoCodeResult(latLng: MyLatLng)

    // 反地址解析结果，地址在 latLng.address 中
    fun onReverseGeoCodeResult(latLng: MyLatLng)
}

interface JimiOnGetSuggestionResultListener {
    fun onGetSuggestionResult(results: List<SearchLocationResult>)
}

interface JimiOnLocationListener {
    fun onLocationChanged(latLng: MyLatLng, address: String?)
}

interface JimiOnMapClickListener {
    fun onMapClick()
}

interface JimiOnMapDrawFrameListener {
    fun onMapDrawFrame(status: MyChangeMapStatus)
}

interface JimiOnMapLoadedListener {
    fun onMapLoaded()
}

interface JimiOnMapStatusChangeListener {
    fun onMapStatusChangeStart(status: MyChangeMapStatus)

    fun onMapStatusChange(status: MyChangeMapStatus)

    fun onMapStatusChangeFinish(status: MyChangeMapStatus)
}

interface JimiOnMarkerClickListener {
    fun onMarkerClick(marker: MyMarker): Boolean
}

interface JimiOnNaviErrorListener {
    fun onNaviError(code: Int)
}

interface JimiOnRoutePlanNumListener {
    // 路线距离与直线距离，单位公里
    fun onRoutePlanNum(routeKm: Double, straightKm: Double)
}
