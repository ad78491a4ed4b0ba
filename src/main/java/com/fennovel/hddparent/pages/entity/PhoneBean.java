/*
 * Pairs a display name with a phone number. It is built empty and filled by setters, or rebuilt
 * from a Parcel. The family number screen uses it for each name and number row and for contacts
 * picked from the phone book dialog.
 */
package com.fennovel.hddparent.pages.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PhoneBean implements Parcelable {
    public String name;
    public String phone;

    public PhoneBean() {
    }

    /**
     * Reads name then phone, the order writeToParcel uses.
     */
    protected PhoneBean(Parcel in) {
        name = in.readString();
        phone = in.readString();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(phone);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PhoneBean> CREATOR = new Creator<PhoneBean>() {
        @Override
        public PhoneBean createFromParcel(Parcel in) {
            return new PhoneBean(in);
        }

        @Override
        public PhoneBean[] newArray(int size) {
            return new PhoneBean[size];
        }
    };
}
