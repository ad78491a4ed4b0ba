// Stand-in for the Baidu map SDK (not served): alpha steps of a marker animation.
package com.baidu.mapapi.animation;

public class AlphaAnimation extends Animation {
    private final float[] values;

    public AlphaAnimation(float... values) {
        this.values = values;
    }

    public float[] getValues() {
        return values;
    }
}
