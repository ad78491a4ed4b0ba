/*
 * Holds one SOS alert's coordinates, push time and address. It has setters for building it in code
 * and Parcel support for passing it between components.
 */
package com.fennovel.hddparent.pages.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SOSBean implements Parcelable {
    /**
     * Latitude and longitude as doubles; a default-constructed bean has both at 0.0 until they are
     * set.
     */
    public double lat;
    public double lng;
    public String pushTime;
    public String address;

    public SOSBean() {
    }

    /**
     * Reads the two doubles before the two strings, matching writeToParcel. Reordering either side
     * would misread every value that follows.
     */
    protected SOSBean(Parcel in) {
        lat = in.readDouble();
        lng = in.readDouble();
        pushTime = in.readString();
        address = in.readString();
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getPushTime() {
        return pushTime;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        dest.writeString(pushTime);
        dest.writeString(address);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SOSBean> CREATOR = new Creator<SOSBean>() {
        @Override
        public SOSBean createFromParcel(Parcel in) {
            return new SOSBean(in);
        }

        @Override
        public SOSBean[] newArray(int size) {
            return new SOSBean[size];
        }
    };
}
