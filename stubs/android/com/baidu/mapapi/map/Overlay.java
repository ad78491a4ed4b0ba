// Stand-in for the Baidu map SDK (not served): something drawn on the map; kept in BaiduMap.getOverlays() until removed.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;

public class Overlay {
    BaiduMap map;

    public void remove() {
        if (map != null) map.removeOverlay(this);
        map = null;
    }

    void changed() {
        if (map != null) map.redraw();
    }

    void draw(Canvas canvas, Projection projection, Paint paint) {
    }
}
