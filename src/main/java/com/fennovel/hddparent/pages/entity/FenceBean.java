/*
 * Fence definition: shape type, radius as text, a scale, centre coordinates, name, address, and a
 * list of vertices for polygons. Both the fence and its vertex type are Parcelable, so they can be
 * passed between Android components.
 */
package com.fennovel.hddparent.pages.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 学校围栏：type "circle" 为圆形（radius 米），否则为多边形（point）
 */
public class FenceBean implements Parcelable {

    private String type;
    /**
     * Radius is a String, so it must be parsed before it is used as a number.
     */
    private String radius;
    private int scale;
    private double latitude;
    private double longitude;
    private String geozoneName;
    private String address;
    /**
     * Vertex list; a null list survives the parcel round trip as null, because writeTypedList
     * writes -1 for it and createTypedArrayList returns null on -1.
     */
    private List<PointBean> point;

    public String getType() {
        return type;
    }

    public String getRadius() {
        return radius;
    }

    public int getScale() {
        return scale;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getGeozoneName() {
        return geozoneName;
    }

    public String getAddress() {
        return address;
    }

    public List<PointBean> getPoint() {
        return point;
    }

    /**
     * Must mirror writeToParcel field for field: type, radius, scale, latitude, longitude, name,
     * address, then points. Any reordering shifts every later read.
     */
    protected FenceBean(Parcel in) {
        type = in.readString();
        radius = in.readString();
        scale = in.readInt();
        latitude = in.readDouble();
        longitude = in.readDouble();
        geozoneName = in.readString();
        address = in.readString();
        // Rebuilds each vertex with PointBean.CREATOR, matching the writeTypedList call that wrote
        // them.
        point = in.createTypedArrayList(PointBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(radius);
        dest.writeInt(scale);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(geozoneName);
        dest.writeString(address);
        // Writes the element count and then each PointBean through its own writeToParcel.
        dest.writeTypedList(point);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FenceBean> CREATOR = new Creator<FenceBean>() {
        @Override
        public FenceBean createFromParcel(Parcel in) {
            return new FenceBean(in);
        }

        @Override
        public FenceBean[] newArray(int size) {
            return new FenceBean[size];
        }
    };

    /**
     * Polygon vertex; its two doubles are written and read in latitude-then-longitude order, and
     * both sides must keep that order.
     */
    public static class PointBean implements Parcelable {

        private double latitude;
        private double longitude;

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        protected PointBean(Parcel in) {
            latitude = in.readDouble();
            longitude = in.readDouble();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeDouble(latitude);
            dest.writeDouble(longitude);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<PointBean> CREATOR = new Creator<PointBean>() {
            @Override
            public PointBean createFromParcel(Parcel in) {
                return new PointBean(in);
            }

            @Override
            public PointBean[] newArray(int size) {
                return new PointBean[size];
            }
        };
    }
}
