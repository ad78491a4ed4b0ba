// Stand-in for the Baidu map SDK (not served): scale steps of a marker animation.
package com.baidu.mapapi.animation;

public class ScaleAnimation extends Animation {
    private final float[] values;

    public ScaleAnimation(float... values) {
        this.values = values;
    }

    public float[] getValues() {
        return values;
    }
}
