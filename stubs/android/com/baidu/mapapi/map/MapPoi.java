// Stand-in for the Baidu map SDK (not served): a tapped map POI (never produced here).
package com.baidu.mapapi.map;

public final class MapPoi {
}
