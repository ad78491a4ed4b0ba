/*
 * Holds a sign string and a list of Id_card_list entries, with plain getters and setters over both
 * public fields.
 */
package com.fennovel.hddparent.pages.entity;

import java.util.List;

public class IDCardBean {
    public String sign;
    public List<Id_card_list> id_card_list;

    public List<Id_card_list> getId_card_list() {
        return id_card_list;
    }

    public String getSign() {
        return sign;
    }

    public void setId_card_list(List<Id_card_list> id_card_list) {
        this.id_card_list = id_card_list;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
