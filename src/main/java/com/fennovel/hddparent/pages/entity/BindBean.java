/*
 * Read-only bind application record: id, direction type, review status, creation date, applicant
 * name, phone, nickname and device imei.
 */
package com.fennovel.hddparent.pages.entity;

/**
 * 绑定申请，type 为 1 时是别人向我申请；status "0" 拒绝、"1" 通过、"2" 待审核
 */
public class BindBean {

    private String id;
    /**
     * An int, while status is a String compared as text; type reads 0 when never set.
     */
    private int type;
    private String status;
    private String creationDate;
    private String applicantName;
    private String phone;
    private String nickName;
    private String imei;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public String getApplicantName() {
        return applicantName;
    }

    public String getPhone() {
        return phone;
    }

    public String getNickName() {
        return nickName;
    }

    public String getImei() {
        return imei;
    }
}
