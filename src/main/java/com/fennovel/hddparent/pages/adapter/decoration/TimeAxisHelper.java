/*
 * Converts a list of alarms into TimeAxisBean entries keyed by list index, for use as date, time
 * and type lookups by adapter position. setList clears the array and calls buildItems. The getters
 * check the position against the entry count and return an empty string for out-of-range or empty
 * values. The title stored for each entry is the date or a relative-day name, so entries from the
 * same day share it.
 */
package com.fennovel.hddparent.pages.adapter.decoration;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.fennovel.hddparent.R;
import com.fennovel.hddparent.pages.entity.AlarmBean;
import com.fennovel.hddparent.pages.entity.TimeAxisBean;
import com.fennovel.hddparent.tools.utils.DateUtil;

import java.util.List;

/**
 * 保存时间的容器
 */
public class TimeAxisHelper {
    public Context mContext;
    /**
     * Keys run from 0 to size-1 after setList, which the range checks in the getters rely on.
     */
    public SparseArray<TimeAxisBean> items = new SparseArray<>();

    public TimeAxisHelper(Context context) {
        this.mContext = context;
    }


    /**
     * 构建数据源
     *
     * @param items
     */
    public final void buildItems(@NonNull List<AlarmBean> items) {
        for (int i = 0; i < items.size(); i++) {
            // pushTime is parsed as yyyy-MM-dd HH:mm:ss. title becomes the date (the group key)
            // and time becomes HH:mm.
            String pushTime = items.get(i).getPushTime();
            String title = DateUtil.convertDateFormat("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", pushTime);
            String time = DateUtil.convertDateFormat("yyyy-MM-dd HH:mm:ss", "HH:mm", pushTime);
            // Today, yesterday and the day before are replaced by resource strings, and older days
            // keep yyyy-MM-dd. This title is what getDate returns, so same-day items compare equal
            // as a group key.
            if (TextUtils.equals(title, DateUtil.formatNow("yyyy-MM-dd"))) {

                title = mContext.getResources().getString(R.string.today);

            } else if (TextUtils.equals(title, DateUtil.formatDateAfterDays("yyyy-MM-dd", -1))) {

                title = mContext.getResources().getString(R.string.yesterday);

            } else if (TextUtils.equals(title, DateUtil.formatDateAfterDays("yyyy-MM-dd", -2))) {

                title = mContext.getResources().getString(R.string.the_day_before_yesterday);

            }
            // The alarm type is stored unchanged and is read back through getType.
            this.items.put(i, new TimeAxisBean(title, time, items.get(i).getAlarmType()));
        }
    }


    /**
     * 根据索引获取时间
     *
     * @param position 索引
     * @return
     */
    public String getTime(int position) {
        if (position < 0 || position >= items.size()) {
            return "";
        }
        String time = items.get(position).getTime();

        return TextUtils.isEmpty(time) ? "" : time;
    }

    /**
     * 根据索引获取类型
     *
     * @param position 索引
     * @return
     */
    public String getType(int position) {
        if (position < 0 || position >= items.size()) {
            return "";
        }
        String type = items.get(position).getType();

        return TextUtils.isEmpty(type) ? "" : type;
    }



    public void setList(@NonNull List<AlarmBean> list) {
        // Clearing first removes entries at indices past the new list's length, which buildItems
        // would not overwrite.
        items.clear();
        buildItems(list);
    }


    /**
     * 获取年月日
     * @param position
     * @return
     */
    public String getDate(int position) {
        if (position < 0 || position >= items.size()) {
            return "";
        }
        String title = items.get(position).getTitle();
        return TextUtils.isEmpty(title) ? "" : title;
    }
}
