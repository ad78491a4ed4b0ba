package com.fennovel.baidu.byo

class SearchLocationResult {
    var name: String? = null
    var address: String? = null
    var latLng: MyLatLng? = null
}
