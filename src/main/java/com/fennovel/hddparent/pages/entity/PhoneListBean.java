/*
 * Holds a bound device's student name and card number, read through plain getters.
 */
package com.fennovel.hddparent.pages.entity;

/**
 * 已绑定设备的学生名与卡号（sim 可能为空）
 */
public class PhoneListBean {
    public String name;
    public String sim;

    public String getName() {
        return name;
    }

    public String getSim() {
        return sim;
    }
}
