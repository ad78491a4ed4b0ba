// Stand-in for the Baidu search SDK (not served): one place.
package com.baidu.mapapi.search.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;

/**
 * Carries and parcels only five fields, while the Baidu class also has others, such as uid and
 * phoneNum.
 */
public class PoiInfo implements Parcelable {
    public String name;
    public String address;
    public String city;
    public String direction;
    public LatLng location;

    public PoiInfo() {
    }

    public LatLng getLocation() {
        return location;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(city);
        dest.writeString(direction);
        dest.writeParcelable(location, flags);
    }

    public static final Creator<PoiInfo> CREATOR = new Creator<PoiInfo>() {
        @Override
        public PoiInfo createFromParcel(Parcel in) {
            PoiInfo p = new PoiInfo();
            p.name = in.readString();
            p.address = in.readString();
            p.city = in.readString();
            p.direction = in.readString();
            p.location = in.readParcelable(LatLng.class.getClassLoader());
            return p;
        }

        @Override
        public PoiInfo[] newArray(int size) {
            return new PoiInfo[size];
        }
    };
}
