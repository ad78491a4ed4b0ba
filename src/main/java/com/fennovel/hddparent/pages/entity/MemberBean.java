/*
 * Bound member record with id, name, phone and type. It is Parcelable, so it can be passed between
 * Android components, and it has no setters.
 */
package com.fennovel.hddparent.pages.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 绑定成员，type 为 "1" 时是管理员
 */
public class MemberBean implements Parcelable {

    private String id;
    private String memberName;
    private String phone;
    private String type;

    public String getId() {
        return id;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getPhone() {
        return phone;
    }

    public String getType() {
        return type;
    }

    /**
     * Reads the four strings in the order writeToParcel writes them: id, name, phone, type. The
     * two methods must change together.
     */
    protected MemberBean(Parcel in) {
        id = in.readString();
        memberName = in.readString();
        phone = in.readString();
        type = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(memberName);
        dest.writeString(phone);
        dest.writeString(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable; createFromParcel goes through the protected constructor, and
     * newArray returns an array of the requested size filled with nulls.
     */
    public static final Creator<MemberBean> CREATOR = new Creator<MemberBean>() {
        @Override
        public MemberBean createFromParcel(Parcel in) {
            return new MemberBean(in);
        }

        @Override
        public MemberBean[] newArray(int size) {
            return new MemberBean[size];
        }
    };
}
