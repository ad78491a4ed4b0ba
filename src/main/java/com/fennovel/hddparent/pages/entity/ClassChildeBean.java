/*
 * Holds one class entry: its grade id, class id and name. getClassName and setClassName read and
 * write the field called name.
 */
package com.fennovel.hddparent.pages.entity;

public class ClassChildeBean {
    public String gradeId;
    public String classId;
    public String name;

    public String getClassId() {
        return classId;
    }

    public String getClassName() {
        return name;
    }

    public String getGradeId() {
        return gradeId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setClassName(String className) {
        this.name = className;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }
}
