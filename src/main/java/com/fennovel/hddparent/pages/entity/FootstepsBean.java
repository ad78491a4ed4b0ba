/*
 * One track point: coordinates as doubles, a position source code, the fix time and an address,
 * all read through getters.
 */
package com.fennovel.hddparent.pages.entity;

/**
 * 足迹点；posType "1" GPS，"2" LBS，"3" Wi-Fi
 */
public class FootstepsBean {
    public double lat;
    public double lng;
    public String posType;
    /**
     * The time is kept as text; nothing here checks its format.
     */
    public String gpsTime;
    public String addr;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getPosType() {
        return posType;
    }

    public String getGpsTime() {
        return gpsTime;
    }

    public String getAddr() {
        return addr;
    }
}
