/*
 * Receives route-plan search callbacks and acts only on driving results; every other route type is
 * ignored. An error-free driving result is checked on its first route line. drawRouteResult runs
 * only when that line's steps carry at least two way points in total. Otherwise onError runs, and
 * it does nothing here. Subclasses such as DrivingToMap override drawRouteResult and read
 * startPoint and endPoint, which callers set beforehand.
 */
package com.fennovel.baidu.utils

import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.route.BikingRouteResult
import com.baidu.mapapi.search.route.DrivingRouteResult
import com.baidu.mapapi.search.route.IndoorRouteResult
import com.baidu.mapapi.search.route.MassTransitRouteResult
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener
import com.baidu.mapapi.search.route.TransitRouteResult
import com.baidu.mapapi.search.route.WalkingRouteResult
import com.fennovel.baidu.byo.MyLatLng
import kotlin.jvm.JvmField

open class RoutePlanManager : OnGetRoutePlanResultListener {
    @JvmField
    var startPoint: MyLatLng? = null
    @JvmField
    var endPoint: MyLatLng? = null

    fun onError() {

    }

    override fun onGetWalkingRouteResult(walkingRouteResult: WalkingRouteResult) {}

    override fun onGetTransitRouteResult(transitRouteResult: TransitRouteResult) {}

    override fun onGetMassTransitRouteResult(massTransitRouteResult: MassTransitRouteResult) {}

    override fun onGetDrivingRouteResult(drivingRouteResult: DrivingRouteResult) {
        if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            var wayPointsCount = 0
            val drivingRouteLine = drivingRouteResult.routeLines[0]

            // A drawable route needs at least two way points across its steps
            val list = drivingRouteLine.allStep
            val stepCount = list.size
            var i = 0
            // The loop stops as soon as the running total reaches two, and a step with null way
            // points adds nothing; for example, step counts 0, 1 and 3 stop at the third step with
            // a total of 4.
            while (true) {
                if (i < stepCount) {
                    val step = list[i]
                    val wayPoints = step.wayPoints
                    if (wayPoints != null) {
                        wayPointsCount += wayPoints.size
                    }
                    if (wayPointsCount >= 2) {
                        break
                    }
                } else {
                    break
                }
                i++
            }

            if (wayPointsCount < 2) {
                onError()
                return
            }

            drawRouteResult(drivingRouteResult)
        } else {
            onError()
        }
    }

    /**
     * Empty hook, called by this class only after validation, so the result it receives is never
     * null.
     */
    open fun drawRouteResult(drivingRouteResult: DrivingRouteResult?) {

    }

    override fun onGetIndoorRouteResult(indoorRouteResult: IndoorRouteResult) {}

    override fun onGetBikingRouteResult(bikingRouteResult: BikingRouteResult) {

    }
}
