/*
 * Holds one grade: its id, its name and its list of ClassChildeBean entries. getGradeName reads
 * the field name, and getHsClassList reads the field children.
 */
package com.fennovel.hddparent.pages.entity;

import java.util.List;

public class GradeChildeBean {
    public List<ClassChildeBean> children;
    public String gradeId;
    public String name;

    public String getGradeId() {
        return gradeId;
    }

    public String getGradeName() {
        return name;
    }

    public List<ClassChildeBean> getHsClassList() {
        return children;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public void setGradeName(String gradeName) {
        this.name = gradeName;
    }

    public void setHsClassList(List<ClassChildeBean> hsClassList) {
        this.children = hsClassList;
    }
}
