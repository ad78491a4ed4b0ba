// Stand-in for the Baidu map SDK (not served): a line through points.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class Polyline extends Overlay {
    private final List<LatLng> points;
    private final int width;
    private final int color;
    private final boolean dottedLine;
    private final BitmapDescriptor customTexture;

    Polyline(PolylineOptions o) {
        points = o.points;
        width = o.width;
        color = o.color;
        dottedLine = o.dottedLine;
        customTexture = o.customTexture;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public boolean isDottedLine() {
        return dottedLine;
    }

    public BitmapDescriptor getCustomTexture() {
        return customTexture;
    }

    @Override
    void draw(Canvas canvas, Projection projection, Paint paint) {
        // Always draws a solid line in the one colour: dottedLine and customTexture are kept but
        // never drawn, whereas the Baidu SDK draws a dashed or textured line.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        paint.setColor(color);
        canvas.drawPath(projection.path(points), paint);
    }
}
