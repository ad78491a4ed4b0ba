// Stand-in for the Baidu map SDK (not served): builds a Polyline.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {
    int width = 5;
    List<LatLng> points = new ArrayList<>();
    int color = 0xFF000000;
    boolean dottedLine;
    BitmapDescriptor customTexture;

    public PolylineOptions width(int width) {
        this.width = width;
        return this;
    }

    /**
     * Accepts a list of any size, while the Baidu SDK rejects fewer than two points.
     */
    public PolylineOptions points(List<LatLng> points) {
        this.points = new ArrayList<>(points);
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions dottedLine(boolean dottedLine) {
        this.dottedLine = dottedLine;
        return this;
    }

    public PolylineOptions customTexture(BitmapDescriptor customTexture) {
        this.customTexture = customTexture;
        return this;
    }

    @Override
    Overlay newOverlay() {
        return new Polyline(this);
    }
}
