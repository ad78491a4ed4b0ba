// Stand-in for the Baidu map SDK (not served): an icon at a point (anchor, y offset in px, z index, animation kept).
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;

import com.baidu.mapapi.animation.Animation;
import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    private LatLng position;
    private final BitmapDescriptor icon;
    private final float anchorX, anchorY;
    private final int yOffset;
    private int zIndex;
    private boolean visible = true;
    private Bundle extraInfo;
    private Animation animation;
    private boolean animating;

    Marker(MarkerOptions o) {
        position = o.position;
        icon = o.icon;
        anchorX = o.anchorX;
        anchorY = o.anchorY;
        yOffset = o.yOffset;
        zIndex = o.zIndex;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        changed();
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public int getZIndex() {
        return zIndex;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
        changed();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        changed();
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }

    public Animation getAnimation() {
        return animation;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    public void startAnimation() {
        // Only sets a flag and draws nothing moving, whereas the Baidu SDK plays the animation
        // given to setAnimation.
        animating = animation != null;
    }

    public boolean isAnimating() {
        return animating;
    }

    @Override
    void draw(Canvas canvas, Projection projection, Paint paint) {
        Bitmap b = icon == null ? null : icon.getBitmap();
        if (!visible || b == null || position == null) return;
        Point p = projection.toScreenLocation(position);
        canvas.drawBitmap(b, p.x - anchorX * b.getWidth(), p.y - anchorY * b.getHeight() + yOffset, paint);
    }
}
