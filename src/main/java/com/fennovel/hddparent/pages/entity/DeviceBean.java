/*
 * Holds one device record's display data: child name, image, imei, end time, school and class
 * names, plus an isAdd flag. equals and hashCode use the same six string fields and leave isAdd
 * out. So two records with the same values match in lists, sets and map keys whatever their flag.
 */
package com.fennovel.hddparent.pages.entity;

import androidx.annotation.Nullable;

import java.util.Objects;

public class DeviceBean {
    public boolean isAdd = false;
    public String headimg;
    public String babyname;
    public String imei;
    public String endtime;
    public String schoolName;
    public String className;


    public DeviceBean() {
    }

    /**
     * headimg, endtime and className stay null until their setters are called.
     */
    public DeviceBean(String babyname, String imei, String schoolName, boolean isAdd) {
        this.babyname = babyname;
        this.imei = imei;
        this.schoolName = schoolName;
        this.isAdd = isAdd;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) return true;
        // Compares exact classes, so a subclass instance never equals a DeviceBean, even with
        // identical fields.
        if (obj == null || DeviceBean.class != obj.getClass()) return false;
        DeviceBean d = (DeviceBean) obj;
        // Objects.equals treats two nulls as equal. For example, new DeviceBean("A","1","S",true)
        // equals new DeviceBean("A","1","S",false), because isAdd is ignored.
        return Objects.equals(this.headimg, d.getHeadimg())
                && Objects.equals(this.babyname, d.getBabyname())
                && Objects.equals(this.imei, d.getImei())
                && Objects.equals(this.endtime, d.getEndtime())
                && Objects.equals(this.schoolName, d.getSchoolName())
                && Objects.equals(this.className, d.getClassName());
    }

    public String getBabyname() {
        return babyname;
    }

    public String getClassName() {
        return className;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getImei() {
        return imei;
    }

    public String getSchoolName() {
        return schoolName;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, so equal beans share a hash. Change both
        // methods together.
        return Objects.hash(headimg, babyname, imei, endtime, schoolName, className);
    }

    public void setBabyname(String babyname) {
        this.babyname = babyname;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }
}
