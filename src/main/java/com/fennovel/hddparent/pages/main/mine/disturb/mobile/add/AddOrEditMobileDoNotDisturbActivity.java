/*
 * Edits one do-not-disturb time slot, either a new one or an existing one passed in through the
 * Intent. initView reads the slot and the weekday list from the Intent, turns each weekday into a
 * RepeatBean that is checked if the slot already used that day, and adds a repeat row under the
 * two time rows of the shared layout. The time rows open a picker, and the repeat row sends the
 * RepeatBean list to RepeatCycleActivity and takes the edited list back; each change ends in
 * showValues. The right title text validates the input and asks the presenter to add or update,
 * and a successful save closes the screen.
 */
package com.fennovel.hddparent.pages.main.mine.disturb.mobile.add;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.fennovel.common.base.BaseActivity;
import com.fennovel.common.widget.TitleBar;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.pages.dialog.TimePickerDialog;
import com.fennovel.hddparent.pages.dialog.WaitingDialog;
import com.fennovel.hddparent.pages.entity.MobileDisturbBean;
import com.fennovel.hddparent.pages.entity.RepeatBean;
import com.fennovel.hddparent.pages.main.mine.disturb.mobile.add.repeat.RepeatCycleActivity;
import com.fennovel.hddparent.tools.utils.DateUtil;
import com.fennovel.hddparent.tools.utils.ToastUtil;
import com.fennovel.hddparent.view.BarButtonView;
import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle3.LifecycleTransformer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 添加 / 编辑免打扰时间段：开始时间、结束时间、重复周期，标题栏右侧保存
 */
public class AddOrEditMobileDoNotDisturbActivity extends BaseActivity<AddOrEditMobileDoNotDisturbPresenter> implements IAddOrEditMobileDoNotDisturbView {

    /**
     * Request code used to recognize the repeat cycle result in onActivityResult.
     */
    public static final int REQUEST_REPEAT = 1;

    /**
     * These views come from the student card setting layout and are reused: its close and reboot
     * rows act as the start and end time rows.
     */
    @BindView(R.id.ll_student_card_instruction)
    public LinearLayout llLayout;
    @BindView(R.id.bbv_student_card_close)
    public BarButtonView bbvStartTime;
    @BindView(R.id.bbv_student_card_reboot)
    public BarButtonView bbvEndTime;
    /**
     * Not in the layout, so it is created in code in initView and must exist before showValues
     * runs.
     */
    public BarButtonView bbvRepeat;

    public String token;
    public String imei;
    public boolean isAdd;
    /**
     * The slot being edited; null when adding. An edit with no slot is saved as an add.
     */
    public MobileDisturbBean.ListBean listBean;
    /**
     * Holds HH:mm text or is empty; an empty start or end blocks saving.
     */
    public String startTime = "";
    public String endTime = "";
    /**
     * One entry per selectable weekday; the whole list is replaced when the repeat screen returns
     * a result.
     */
    public ArrayList<RepeatBean> repeatBeans = new ArrayList<>();

    @Override
    public int getRootLayoutResID() {
        return R.layout.activity_student_card_setting;
    }

    @Override
    public AddOrEditMobileDoNotDisturbPresenter createPresenter() {
        return new AddOrEditMobileDoNotDisturbPresenter();
    }

    @Override
    public boolean isBarDarkFont() {
        return true;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        titleBar.setTitleText(R.string.activity_do_not_disturb_title);
        titleBar.setRightText("保存");
        titleBar.getRightCtv().setVisibility(android.view.View.VISIBLE);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        token = Hawk.get("token");
        imei = Hawk.get("imei");
        Intent intent = getIntent();
        // Defaults to adding when the extra is missing.
        isAdd = intent.getBooleanExtra("com.zhonghuahe.moonparent.isAdd", true);
        listBean = intent.getParcelableExtra("com.zhonghuahe.moonparent.listDayBean");
        List<String> oldDays = new ArrayList<>();
        if (!isAdd && listBean != null) {
            // time 形如 "08:00-12:00"
            String[] times = String.valueOf(listBean.getTime()).split("-");
            // Missing parts stay empty: "08:00" on its own gives start 08:00 and an empty end.
            startTime = times.length > 0 ? times[0] : "";
            endTime = times.length > 1 ? times[1] : "";
            if (!TextUtils.isEmpty(listBean.getDays())) {
                oldDays = Arrays.asList(listBean.getDays().split(","));
            }
        }
        ArrayList<MobileDisturbBean.DayListBean> dayBeans = intent.getParcelableArrayListExtra("com.zhonghuahe.moonparent.disturbDayBeans");
        if (dayBeans != null) {
            for (MobileDisturbBean.DayListBean dayBean : dayBeans) {
                // A weekday is pre-checked only if its exact value appears among the slot's
                // comma-separated days, so "1" matches but " 1" does not.
                repeatBeans.add(new RepeatBean(dayBean.getDay(), dayName(dayBean.getDay()), oldDays.contains(dayBean.getDay())));
            }
        }
        bbvStartTime.setStartText("开始时间");
        bbvEndTime.setStartText("结束时间");
        bbvRepeat = new BarButtonView(this);
        bbvRepeat.setStartText("重复");
        // Appended after the layout's existing rows, so it shows as the last row.
        llLayout.addView(bbvRepeat, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Fills all three rows once everything above is set, including bbvRepeat, which showValues
        // needs.
        showValues();
    }

    @Override
    public void setListener() {
        setOnClick(bbvStartTime, v -> pickTime(true));
        setOnClick(bbvEndTime, v -> pickTime(false));
        setOnClick(bbvRepeat, v -> {
            Intent intent = new Intent(this, RepeatCycleActivity.class);
            intent.putParcelableArrayListExtra("com.zhonghuahe.moonparent.repeatBeans", repeatBeans);
            startActivityForResult(intent, REQUEST_REPEAT);
        });
    }

    @Override
    public void processLogic(Bundle savedInstanceState) {
    }

    /**
     * day "1".."7" 为周一..周日
     */
    public final String dayName(String day) {
        try {
            // The index is the day modulo 7, so "1" gives index 1 and "7" gives index 0. A
            // non-numeric or null day falls back to the raw value.
            return DateUtil.weekNamesZhou[Integer.parseInt(day) % 7];
        } catch (NumberFormatException | NullPointerException e) {
            return day;
        }
    }

    public final void pickTime(boolean isStart) {
        // An empty time splits into one empty part, so the picker keeps its own default. "08:30"
        // presets hour 8 and minute 30.
        String[] value = (isStart ? startTime : endTime).split(":");
        TimePickerDialog dialog = new TimePickerDialog(this, isStart ? "开始时间" : "结束时间");
        if (value.length == 2) {
            dialog.setHour(Integer.parseInt(value[0]));
            dialog.setMinute(Integer.parseInt(value[1]));
        }
        dialog.setOnTimePickerDialogListener((d, hour, minute) -> {
            // Zero-padded, so 8 and 5 become "08:05", the form pickTime splits again and the save
            // sends.
            String time = String.format(Locale.CHINA, "%02d:%02d", hour, minute);
            if (isStart) {
                startTime = time;
            } else {
                endTime = time;
            }
            showValues();
            d.dismiss();
        });
        dialog.show();
    }

    public final void showValues() {
        bbvStartTime.setEndText(startTime);
        bbvEndTime.setEndText(endTime);
        // Shows the display names of the checked days joined by commas in list order, or nothing
        // when none is checked.
        bbvRepeat.setEndText(TextUtils.join(",", checkedDays(true)));
    }

    /**
     * 选中的星期：names 为 true 返回显示名，否则返回取值
     */
    public final List<String> checkedDays(boolean names) {
        List<String> days = new ArrayList<>();
        for (RepeatBean bean : repeatBeans) {
            if (bean.isChecked()) {
                days.add(names ? bean.getName() : bean.getDay());
            }
        }
        return days;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled repeat screen, or a result without the list, leaves the current choice
        // unchanged.
        if (requestCode == REQUEST_REPEAT && resultCode == RESULT_OK && data != null) {
            ArrayList<RepeatBean> result = data.getParcelableArrayListExtra("com.zhonghuahe.moonparent.repeatBeans");
            if (result != null) {
                repeatBeans = result;
                showValues();
            }
        }
    }

    @Override
    public void onClickRightCtv() {
        super.onClickRightCtv();
        // Sends day values, not display names, in repeatBeans order, for example "1,3,5".
        String days = TextUtils.join(",", checkedDays(false));
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            ToastUtil.showShort("请选择开始和结束时间");
            return;
        }
        if (TextUtils.isEmpty(days)) {
            ToastUtil.showShort(getString(R.string.activity_repeat_at_least_one_is_checked));
            return;
        }
        WaitingDialog.getInstance().showWaitingDialog(this, "");
        // Editing needs the original slot's indexs and days; without a slot the save falls back to
        // an add.
        if (isAdd || listBean == null) {
            mPresenter.addDisturb(token, imei, days, startTime, endTime);
        } else {
            // listBean.getDays() is the day list as loaded, before any change on this screen, and
            // goes as oldDays next to the new days.
            mPresenter.updateDisturb(token, imei, days, listBean.getIndexs(), startTime, endTime, listBean.getDays());
        }
    }

    @Override
    public void onSaveSuccess() {
        WaitingDialog.getInstance().dismiss();
        ToastUtil.showShort(getString(R.string.dialog_waiting_setting_success_refresh));
        // Closes the screen once the save succeeds.
        finish();
    }

    @Override
    public void onSaveFailed(int code, String msg) {
        WaitingDialog.getInstance().dismiss();
        ToastUtil.showShort(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the wait dialog in case a save was still pending when the screen ended.
        WaitingDialog.getInstance().dismiss();
    }

    @Override
    public <T> LifecycleTransformer<T> bindLifecycle() {
        return bindToLifecycle();
    }
}
