/*
 * Describes a circular danger zone by id, name, address, center coordinates, radius text and an
 * integer scale. It is Parcelable so a zone can be passed between screens, and its fields have
 * getters only.
 */
package com.fennovel.hddparent.pages.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 危险区域（圆形围栏），radius 为米数文本
 */
public class SecurityBean implements Parcelable {

    private String geozoneId;
    private String geozoneName;
    private String address;
    private double latitude;
    private double longitude;
    /**
     * Kept as text, so a caller that needs a number has to parse it and deal with text that is not
     * numeric.
     */
    private String radius;
    private int scale;

    public String getGeozoneId() {
        return geozoneId;
    }

    public String getGeozoneName() {
        return geozoneName;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getRadius() {
        return radius;
    }

    public int getScale() {
        return scale;
    }

    /**
     * The field order here mirrors writeToParcel exactly: three strings, two doubles, the radius
     * string, then the scale int. A Parcel stores values by position, so any change must be made
     * on both sides.
     */
    protected SecurityBean(Parcel in) {
        geozoneId = in.readString();
        geozoneName = in.readString();
        address = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        radius = in.readString();
        scale = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(geozoneId);
        dest.writeString(geozoneName);
        dest.writeString(address);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(radius);
        dest.writeInt(scale);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SecurityBean> CREATOR = new Creator<SecurityBean>() {
        @Override
        public SecurityBean createFromParcel(Parcel in) {
            return new SecurityBean(in);
        }

        @Override
        public SecurityBean[] newArray(int size) {
            return new SecurityBean[size];
        }
    };
}
