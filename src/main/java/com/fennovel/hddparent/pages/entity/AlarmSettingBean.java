/*
 * Row model for one alarm push switch: a type key, a display name and a status. Only the status
 * has a setter, so it is the one value a row can change after it is loaded.
 */
package com.fennovel.hddparent.pages.entity;

/**
 * 告警推送开关，alarmStatus 1 为开启
 */
public class AlarmSettingBean {

    private String alarmType;
    private String alarmName;
    /**
     * A plain int, so it reads 0 when never set.
     */
    private int alarmStatus;

    public String getAlarmType() {
        return alarmType;
    }

    public String getAlarmName() {
        return alarmName;
    }

    public int getAlarmStatus() {
        return alarmStatus;
    }

    public void setAlarmStatus(int alarmStatus) {
        this.alarmStatus = alarmStatus;
    }
}
