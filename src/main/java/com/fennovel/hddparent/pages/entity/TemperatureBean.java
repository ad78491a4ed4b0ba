/*
 * Holds one temperature reading and its timestamp, both as strings exposed by getters.
 */
package com.fennovel.hddparent.pages.entity;

/**
 * 体温记录：createTime "yyyy-MM-dd HH:mm:ss"
 */
public class TemperatureBean {

    private String temperature;
    private String createTime;

    public String getTemperature() {
        return temperature;
    }

    public String getCreateTime() {
        return createTime;
    }
}
