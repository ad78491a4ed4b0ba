/*
 * Screen that lists the alarm types for the current device and lets the user switch each one on or
 * off. The token and IMEI come from Hawk storage in initView, and processLogic uses them to load
 * the settings through the presenter. Each toggle in the list reaches updateAlarmStatus through
 * the adapter's click listener. The presenter's reply then goes to updateItemStatus on success or
 * showUpdateError on failure, with the row position passed through unchanged.
 */
package com.fennovel.hddparent.pages.main.mine.alarm;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fennovel.common.base.BaseActivity;
import com.fennovel.common.widget.TitleBar;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.callback.ErrorCallback;
import com.fennovel.hddparent.callback.LoadingCallback;
import com.fennovel.hddparent.pages.adapter.AlarmMessageSettingRecyclerAdapter;
import com.fennovel.hddparent.pages.adapter.interfaces.IOnAlarmMessageSettingItemClickListener;
import com.fennovel.hddparent.pages.entity.AlarmSettingBean;
import com.fennovel.hddparent.tools.utils.ToastUtil;
import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle3.LifecycleTransformer;

import java.util.List;

public class AlarmMessageSettingActivity extends BaseActivity<AlarmMessageSettingPresenter> implements IAlarmMessageSettingView,IOnAlarmMessageSettingItemClickListener {
    @BindView(R.id.rv_alarm_message_setting_list) public RecyclerView rvAlarmMessageSettingList;
    public AlarmMessageSettingRecyclerAdapter adapter;
    public String token;
    public String imei;

    @Override
    public void processLogic(Bundle savedInstanceState) {
        showLayout(LoadingCallback.class);
        // Uses the token, IMEI and adapter set in initView, so initView has to run first.
        mPresenter.loadAlarmSettings(token, imei);
    }

    @Override
    public boolean isShowSuccess() {
        return false;
    }

    @Override
    public void showAlarmSettings(List<AlarmSettingBean> beans) {
        showSuccess();
        // Installing the list, then removing any empty view left by an earlier 400, means a
        // successful reload after an empty result shows rows and no placeholder.
        adapter.setList(beans);
        if (adapter.hasEmptyView()) {
            adapter.removeEmptyView();
        }
    }

    @Override
    public void showQueryError(int code, String msg) {
        // 400 is treated as an empty result
        if (code == 400) {
            // The placeholder goes inside the list, not the page-level empty layout, so the page
            // itself stays on success.
            adapter.setEmptyView(R.layout.view_empty_callback);
            showSuccess();
        } else {
            showLayout(ErrorCallback.class);
        }
        // Unlike the select-device screen, the server message is shown for both outcomes,
        // including the 400 case.
        ToastUtil.showShort(msg);
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        titleBar.setTitleText(getResources().getString(R.string.activity_alarm_message_setting_title));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        token = Hawk.get("token");
        imei = Hawk.get("imei");

        adapter = new AlarmMessageSettingRecyclerAdapter();
        adapter.setOnAlarmMessageSettingItemClickListener(this);
        rvAlarmMessageSettingList.setLayoutManager(new LinearLayoutManager(this));
        rvAlarmMessageSettingList.setAdapter(adapter);
    }

    @Override
    public void onNetReload(View v) {
        super.onNetReload(v);
        showLayout(LoadingCallback.class);
        mPresenter.loadAlarmSettings(token, imei);
    }

    @Override
    public void setListener() {
    }

    @Override
    public boolean isBarDarkFont() {
        return true;
    }

    @Override
    public AlarmMessageSettingPresenter createPresenter() {
        return new AlarmMessageSettingPresenter();
    }

    @Override
    public int getRootLayoutResID() {
        return R.layout.activity_alarm_message;
    }

    @Override
    public <T> LifecycleTransformer<T> bindLifecycle() {
        return bindToLifecycle();
    }

    @Override
    public void updateAlarmStatus(int position, String alarmType, boolean alarmStatus) {
        // The position is passed along to the presenter, so the reply can update the same row.
        mPresenter.updateAlarmStatus(token, imei, position, alarmType, alarmStatus);
    }

    @Override
    public void showUpdateError(int code, String msg, int position) {
        // The row is rebound from its bean, which was not changed, so the row is redrawn from the
        // last confirmed status.
        adapter.notifyItemChanged(position);
        ToastUtil.showShort(getResources().getString(R.string.activity_alarm_message_setting_setting_failed));
    }

    @Override
    public void updateItemStatus(int position, boolean alarmStatus) {
        // The bean is checked for null so that a position no longer held by the adapter only skips
        // the row update. The success toast is still shown.
        AlarmSettingBean bean = adapter.getItem(position);
        if (bean != null) {
            // The bean holds the status as an int, for example true becomes 1. This matches the
            // value sent by the presenter.
            bean.setAlarmStatus(alarmStatus == true ? 1 : 0);
            adapter.notifyItemChanged(position);
        }
        ToastUtil.showShort(getResources().getString(R.string.activity_alarm_message_setting_setting_success));
    }
}
