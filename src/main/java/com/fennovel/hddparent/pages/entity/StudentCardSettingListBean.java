/*
 * Holds the display name of one extra student card setting item.
 */
package com.fennovel.hddparent.pages.entity;

/**
 * 学生卡更多设置项
 */
public class StudentCardSettingListBean {

    private String typeName;

    public String getTypeName() {
        return typeName;
    }
}
