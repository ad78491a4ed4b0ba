/*
 * Wraps a Baidu BitmapDescriptor built from either a resource id or a view; the descriptor field
 * is what callers pass on.
 */
package com.fennovel.baidu.byo

import android.view.View
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.BitmapDescriptorFactory

class MyBitmapDescriptor {
    @JvmField
    var descriptor: BitmapDescriptor

    constructor(resourceId: Int) {
        descriptor = BitmapDescriptorFactory.fromResource(resourceId)
    }

    constructor(view: View?) {
        descriptor = BitmapDescriptorFactory.fromView(view)
    }
}
