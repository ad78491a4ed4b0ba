/*
 * Holds one alarm or device message: its type, push time, address, text and a nested coordinate
 * pair.
 */
package com.fennovel.hddparent.pages.entity;

/**
 * 安全提醒 / 设备消息；alarmType "in" 进入 / "out" 离开 / 其他（显示 content）
 */
public class AlarmBean {
    public String alarmType;
    public String pushTime;
    public String address;
    public String content;
    /**
     * Stays null until assigned, so getBd can return null.
     */
    public BdBean bd;

    public String getAlarmType() {
        return alarmType;
    }

    public String getPushTime() {
        return pushTime;
    }

    public String getAddress() {
        return address;
    }

    public String getContent() {
        return content;
    }

    public BdBean getBd() {
        return bd;
    }

    /**
     * Coordinate pair as doubles; both default to 0.0 when never set.
     */
    public static class BdBean {
        public double latitude;
        public double longitude;

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }
}
