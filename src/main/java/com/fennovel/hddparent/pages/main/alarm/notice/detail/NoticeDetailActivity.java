/*
 * Shows one notice or homework item passed in through the launching Intent, without fetching any
 * data. initTitleBar reads the isHomework flag and the NoticeBean extra and picks the title.
 * fillViews, run from processLogic, reads that stored NoticeBean to fill the title, publisher,
 * time, content, receiving class and image grid. The presenter is created but the shown code never
 * calls it.
 */
package com.fennovel.hddparent.pages.main.alarm.notice.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.fennovel.common.base.BaseActivity;
import com.fennovel.common.widget.TitleBar;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.pages.entity.NoticeBean;
import com.fennovel.hddparent.view.ImageListLayout;

import java.util.Arrays;
import java.util.List;

public class NoticeDetailActivity extends BaseActivity<NoticeDetailPresenter> implements INoticeDetailView {

    @BindView(R.id.tv_notice_detail_title)
    public AppCompatTextView      tvNoticeDetailTitle;
    @BindView(R.id.tv_notice_detail_publisher)
    public AppCompatTextView      tvNoticeDetailPublisher;
    @BindView(R.id.tv_notice_detail_teach)
    public AppCompatTextView      tvNoticeDetailTeach;
    @BindView(R.id.tv_notice_detail_time)
    public AppCompatTextView      tvNoticeDetailTime;
    @BindView(R.id.tv_notice_detail_content)
    public AppCompatTextView      tvNoticeDetailContent;
    @BindView(R.id.ill_notice_detail_list)
    public ImageListLayout illNoticeList;
    @BindView(R.id.tv_notice_detail_class)
    public AppCompatTextView tvNoticeDetailClass;


    public boolean    isHomework;
    public NoticeBean notice;

    @Override
    public int getRootLayoutResID() {
        return R.layout.activity_notice_detail;
    }

    @Override
    public boolean isBarDarkFont() {
        return true;
    }

    @Override
    public int getStatusBarColor() {
        return R.color.white;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        Intent intent = getIntent();
        // Defaults to true when the extra is absent, so a caller that omits it gets the homework
        // layout. NoticeActivity passes false.
        isHomework = intent.getBooleanExtra("com.zhonghuahe.moonparent.isHomework", true);

        // fillViews reads this field without a null check, so the launching Intent must carry a
        // NoticeBean under this key.
        notice = intent.getParcelableExtra("com.zhonghuahe.moonparent.noticeBean");
        titleBar.setBackgroundResource(R.color.white);
        // 设置标题栏内容
        if (isHomework) {
            titleBar.setTitleText(R.string.activity_homework_detail_title);
        } else {
            titleBar.setTitleText(R.string.activity_notice_detail_title);
        }
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        // Lets long content scroll inside the text view itself.
        tvNoticeDetailContent.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    public void onNetReload(View v) {
        super.onNetReload(v);
    }

    @Override
    public void processLogic(Bundle savedInstanceState) {
        fillViews();
    }

    @Override
    public void setListener() {
    }

    @Override
    public NoticeDetailPresenter createPresenter() {
        return new NoticeDetailPresenter();
    }

    public final void fillViews() {

        // 标题
        String title = notice.getTitle();
        tvNoticeDetailTitle.setText(title);

        // 作业检查项
        String courseName = notice.getCourseName();
        // 发布者或老师
        String teacherName = notice.getTeacherName();

        // Homework shows the course in its own view and the teacher alone. A notice hides that
        // view and joins both names into the publisher line, e.g. teacherName "T" and courseName
        // "C" give "T（C）" with full-width brackets.
        if (isHomework) {
            if (tvNoticeDetailTeach.getVisibility() == View.GONE) {
                tvNoticeDetailTeach.setVisibility(View.VISIBLE);
            }
            tvNoticeDetailTeach.setText(courseName);
            tvNoticeDetailPublisher.setText(teacherName);
        } else {
            if (tvNoticeDetailTeach.getVisibility() == View.VISIBLE) {
                tvNoticeDetailTeach.setVisibility(View.GONE);
            }
            tvNoticeDetailPublisher.setText(String.format("%s（%s）", teacherName, courseName));
        }

        // 发布时间
        String createTime = notice.getCreateTime();
        tvNoticeDetailTime.setText(createTime);

        // 详情内容
        String content = notice.getContent();
        tvNoticeDetailContent.setText(content);

        // 接收班级
        String className = notice.getClassName();
        // The class name is substituted into the adapter_notice_receive string resource.
        tvNoticeDetailClass.setText(getString(R.string.adapter_notice_receive, className));

        // 图片
        if (!TextUtils.isEmpty(notice.getPhotoAddr())) {
            // photoAddr holds comma-separated image URLs, so "a.jpg,b.jpg" yields two entries in
            // the grid.
            List<String> imageList = Arrays.asList(notice.getPhotoAddr().split(","));
            if (imageList.size() > 0) {
                if (illNoticeList.getVisibility() == View.GONE) {
                    illNoticeList.setVisibility(View.VISIBLE);
                }
                illNoticeList.setImageUrls(imageList);
            } else {
                if (illNoticeList.getVisibility() == View.VISIBLE) {
                    illNoticeList.setVisibility(View.GONE);
                }
            }
        }
    }
}
