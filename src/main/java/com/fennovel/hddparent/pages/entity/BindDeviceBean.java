/*
 * A device that can be assigned to a member, with imei, name, photo address and a bind flag. It is
 * Parcelable, so it can be passed between Android components.
 */
package com.fennovel.hddparent.pages.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 可分配给成员的设备，按 imei 判等
 */
public class BindDeviceBean implements Parcelable {

    private String imei;
    private String name;
    private String photoAddr;
    private boolean bind;

    public String getImei() {
        return imei;
    }

    public String getName() {
        return name;
    }

    public String getPhotoAddr() {
        return photoAddr;
    }

    public boolean isBind() {
        return bind;
    }

    @Override
    public boolean equals(Object o) {
        // Only imei is compared. Two beans with the same imei but different names or bind flags
        // are equal, and two null imeis are also equal.
        return o instanceof BindDeviceBean && TextUtils.equals(imei, ((BindDeviceBean) o).imei);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: a null imei hashes to 0 and equal imeis give equal hashes, so
        // hash-based sets and maps treat same-imei beans as one.
        return imei == null ? 0 : imei.hashCode();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other misreads every later field.
     */
    protected BindDeviceBean(Parcel in) {
        imei = in.readString();
        name = in.readString();
        photoAddr = in.readString();
        // The boolean travels as a single byte: 1 for true, 0 for false, and any nonzero byte
        // reads back as true.
        bind = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imei);
        dest.writeString(name);
        dest.writeString(photoAddr);
        dest.writeByte((byte) (bind ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    public static final Creator<BindDeviceBean> CREATOR = new Creator<BindDeviceBean>() {
        @Override
        public BindDeviceBean createFromParcel(Parcel in) {
            return new BindDeviceBean(in);
        }

        @Override
        public BindDeviceBean[] newArray(int size) {
            return new BindDeviceBean[size];
        }
    };
}
