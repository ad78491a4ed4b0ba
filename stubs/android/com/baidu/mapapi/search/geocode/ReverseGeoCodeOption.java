// Stand-in for the Baidu search SDK (not served): reverse geocoding request.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
    LatLng location;

    public ReverseGeoCodeOption location(LatLng location) {
        this.location = location;
        return this;
    }

    // 无 POI 数据，半径与版本不影响结果
    public ReverseGeoCodeOption radius(int radius) {
        return this;
    }

    public ReverseGeoCodeOption newVersion(int newVersion) {
        return this;
    }
}
