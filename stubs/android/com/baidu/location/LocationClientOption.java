// Stand-in for the Baidu location SDK (not served): location request settings.
package com.baidu.location;

public class LocationClientOption {
    LocationMode mode = LocationMode.Hight_Accuracy;
    String coorType = "gcj02";
    boolean isNeedAddress;
    boolean openGps;
    long minTime = 1000;
    float minDistance;

    public void setLocationMode(LocationMode mode) {
        this.mode = mode;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    // 无单独进程与缓存，以下两项无作用
    public void setIgnoreKillProcess(boolean ignore) {
    }

    public void SetIgnoreCacheException(boolean ignore) {
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /**
     * The sensitivity argument is ignored here, unlike the Baidu SDK, which uses it.
     */
    public void setOpenAutoNotifyMode(int minTimeInterval, int minDistance, int sensitivity) {
        this.minTime = minTimeInterval;
        this.minDistance = minDistance;
    }

    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }
}
