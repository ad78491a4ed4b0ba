/*
 * Turns a list of notices into one display label per list position, kept in a SparseArray keyed by
 * index. setList clears the array and then calls buildTitles, which reformats each createTime and
 * adds a relative-day prefix for the last three days. getTime reads a label back by position and
 * turns a missing or empty label into an empty string.
 */
package com.fennovel.hddparent.pages.adapter.decoration;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.fennovel.hddparent.R;
import com.fennovel.hddparent.pages.entity.NoticeBean;
import com.fennovel.hddparent.tools.utils.DateUtil;

import java.util.List;

public class NoticeTimeHeadItemHelper {
    public Context mContext;

    /**
     * Holds one label per index of the list last passed to setList or buildTitles, so keys run
     * from 0 to size-1.
     */
    public SparseArray<String> title = new SparseArray<>();

    public NoticeTimeHeadItemHelper(Context context) {
        this.mContext = context;
    }


    /**
     * 构建数据源
     *
     * @param items
     */
    public final void buildTitles(@NonNull List<NoticeBean> items) {
        for (int i =0; i < items.size(); i++) {
            String time = items.get(i).getCreateTime();
            // createTime is parsed as yyyy-MM-dd HH:mm:ss. label keeps only HH:mm, and date keeps
            // only yyyy-MM-dd for the day comparisons below.
            String label = DateUtil.convertDateFormat("yyyy-MM-dd HH:mm:ss", "HH:mm", time);
            String date = DateUtil.convertDateFormat("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", time);
            // The date is compared as a string against today, one day back and two days back. A
            // notice from today gets the today string followed by HH:mm. One three or more days
            // old falls to the else branch and shows yyyy-MM-dd HH:mm with no prefix.
            if (TextUtils.equals(date, DateUtil.formatNow("yyyy-MM-dd"))) {

                label = mContext.getResources().getString(R.string.today) + label;

            } else if (TextUtils.equals(date, DateUtil.formatDateAfterDays("yyyy-MM-dd", -1))) {

                label = mContext.getResources().getString(R.string.yesterday) + label;

            } else if (TextUtils.equals(date, DateUtil.formatDateAfterDays("yyyy-MM-dd", -2))) {

                label = mContext.getResources().getString(R.string.the_day_before_yesterday) + label;

            } else {
                label = DateUtil.convertDateFormat("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", time);
            }
            this.title.put(i, label);
        }
    }


    /**
     * 根据索引获取标题名称
     *
     * @param position 索引
     * @return
     */
    public String getTime(int position) {
        if (position < 0 || position > title.size()) {
            return "";
        }
        // SparseArray.get returns null for a key that was never put, and isEmpty maps that to an
        // empty string.
        String time = title.get(position);
        return TextUtils.isEmpty(time) ? "" : time;
    }



    public void setList(@NonNull List<NoticeBean> list) {
        // Clearing first drops labels at indices past the new list's length, since buildTitles
        // only overwrites indices 0 to size-1.
        title.clear();
        buildTitles(list);
    }

}
