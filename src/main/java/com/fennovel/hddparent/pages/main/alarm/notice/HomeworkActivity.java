/*
 * Shows homework as a notice list. It sets the inherited type to homework and supplies its own
 * title and item click handling.
 */
package com.fennovel.hddparent.pages.main.alarm.notice;

import android.content.Intent;

import com.fennovel.common.widget.TitleBar;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.pages.entity.NoticeBean;
import com.fennovel.hddparent.pages.main.alarm.notice.detail.NoticeDetailActivity;

/**
 * Description:家庭作业列表界面（与通知列表相同，类型为 homework）
 */
public class HomeworkActivity extends NoticeActivity {

    {
        // The instance initializer runs during construction, before any lifecycle method, so type
        // is set before the parent screen can use it.
        type = "homework";
    }

    @Override
    public void initTitleBar(TitleBar title) {
        title.setTitleText(R.string.activity_homework_title);
    }

    @Override
    public void onItemClick(int position, NoticeBean data) {
        // 不带 isHomework 时详情页按作业显示
        Intent intent = new Intent(this, NoticeDetailActivity.class);
        intent.putExtra("com.zhonghuahe.moonparent.noticeBean", data);
        startActivity(intent);
    }
}
