/*
 * Carries one notice or homework entry (title, body, course, teacher, class, creation time and a
 * photo reference) and can be written to a Parcel, so a list screen can hand it to a detail screen
 * as an Intent extra.
 */
package com.fennovel.hddparent.pages.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Fields are public and also exposed by getters. Only the Parcel constructor fills them here, and
 * it is protected, so instances come from CREATOR, subclasses or package code.
 */
public class NoticeBean implements Parcelable {
    public String title;
    public String content;
    public String courseName;
    public String teacherName;
    public String className;
    public String createTime;
    public String photoAddr;

    /**
     * Reads the seven strings in exactly the order writeToParcel writes them. A Parcel carries no
     * field names, so both lists must stay aligned field for field.
     */
    protected NoticeBean(Parcel in) {
        title = in.readString();
        content = in.readString();
        courseName = in.readString();
        teacherName = in.readString();
        className = in.readString();
        createTime = in.readString();
        photoAddr = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getClassName() {
        return className;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getPhotoAddr() {
        return photoAddr;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(courseName);
        dest.writeString(teacherName);
        dest.writeString(className);
        dest.writeString(createTime);
        dest.writeString(photoAddr);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NoticeBean> CREATOR = new Creator<NoticeBean>() {
        @Override
        public NoticeBean createFromParcel(Parcel in) {
            return new NoticeBean(in);
        }

        @Override
        public NoticeBean[] newArray(int size) {
            return new NoticeBean[size];
        }
    };
}
