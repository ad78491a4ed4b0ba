/*
 * Represents a school with its id, its name and a list of child grade entries, exposed through
 * getters over public fields.
 */
package com.fennovel.hddparent.pages.entity;

import java.util.List;

public class SchoolBean {
    public String schoolId;
    public String schoolName;
    public List<GradeChildeBean> children;

    public String getSchoolId() {
        return schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public List<GradeChildeBean> getChildren() {
        return children;
    }
}
