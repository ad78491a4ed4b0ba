// Stand-in for the Baidu map SDK (not served): marker animation settings (kept, not played).
package com.baidu.mapapi.animation;

public abstract class Animation {
    private long duration;
    private RepeatMode repeatMode = RepeatMode.RESTART;
    private int repeatCount;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public void setRepeatMode(RepeatMode repeatMode) {
        this.repeatMode = repeatMode;
    }

    public RepeatMode getRepeatMode() {
        return repeatMode;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public enum RepeatMode {
        RESTART, REVERSE
    }
}
