package com.fennovel.baidu.byo

import com.baidu.mapapi.map.MapStatus

class MyChangeMapStatus {
    var mapStatus: MapStatus? = null
}
