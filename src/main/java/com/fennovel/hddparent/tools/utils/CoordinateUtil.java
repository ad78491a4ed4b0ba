/*
 * Converts GPS (WGS-84) coordinates into the AMap coordinate system, so device positions line up
 * on AMap maps.
 */
package com.fennovel.hddparent.tools.utils;

import android.content.Context;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;

public class CoordinateUtil {

    /**
     * GPS(WGS-84)坐标转高德(GCJ-02)坐标
     */
    public static LatLng convertToAmap(Context context, LatLng gps) {
        CoordinateConverter converter = new CoordinateConverter(context);
        // The source type must be set before convert, because it decides which conversion is
        // applied.
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(gps);
        return converter.convert();
    }
}
