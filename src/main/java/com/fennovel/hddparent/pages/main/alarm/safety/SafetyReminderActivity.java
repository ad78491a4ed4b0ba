/*
 * Shows a paged, pull-to-refresh list of safety alarms for the stored device, and opens a map
 * detail screen when a row is tapped. The token and device id are read from Hawk storage in
 * initView. processLogic, the refresh listeners and onNetReload all ask the presenter for the page
 * held in page. The presenter answers through showAlarms or onLoadResult, which replace or append
 * data depending on whether page is 1. A TimeAxisHelper holds the same alarms so icon, time and
 * date can be looked up by position, so it must be updated together with the adapter.
 */
package com.fennovel.hddparent.pages.main.alarm.safety;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fennovel.common.base.BaseActivity;
import com.fennovel.common.utils.ActivityUtils;
import com.fennovel.common.widget.TitleBar;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.callback.ErrorCallback;
import com.fennovel.hddparent.callback.LoadingCallback;
import com.fennovel.hddparent.pages.adapter.ReminderListRecyclerAdapter;
import com.fennovel.hddparent.pages.adapter.decoration.TimeAxisDecoration;
import com.fennovel.hddparent.pages.adapter.decoration.TimeAxisHelper;
import com.fennovel.hddparent.pages.adapter.interfaces.IOnAlarmItemClickListener;
import com.fennovel.hddparent.pages.entity.AlarmBean;
import com.fennovel.hddparent.pages.entity.SOSBean;
import com.fennovel.hddparent.tools.utils.ViewUtil;
import com.orhanobut.hawk.Hawk;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.trello.rxlifecycle3.LifecycleTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * 安全提醒界面
 */
public class SafetyReminderActivity extends
        BaseActivity<SafetyReminderPresenter> implements ISafetyReminderView, IOnAlarmItemClickListener, TimeAxisDecoration.IOnGroupTitleCallback {

    @BindView(R.id.rv_safety_reminder_list)
    public RecyclerView rvSafetyReminderList;

    @BindView(R.id.srl_safety_reminder_load)
    public SmartRefreshLayout srlSafetyReminderLoad;

    /**
     * Read once from Hawk in initView and sent unchanged with every query.
     */
    public String token;
    public String imei;
    /**
     * Current 1-based page. It is raised before a load-more request and reset to 1 on refresh, so
     * it always names the page whose result is awaited.
     */
    public int page = 1;
    /**
     * Running list of every loaded alarm, kept as a separate list object from the one handed to
     * the adapter, so appending pages never alters that list.
     */
    public List<AlarmBean> alarmList;
    /**
     * Row icons for "in", "out" and every other type, decoded once in initView and returned by
     * getBitmap for each row.
     */
    public Bitmap in;
    public Bitmap out;
    public Bitmap warningIcon;

    /**
     * Answers getBitmap, getTime and getDate by position, so its list must match the rows the
     * adapter shows or icons and dates land on the wrong alarm.
     */
    public TimeAxisHelper helper;
    public ReminderListRecyclerAdapter adapter;

    @Override
    public int getRootLayoutResID() {
        return R.layout.activity_safety_reminder;
    }

    @Override
    public SafetyReminderPresenter createPresenter() {
        return new SafetyReminderPresenter();
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        titleBar.setTitleText(R.string.activity_safety_reminder_title);
    }

    @Override
    public boolean isBarDarkFont() {
        return true;
    }

    @Override
    public boolean isShowSuccess() {
        return false;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        token = Hawk.get("token");
        imei = Hawk.get("imei");

        srlSafetyReminderLoad.setRefreshHeader(new ClassicsHeader(this));
        srlSafetyReminderLoad.setRefreshFooter(new ClassicsFooter(this));
        // The activity serves as the click listener and, through its getBitmap, getTime and
        // getDate overrides, as the source of each row's icon, time and date.
        adapter = new ReminderListRecyclerAdapter(this);
        adapter.setOnAlarmItemClickListener(this);
        helper = new TimeAxisHelper(this);
        TimeAxisDecoration decoration = new TimeAxisDecoration(this);
        decoration.setTitleCallback(this);
        rvSafetyReminderList.setLayoutManager(new LinearLayoutManager(this));
        rvSafetyReminderList.addItemDecoration(decoration);
        rvSafetyReminderList.setAdapter(adapter);

        in = ViewUtil.decodeScaledBitmap(getResources(), R.drawable.icon_safety_in, 30, 30);
        out = ViewUtil.decodeScaledBitmap(getResources(), R.drawable.icon_safety_out, 30, 30);
        warningIcon = ViewUtil.decodeScaledBitmap(getResources(), R.drawable.icon_alarm_warning, 30, 30);
    }

    @Override
    public void setListener() {
        srlSafetyReminderLoad.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // 加载下一页
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the request so showAlarms and onLoadResult see the page being
                // loaded; onLoadResult steps it back when no more data exists.
                page++;
                mPresenter.queryAlarms(token, imei, page);
            }

            // 从第一页重新加载
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Restarting at page 1 makes showAlarms replace the list instead of appending to
                // it.
                page = 1;
                mPresenter.queryAlarms(token, imei, page);
            }
        });
    }

    @Override
    public void processLogic(Bundle savedInstanceState) {
        // The loading layout stays until showAlarms or onLoadResult replaces it.
        showLayout(LoadingCallback.class);

        mPresenter.queryAlarms(token, imei, page);
    }

    @Override
    public void onNetReload(View v) {
        super.onNetReload(v);
        showLayout(LoadingCallback.class);

        // Retries whatever page last failed, e.g. page 3 after a failed load-more.
        mPresenter.queryAlarms(token, imei, page);
    }

    @Override
    public <T> LifecycleTransformer<T> bindLifecycle() {
        return bindToLifecycle();
    }

    @Override
    public void showAlarms(List<AlarmBean> dataList) {
        showSuccess();

        if (page == 1) {
            helper.setList(dataList);
            // Copied, so later addAll calls grow this list and not dataList.
            alarmList = new ArrayList<>(dataList);

            adapter.setList(dataList);
            srlSafetyReminderLoad.finishRefresh();
        } else {
            alarmList.addAll(dataList);
            helper.setList(alarmList);

            // Index of the row that was last before appending: with 15 rows it is 14. It is
            // notified as changed after addData, so it is rebound with the new rows present.
            int i = adapter.getItemCount() - 1;
            adapter.addData(dataList);
            adapter.notifyItemChanged(i);
            srlSafetyReminderLoad.finishLoadMore();
        }
    }

    @Override
    public Bitmap getBitmap(int position) {
        String type = helper.getType(position);
        // Any type other than "out" or "in" gets the warning icon.
        switch (type) {
            case "out":
                return out;
            case "in":
                return in;
            default:
                return warningIcon;
        }
    }

    @Override
    public String getTime(int position) {
        return helper.getTime(position);
    }

    @Override
    public String getDate(int position) {
        return helper.getDate(position);
    }

    @Override
    public void onLoadResult(int result, String msg) {
        // Code 400 counts as "no data", not as an error. On page 1 the list, adapter and helper
        // are emptied and the empty view shown. On later pages page steps back, so the next
        // load-more asks for the same page, and the footer reports no more data.
        if (result == 400) {
            if (page == 1) {
                alarmList = new ArrayList<>();
                adapter.setList(null);
                adapter.setEmptyView(R.layout.view_safety_reminder_list_adapter_empty);
                helper.setList(new ArrayList<>());
                srlSafetyReminderLoad.finishRefresh();
            } else {
                page--;
                srlSafetyReminderLoad.finishLoadMoreWithNoMoreData();
            }

            showSuccess();
            return;
        }

        // Any other failure stops whichever indicator is running and swaps in the error layout,
        // whose reload leads to onNetReload.
        if (page == 1) {
            srlSafetyReminderLoad.finishRefresh();
        } else {
            srlSafetyReminderLoad.finishLoadMore();
        }

        showLayout(ErrorCallback.class);
    }

    @Override
    public void onAlarmItemClick(int position, AlarmBean alarmBean) {
        // getBd must be non-null here. The extra key below must equal the one SosActivity reads,
        // or the detail screen shows nothing.
        SOSBean sosBean = new SOSBean();
        sosBean.setLat(alarmBean.getBd().getLatitude());
        sosBean.setLng(alarmBean.getBd().getLongitude());
        sosBean.setPushTime(alarmBean.getPushTime());
        sosBean.setAddress(alarmBean.getAddress());
        Intent intent = new Intent(this, SosActivity.class);
        intent.putExtra("com.zhonghuahe.moonparent.sos", sosBean);
        ActivityUtils.startActivity(intent);

    }

}
