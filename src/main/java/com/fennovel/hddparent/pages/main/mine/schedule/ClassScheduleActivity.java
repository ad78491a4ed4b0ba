/*
 * Read-only list of class periods. initView reads token and imei from Hawk and attaches the
 * adapter, then processLogic shows the loading layout and asks the presenter to load. The
 * presenter answers through showClassSchedule or showError. Error code 400 is folded into the
 * empty-list path rather than the error page. onNetReload repeats the same load for the retry
 * button.
 */
package com.fennovel.hddparent.pages.main.mine.schedule;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fennovel.common.base.BaseActivity;
import com.fennovel.common.widget.TitleBar;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.callback.ErrorCallback;
import com.fennovel.hddparent.callback.LoadingCallback;
import com.fennovel.hddparent.pages.entity.ClassScheduleBean;
import com.fennovel.hddparent.tools.utils.DateUtil;
import com.fennovel.hddparent.tools.utils.ToastUtil;
import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle3.LifecycleTransformer;

import java.util.List;

/**
 * 课程表（只读）：每节课显示 星期、节次、课程名 与 上下课时间
 */
public class ClassScheduleActivity extends BaseActivity<ClassSchedulePresenter> implements IClassScheduleView {

    /**
     * The view id and layout are shared with the alarm message page; only the list is used here.
     */
    @BindView(R.id.rv_alarm_message_setting_list)
    public RecyclerView rvClassScheduleList;

    /**
     * Both values are filled in initView and passed unchanged on every load and reload.
     */
    public String token;
    public String imei;

    /**
     * Uses the platform two-line item: text1 holds day, period and course, and text2 holds the
     * time range.
     */
    public BaseQuickAdapter<ClassScheduleBean, BaseViewHolder> adapter =
            new BaseQuickAdapter<ClassScheduleBean, BaseViewHolder>(android.R.layout.simple_list_item_2) {
                @Override
                protected void convert(BaseViewHolder holder, ClassScheduleBean item) {
                    String day;
                    try {
                        // A numeric day picks a name modulo 7, so "3" gives index 3 and "7" gives
                        // index 0, the same as "0".
                        day = DateUtil.weekNamesZhou[Integer.parseInt(item.getDay()) % 7];
                    } catch (NumberFormatException e) {
                        // A non-numeric day is shown as the raw text instead of failing the row.
                        day = item.getDay();
                    }
                    holder.setText(android.R.id.text1, day + " 第" + item.getIndex() + "节  " + item.getCourseName());
                    holder.setText(android.R.id.text2, item.getStartTime() + "-" + item.getEndTime());
                }
            };

    @Override
    public int getRootLayoutResID() {
        return R.layout.activity_alarm_message;
    }

    @Override
    public ClassSchedulePresenter createPresenter() {
        return new ClassSchedulePresenter();
    }

    @Override
    public boolean isBarDarkFont() {
        return true;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        titleBar.setTitleText(R.string.home_class_schedule_title);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        token = Hawk.get("token");
        imei = Hawk.get("imei");
        rvClassScheduleList.setLayoutManager(new LinearLayoutManager(this));
        rvClassScheduleList.setAdapter(adapter);
    }

    @Override
    public void setListener() {
    }

    @Override
    public void processLogic(Bundle savedInstanceState) {
        // The loading layout goes up first so it is visible while the request runs; showSuccess or
        // the error layout replaces it.
        showLayout(LoadingCallback.class);
        mPresenter.loadClassSchedule(token, imei);
    }

    @Override
    public void onNetReload(View v) {
        super.onNetReload(v);
        showLayout(LoadingCallback.class);
        mPresenter.loadClassSchedule(token, imei);
    }

    @Override
    public void showClassSchedule(List<ClassScheduleBean> schedules) {
        // A null list from the code-400 path also reaches here and takes the empty-view branch
        // below.
        adapter.setList(schedules);
        if (schedules == null || schedules.isEmpty()) {
            adapter.setEmptyView(R.layout.view_empty_callback);
        }
        // showSuccess runs even when the list is empty, so the empty view is shown inside the list
        // rather than as an error page.
        showSuccess();
    }

    @Override
    public void showError(int code, String msg) {
        // 400 表示没有数据
        if (code == 400) {
            // Reuses the normal display path with no data, so the user sees the empty view instead
            // of the retry page.
            showClassSchedule(null);
            return;
        }
        ToastUtil.showShort(msg);
        showLayout(ErrorCallback.class);
    }

    @Override
    public <T> LifecycleTransformer<T> bindLifecycle() {
        // The presenter composes this into its request so the callback is dropped once the page's
        // lifecycle ends.
        return bindToLifecycle();
    }
}
