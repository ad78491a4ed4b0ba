// Stand-in for the Baidu map SDK (not served): a circle of a radius in metres around a centre.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Circle extends Overlay {
    private LatLng center;
    /**
     * The circle is fixed once built: unlike the Baidu SDK's Circle, it has no setters for radius,
     * fill colour or stroke.
     */
    private final int radius;
    private final int fillColor;
    private final Stroke stroke;

    Circle(CircleOptions o) {
        center = o.center;
        radius = o.radius;
        fillColor = o.fillColor;
        stroke = o.stroke;
    }

    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng center) {
        this.center = center;
        changed();
    }

    public int getRadius() {
        return radius;
    }

    public int getFillColor() {
        return fillColor;
    }

    public Stroke getStroke() {
        return stroke;
    }

    @Override
    void draw(Canvas canvas, Projection projection, Paint paint) {
        Point p = projection.toScreenLocation(center);
        float r = (float) projection.metresToPixels(radius, center.latitude);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        canvas.drawCircle(p.x, p.y, r, paint);
        if (stroke != null) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke.strokeWidth);
            paint.setColor(stroke.color);
            canvas.drawCircle(p.x, p.y, r, paint);
        }
    }
}
