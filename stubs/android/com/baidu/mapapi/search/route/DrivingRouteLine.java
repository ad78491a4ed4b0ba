// Stand-in for the Baidu search SDK (not served): one driving route: length in metres and its steps.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class DrivingRouteLine {
    int distance;
    List<DrivingStep> allStep;

    public int getDistance() {
        return distance;
    }

    public List<DrivingStep> getAllStep() {
        return allStep;
    }

    public static class DrivingStep {
        List<LatLng> wayPoints;

        public List<LatLng> getWayPoints() {
            return wayPoints;
        }
    }
}
