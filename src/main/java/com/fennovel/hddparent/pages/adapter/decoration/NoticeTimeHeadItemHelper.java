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
     * One display string per list index.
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
            // For today, yesterday and two days ago, the title is the localized word followed
            // directly by HH:mm, with no separator. Older entries show yyyy-MM-dd HH:mm instead.
            String title1 = DateUtil.convertDateFormat("yyyy-MM-dd HH:mm:ss", "HH:mm", time);
            String title2 = items.get(i).getCreateTime();
            String title3 = DateUtil.convertDateFormat("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", title2);
            if (TextUtils.equals(title3, DateUtil.formatNow("yyyy-MM-dd"))) {

                title1 = mContext.getResources().getString(R.string.today) + title1;

            } else if (TextUtils.equals(title3, DateUtil.formatDateAfterDays("yyyy-MM-dd", -1))) {

                title1 = mContext.getResources().getString(R.string.yesterday) + title1;

            } else if (TextUtils.equals(title3, DateUtil.formatDateAfterDays("yyyy-MM-dd", -2))) {

                title1 = mContext.getResources().getString(R.string.the_day_before_yesterday) + title1;

            } else {
                title1 = DateUtil.convertDateFormat("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", title2);
            }
            this.title.put(i, title1);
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
        // SparseArray.get returns null for a missing key, which is turned into "".
        String weather = title.get(position);
        return TextUtils.isEmpty(weather) ? "" : weather;
    }



    public void setList(@NonNull List<NoticeBean> list) {
        // Cleared first so entries from a longer earlier list do not remain.
        title.clear();
        buildTitles(list);
    }

}
