/*
 * Turns a list of temperature records into one section title per position. setList rebuilds every
 * title from each record's createTime, and getGroupTitle reads a title back by index. A record
 * dated today, yesterday or the day before gets the localized word. Any other record keeps its
 * yyyy-MM-dd date.
 */
package com.fennovel.hddparent.pages.adapter.decoration;

import android.content.Context;
import android.text.TextUtils;

import com.fennovel.hddparent.R;
import com.fennovel.hddparent.pages.entity.TemperatureBean;
import com.fennovel.hddparent.tools.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 体温记录按日期分组：今天 / 昨天 / 前天，更早的显示 yyyy-MM-dd
 */
public class TemperatureStickySectionHelper {

    private final Context mContext;
    private final List<String> titles = new ArrayList<>();

    public TemperatureStickySectionHelper(Context context) {
        this.mContext = context;
    }

    public void setList(List<TemperatureBean> list) {
        titles.clear();
        for (TemperatureBean bean : list) {
            // Only the date part is kept, so records on the same day compare equal against the
            // formatted today and offset dates below.
            String date = DateUtil.convertDateFormat("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", bean.getCreateTime());
            if (TextUtils.equals(date, DateUtil.formatNow("yyyy-MM-dd"))) {
                date = mContext.getString(R.string.today);
            } else if (TextUtils.equals(date, DateUtil.formatDateAfterDays("yyyy-MM-dd", -1))) {
                date = mContext.getString(R.string.yesterday);
            } else if (TextUtils.equals(date, DateUtil.formatDateAfterDays("yyyy-MM-dd", -2))) {
                date = mContext.getString(R.string.the_day_before_yesterday);
            }
            // A null conversion result is stored as empty text, so the list still holds exactly
            // one entry per record and the indexes stay aligned.
            titles.add(date == null ? "" : date);
        }
    }

    public String getGroupTitle(int position) {
        // Returns empty text for positions out of range.
        return position < 0 || position >= titles.size() ? "" : titles.get(position);
    }
}
