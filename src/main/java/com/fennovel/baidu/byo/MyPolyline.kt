/*
 * Holds a Baidu Polyline so it can be removed later, and setPolyline must come before remove.
 */
package com.fennovel.baidu.byo

import com.baidu.mapapi.map.Polyline

class MyPolyline {
    private var polyline: Polyline? = null
    fun setPolyline(polyline: Polyline?) {
        this.polyline = polyline
    }

    fun remove() {
        polyline!!.remove()
    }

}
