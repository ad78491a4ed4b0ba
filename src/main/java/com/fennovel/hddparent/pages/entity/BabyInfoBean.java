/*
 * Plain holder for one student's profile: ids and names for the student, school and class, plus
 * nickname, sex, SIM, photo address, student number and guardian with phone.
 */
package com.fennovel.hddparent.pages.entity;

public class BabyInfoBean {
    /**
     * Every field is a public String with a read-only getter, so anything numeric, such as the ids
     * or the student number, has to be parsed by callers; fields never assigned read as null.
     */
    public String studentId;
    public String studentName;
    public String nickName;
    public String sex;
    public String sim;
    public String photoAddr;
    public String schoolId;
    public String schoolName;
    public String classId;
    public String className;
    public String studentNumber;
    public String guardian;
    public String guardianPhone;

    public String getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSex() {
        return sex;
    }

    public String getSim() {
        return sim;
    }

    public String getPhotoAddr() {
        return photoAddr;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public String getStudentNumber() {
        return studentNumber;
    }

    public String getGuardian() {
        return guardian;
    }

    public String getGuardianPhone() {
        return guardianPhone;
    }
}
