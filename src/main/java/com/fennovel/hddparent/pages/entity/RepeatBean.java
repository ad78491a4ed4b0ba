/*
 * Represents one selectable weekday with a mutable checked flag. It is Parcelable, so a whole
 * ArrayList can be sent to the repeat-cycle screen and returned through an activity result.
 */
package com.fennovel.hddparent.pages.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 重复周期的一天：day 为取值，name 为显示名
 */
public class RepeatBean implements Parcelable {

    private String day;
    private String name;
    /**
     * The only field with a setter; toggling it is how a day is chosen or cleared.
     */
    private boolean checked;

    public RepeatBean(String day, String name, boolean checked) {
        this.day = day;
        this.name = name;
        this.checked = checked;
    }

    public String getDay() {
        return day;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    protected RepeatBean(Parcel in) {
        day = in.readString();
        name = in.readString();
        // The flag travels as one byte: 1 for checked and 0 otherwise. Any nonzero byte reads back
        // as true. It is read last because it is written last.
        checked = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(day);
        dest.writeString(name);
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RepeatBean> CREATOR = new Creator<RepeatBean>() {
        @Override
        public RepeatBean createFromParcel(Parcel in) {
            return new RepeatBean(in);
        }

        @Override
        public RepeatBean[] newArray(int size) {
            return new RepeatBean[size];
        }
    };
}
