// Stand-in for the Baidu map SDK (not served): Web-Mercator (256 px tiles at zoom 0) centred on the status target at the view centre.
package com.baidu.mapapi.map;

import android.graphics.Path;
import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class Projection {
    private final MapStatus status;
    private final int width, height;

    Projection(MapStatus status, int width, int height) {
        this.status = status;
        this.width = width;
        this.height = height;
    }

    public Point toScreenLocation(LatLng p) {
        // Only the zoom and target of the map status are used here; the Baidu SDK's projection
        // also applies the map's rotation and overlook.
        double scale = Math.pow(2, status.zoom);
        double x = (worldX(p.longitude) - worldX(status.target.longitude)) * scale + width / 2.0;
        double y = (worldY(p.latitude) - worldY(status.target.latitude)) * scale + height / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    LatLng fromScreen(double x, double y) {
        double scale = Math.pow(2, status.zoom);
        double wx = worldX(status.target.longitude) + (x - width / 2.0) / scale;
        double wy = worldY(status.target.latitude) + (y - height / 2.0) / scale;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - wy / 128)))), wx / 256 * 360 - 180);
    }

    double metresToPixels(double metres, double latitude) {
        return metres / (156543.03392 * Math.cos(Math.toRadians(latitude)) / Math.pow(2, status.zoom));
    }

    Path path(List<LatLng> points) {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            Point p = toScreenLocation(points.get(i));
            if (i == 0) path.moveTo(p.x, p.y);
            else path.lineTo(p.x, p.y);
        }
        return path;
    }

    static double worldX(double longitude) {
        return (longitude + 180) / 360 * 256;
    }

    static double worldY(double latitude) {
        double s = Math.sin(Math.toRadians(latitude));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * 256;
    }
}
