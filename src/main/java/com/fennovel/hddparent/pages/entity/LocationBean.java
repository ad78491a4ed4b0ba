/*
 * Latest device position: student name, status and charge text, position source, two fix times,
 * address, raw latitude and longitude, and a nested converted coordinate pair.
 */
package com.fennovel.hddparent.pages.entity;

/**
 * 设备位置；bd 为百度坐标（BD-09）
 */
public class LocationBean {
    public String studentName;
    public String status;
    public String electricity;
    public String posType;
    /**
     * gpsTime and otherPosTime are separate text times; this class does not choose between them.
     */
    public String gpsTime;
    public String otherPosTime;
    public String addr;
    /**
     * Raw coordinates kept alongside bd. These, posType and addr have setters and can be
     * overwritten after loading; the other text fields cannot.
     */
    public double latitude;
    public double longitude;
    /**
     * Stays null until assigned, so getBd can return null; its lat and lng read 0.0 when never
     * set.
     */
    public BdBean bd;

    public String getStudentName() {
        return studentName;
    }

    public String getStatus() {
        return status;
    }

    public String getElectricity() {
        return electricity;
    }

    public String getPosType() {
        return posType;
    }

    public void setPosType(String posType) {
        this.posType = posType;
    }

    public String getGpsTime() {
        return gpsTime;
    }

    public String getOtherPosTime() {
        return otherPosTime;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public BdBean getBd() {
        return bd;
    }

    public static class BdBean {
        public double lat;
        public double lng;

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }
    }
}
