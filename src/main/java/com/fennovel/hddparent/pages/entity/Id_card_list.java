/*
 * Serializable holder for one identity card record tied to a device imei, with a status, name,
 * number and type, each readable and writable through getters and setters.
 */
package com.fennovel.hddparent.pages.entity;

import java.io.Serializable;

/**
 * 设备身份证信息
 */
public class Id_card_list implements Serializable {

    private String imei;
    /**
     * status and type are ints that read 0 when never set; this class gives those numbers no
     * meaning.
     */
    private int status;
    private String name;
    private String number_id;
    private int type;

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber_id() {
        return number_id;
    }

    public void setNumber_id(String number_id) {
        this.number_id = number_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
