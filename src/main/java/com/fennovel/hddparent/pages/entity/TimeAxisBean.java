/*
 * One timeline entry with a title, a time and a type, all set once in the constructor and read
 * through getters.
 */
package com.fennovel.hddparent.pages.entity;

public class TimeAxisBean {
    public String title;
    public String time;
    public String type;

    public TimeAxisBean(String title, String time, String type) {
        this.title = title;
        this.time = time;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }
}
