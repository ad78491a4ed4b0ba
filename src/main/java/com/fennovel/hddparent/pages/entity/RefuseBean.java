/*
 * Holds one refused binding request: its id, device IMEI, requester nickname, phone and creation
 * date, all kept as strings with getters only.
 */
package com.fennovel.hddparent.pages.entity;

/**
 * 被拒绝的绑定申请
 */
public class RefuseBean {
    public String id;
    public String imei;
    public String nickName;
    public String phone;
    public String creationDate;

    public String getId() {
        return id;
    }

    public String getImei() {
        return imei;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhone() {
        return phone;
    }

    public String getCreationDate() {
        return creationDate;
    }
}
