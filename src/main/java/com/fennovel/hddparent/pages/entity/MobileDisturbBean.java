/*
 * Holds a device's class-time stealth settings: an on/off state, a usage status, the weekdays that
 * may be chosen and the list of time slots. Only the two nested types can be written to a Parcel,
 * so slots and weekdays can travel between screens as Intent extras while the outer holder cannot.
 */
package com.fennovel.hddparent.pages.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 上课隐身（免打扰）设置：stealthState "1" 为开启，usageStatus "arrears" 为欠费
 */
public class MobileDisturbBean {

    private String stealthState;
    private String usageStatus;
    /**
     * Weekdays the user may pick from; the edit screen turns each one into a RepeatBean.
     */
    private List<DayListBean> dayList;
    /**
     * Existing time slots, one entry per configured range.
     */
    private List<ListBean> list;

    public String getStealthState() {
        return stealthState;
    }

    public String getUsageStatus() {
        return usageStatus;
    }

    public List<DayListBean> getDayList() {
        return dayList;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * 时间段：time "HH:mm-HH:mm"，days 重复的星期（逗号分隔），indexs 时间段编号
     */
    public static class ListBean implements Parcelable {

        private String time;
        private String days;
        private String indexs;

        public String getTime() {
            return time;
        }

        public String getDays() {
            return days;
        }

        public String getIndexs() {
            return indexs;
        }

        /**
         * Reads the three strings in the same order writeToParcel writes them. Changing the order
         * on one side only would swap field values after a round trip.
         */
        protected ListBean(Parcel in) {
            time = in.readString();
            days = in.readString();
            indexs = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(time);
            dest.writeString(days);
            dest.writeString(indexs);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Required by the Parcelable contract; getParcelableExtra uses it to rebuild a slot from
         * the Parcel.
         */
        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel in) {
                return new ListBean(in);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };
    }

    /**
     * 可选的星期，day "1".."7"
     */
    public static class DayListBean implements Parcelable {

        private String day;

        public String getDay() {
            return day;
        }

        /**
         * Reads the single day string that writeToParcel writes.
         */
        protected DayListBean(Parcel in) {
            day = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(day);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<DayListBean> CREATOR = new Creator<DayListBean>() {
            @Override
            public DayListBean createFromParcel(Parcel in) {
                return new DayListBean(in);
            }

            @Override
            public DayListBean[] newArray(int size) {
                return new DayListBean[size];
            }
        };
    }
}
