/*
 * Alarm tab that lists four message categories and their unread counts. Each time the tab becomes
 * visible, and on pull-to-refresh, it asks AlarmPresenter for the home page. The presenter answers
 * through onUnreadLoaded or onUnreadFailed. A loaded list is fitted into the default categories,
 * with any attendance entries appended. The unread total is stored in Information and announced
 * through AdminObservable. The requesting flag keeps pull-to-refresh from starting a second
 * request while one is pending, and tapping a row opens the screen for its type.
 */
package com.fennovel.hddparent.pages.main.alarm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.fennovel.common.base.BaseFragment;
import com.fennovel.common.enums.TopBarType;
import com.fennovel.common.utils.ActivityUtils;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.pages.adapter.MessageListRecyclerAdapter;
import com.fennovel.hddparent.pages.adapter.interfaces.IOnMessageListItemClickListener;
import com.fennovel.hddparent.pages.entity.MessageBean;
import com.fennovel.hddparent.pages.main.alarm.device.DeviceReminderActivity;
import com.fennovel.hddparent.pages.main.alarm.notice.HomeworkActivity;
import com.fennovel.hddparent.pages.main.alarm.notice.NoticeActivity;
import com.fennovel.hddparent.pages.main.alarm.safety.SafetyReminderActivity;
import com.fennovel.hddparent.pages.main.mine.school.EnteringOrLeavingSchoolAlarmActivity;
import com.fennovel.hddparent.tools.Information;
import com.fennovel.hddparent.tools.observer.admin.AdminObservable;
import com.fennovel.hddparent.tools.utils.ToastUtil;
import com.kingja.loadsir.core.LoadSir;
import com.orhanobut.hawk.Hawk;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.trello.rxlifecycle3.LifecycleTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * 告警
 */
public class AlarmFragment extends BaseFragment<AlarmPresenter> implements IAlarmView, IOnMessageListItemClickListener {

    @BindView(R.id.tv_alarm_unread_tips)
    public AppCompatTextView tvAlarmUnreadTips;

    @BindView(R.id.srl_alarm_load)
    public SmartRefreshLayout srlAlarmLoad;

    @BindView(R.id.rv_alarm_list)
    public RecyclerView rvAlarmList;

    /**
     * Set in onAttach, which runs before initView uses it for the header and layout manager.
     */
    public Context mContext;
    public MessageListRecyclerAdapter messageAdapter;
    /**
     * Set when a load starts. Cleared by either result, or when the tab is hidden.
     */
    public boolean requesting = false;
    /**
     * token is read once in initView. imei is read again each time the tab becomes visible.
     */
    public String imei, token;

    /**
     * Fixed order of the list. It also decides which server types are kept when merging.
     */
    public List<MessageBean> defaultMessages = new ArrayList<MessageBean>() {{
        add(new MessageBean("noticeAlarm", "班级通知"));
        add(new MessageBean("homeworkAlarm", "家庭作业"));
        add(new MessageBean("safeAlarm", "安全提醒"));
        add(new MessageBean("deviceAlarm", "设备消息"));
    }};

    @Override
    public int getRootLayoutResID() {
        return R.layout.fragment_alarm;
    }

    @Override
    public <T> LifecycleTransformer<T> bindLifecycle() {
        return bindToLifecycle();
    }

    @Override
    public void onFragmentInvisible() {
        super.onFragmentInvisible();
        // A request still pending when the tab is hidden does not block the next refresh.
        requesting = false;
    }

    @Override
    public TopBarType getTopBarType() {
        return TopBarType.None;
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        // Reading imei again picks up a device change made while the tab was hidden.
        imei = Hawk.get("imei");
        requesting = true;
        tvAlarmUnreadTips.setText(R.string.fragment_alarm_unread_request);
        // This load does not check requesting, so it can overlap one already pending.
        mPresenter.loadAlarmHomePage(token, imei);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        token = Hawk.get("token");
        imei = Hawk.get("imei");

        srlAlarmLoad.setRefreshHeader(new ClassicsHeader(mContext));
        // Only pull-down refresh is used. There is no paging.
        srlAlarmLoad.setEnableLoadMore(false);

        messageAdapter = new MessageListRecyclerAdapter();
        messageAdapter.setOnMessageListItemClickListener(this);

        rvAlarmList.setLayoutManager(new LinearLayoutManager(mContext));
        rvAlarmList.setAdapter(messageAdapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onContentViewInitCompleted(View contentView) {
        if (mBaseLoadService == null) {
            // Registered once. LoadSir wraps the refresh layout, and onNetReload is its retry
            // action.
            mBaseLoadService = LoadSir.getDefault().register(findView(contentView, R.id.srl_alarm_load), this::onNetReload);
        }
    }

    @Override
    public void processLogic(Bundle savedInstanceState) {
        // Shows the categories with no counts before any response arrives.
        messageAdapter.setList(defaultMessages);
    }

    @Override
    public void setListener() {
        srlAlarmLoad.setOnRefreshListener((RefreshLayout refreshLayout) -> {
            // Pulls made while a request is pending are ignored.
            if (!requesting) {
                requesting = true;
                tvAlarmUnreadTips.setText(R.string.fragment_alarm_unread_request);
                mPresenter.loadAlarmHomePage(token, imei);
            }
        });
    }

    @Override
    public void onUnreadFailed(int errorCode, String msg) {
        requesting = false;
        // Hides the LoadSir page in both error branches.
        showSuccess();
        // Code 400 resets to the default rows with no tip. Other codes show the message in the tip
        // and as a toast.
        if (errorCode == 400) {
            tvAlarmUnreadTips.setText("");
            messageAdapter.setList(defaultMessages);
            srlAlarmLoad.finishRefresh();
        } else {
            tvAlarmUnreadTips.setText(msg);
            srlAlarmLoad.finishRefresh();
            ToastUtil.showShort(msg);
        }
    }

    @Override
    public void onUnreadLoaded(List<MessageBean> messageList) {
        requesting = false;
        // 收起 LoadSir 注册时默认显示的加载页
        showSuccess();

        // Adds up every returned entry's count. For example, 2, 0 and 3 give 5.
        int unreadCount = 0;
        for (MessageBean message : messageList) {
            unreadCount += message.getUnreadNum();
        }

        // Stores the total in Information and tells AdminObservable observers to refresh.
        Information.getInfo().setUnreadCount(unreadCount);
        AdminObservable.get().notifyRefresh();

        // The tip is blank at zero. Otherwise it uses the format string with the total.
        tvAlarmUnreadTips.setText(unreadCount == 0 ? "" : getString(R.string.fragment_alarm_unread_tips, unreadCount));

        // Keep only the default categories, filled with the server's data for each type
        List<MessageBean> mergeMessages = Stream.of(defaultMessages)
                .flatMap(category -> Stream.of(messageList)
                        .filter(message -> category.getType().equals(message.getType()))
                        .map(message -> new MessageBean(message.getType(), message.getTitle(), message.getContent(), message.getUnreadNum(), message.getCreateTime())))
                .collect(Collectors.toList());
        // 学校开通了进出校提醒时服务器多给这一类，排在后面
        for (MessageBean message : messageList) if ("attendanceAlarm".equals(message.getType())) mergeMessages.add(message);

        // Categories the server did not return are dropped from the list at this point.
        messageAdapter.setList(mergeMessages);
        srlAlarmLoad.finishRefresh();
    }

    @Override
    public AlarmPresenter createPresenter() {
        return new AlarmPresenter();
    }

    @Override
    public void onMessageListItemClick(int position, MessageBean message) {
        String messageType = message.getType();
        // The badge is cleared on screen only. No request is made here.
        message.setUnreadNum(0);
        messageAdapter.notifyItemChanged(position);

        // A type not listed below opens nothing.
        switch (messageType) {
            case "noticeAlarm": {
                startActivity(new Intent(mContext, NoticeActivity.class));
                break;
            }
            case "homeworkAlarm": {
                startActivity(new Intent(mContext, HomeworkActivity.class));
                break;
            }
            case "safeAlarm": {
                ActivityUtils.startActivity(SafetyReminderActivity.class);
                break;
            }
            case "deviceAlarm": {
                ActivityUtils.startActivity(DeviceReminderActivity.class);
                break;
            }
            case "attendanceAlarm": {
                ActivityUtils.startActivity(EnteringOrLeavingSchoolAlarmActivity.class);
                break;
            }
        }
    }
}
