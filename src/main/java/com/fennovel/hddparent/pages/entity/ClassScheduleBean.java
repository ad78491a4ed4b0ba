/*
 * Read-only holder for one timetable lesson. It has no setters and no constructor arguments, so
 * every getter returns null unless the fields are filled by reflection.
 */
package com.fennovel.hddparent.pages.entity;

/**
 * 课程表的一节课
 */
public class ClassScheduleBean {

    private String day;
    private String index;
    private String courseName;
    private String startTime;
    private String endTime;

    public String getDay() {
        return day;
    }

    public String getIndex() {
        return index;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
