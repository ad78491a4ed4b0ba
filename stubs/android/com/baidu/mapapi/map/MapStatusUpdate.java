// Stand-in for the Baidu map SDK (not served): one camera change; unset parts keep the current status, zoom is clamped.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {
    private final LatLng target;
    private final float zoom;
    private final float zoomBy;
    private final LatLngBounds bounds;

    MapStatusUpdate(LatLng target, float zoom, float zoomBy, LatLngBounds bounds) {
        this.target = target;
        this.zoom = zoom;
        this.zoomBy = zoomBy;
        this.bounds = bounds;
    }

    MapStatus apply(MapStatus current, int width, int height, float min, float max) {
        LatLng t = target != null ? target : current.target;
        float z = Float.isNaN(zoom) ? current.zoom + zoomBy : zoom;
        if (bounds != null) {
            if (bounds.northeast == null) return current;
            t = bounds.getCenter();
            if (width > 0 && height > 0) {
                // 能放下整个范围的最大级别
                double dx = Projection.worldX(bounds.northeast.longitude) - Projection.worldX(bounds.southwest.longitude);
                double dy = Projection.worldY(bounds.southwest.latitude) - Projection.worldY(bounds.northeast.latitude);
                double fit = Math.min(dx > 0 ? width / dx : Double.MAX_VALUE, dy > 0 ? height / dy : Double.MAX_VALUE);
                z = (float) (Math.log(fit) / Math.log(2));
            }
        }
        return new MapStatus(t, Math.max(min, Math.min(max, z)));
    }
}
