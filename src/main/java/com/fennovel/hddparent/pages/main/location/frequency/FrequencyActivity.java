/*
 * Lets the user pick how often the device reports its location and sends that choice to the
 * server. The picker shows labels from one resource array, and timeValues holds the matching
 * numbers at the same indexes. The saved "frequency" in Hawk, 30 by default, decides the first
 * selection. Picking either of the first two entries shows a power warning. On save, the chosen
 * value goes through FrequencyPresenter. Only when the server accepts it is it written back to
 * Hawk, so the next visit reselects it.
 */
package com.fennovel.hddparent.pages.main.location.frequency;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.itheima.wheelpicker.WheelPicker;
import com.fennovel.common.base.BaseActivity;
import com.fennovel.common.widget.TitleBar;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.pages.dialog.WaitingDialog;
import com.fennovel.hddparent.tools.utils.ToastUtil;
import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle3.LifecycleTransformer;

import java.util.Arrays;

public class FrequencyActivity extends BaseActivity<FrequencyPresenter> implements IFrequencyView {
    @BindView(R.id.time_picker)
    WheelPicker timePicker;
    @BindView(R.id.power_tip)
    AppCompatTextView powerTip;
    @BindView(R.id.save_frequency)
    AppCompatButton saveFrequency;

    /**
     * Parallel to the picker's items: the label at index i stands for timeValues[i].
     */
    private int[] timeValues;

    @Override
    public int getRootLayoutResID() {
        return R.layout.activity_loction_frequency;
    }

    @Override
    public int getStatusBarColor() {
        return R.color.white;
    }

    @Override
    public boolean isBarDarkFont() {
        return true;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        titleBar.setTitleText(getResources().getString(R.string.frequency));
        titleBar.setBackgroundResource(R.color.white);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        String[] timeDescription = getResources().getStringArray(R.array.time_pickStr);
        timeValues = getResources().getIntArray(R.array.time_pickValue);
        timePicker.setData(Arrays.asList(timeDescription));
        // This must run after timeValues is loaded, since it searches that array.
        selectCurrentInterval();
    }

    /**
     * If the values were 10, 30 and 60 and 30 is stored, index 1 is selected and the tip shows
     * because 1 < 2. A stored value that is not in the array leaves the picker's default selection
     * and the tip's visibility unchanged.
     */
    private void selectCurrentInterval() {
        long currentSelectTime = Hawk.get("frequency", 30);
        int selectIndex;
        for (selectIndex = 0; selectIndex < timeValues.length; selectIndex++) {
            if (currentSelectTime == timeValues[selectIndex]) {
                timePicker.setSelectedItemPosition(selectIndex);
                break;
            }
        }
        // stored interval is not one of the offered values
        if (selectIndex >= timeValues.length) {
            return;
        }
        if (selectIndex < 2) {
            powerTip.setVisibility(View.VISIBLE);
        } else {
            powerTip.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public void setListener() {
        // The same first-two-entries rule as selectCurrentInterval, applied while the user
        // scrolls.
        timePicker.setOnItemSelectedListener((picker, data, position) -> {
            if (position < 2) {
                powerTip.setVisibility(View.VISIBLE);
            } else {
                powerTip.setVisibility(View.INVISIBLE);
            }
        });
        saveFrequency.setOnClickListener(view -> {
            WaitingDialog.getInstance().showWaitingDialog(FrequencyActivity.this, getString(R.string.saving_frequency));
            String token = Hawk.get("token");
            String imei = Hawk.get("imei");
            // The value is looked up by the picker's position and sent as a decimal string.
            int interval = timeValues[timePicker.getCurrentItemPosition()];
            mPresenter.sendWorkInterval(token, imei, interval + "");
        });
    }

    @Override
    public void showError(int code, String errorMsg) {
        WaitingDialog.getInstance().dismiss();
        ToastUtil.showShort(errorMsg);
    }

    /**
     * The interval echoed back by the presenter is parsed and stored as an int, which
     * selectCurrentInterval compares with timeValues.
     */
    @Override
    public void onIntervalSaved(String interval) {
        Hawk.put("frequency", Integer.parseInt(interval));
        WaitingDialog.getInstance().dismiss();
        ToastUtil.showShortResource(R.string.dialog_waiting_setting_success_refresh);
    }

    @Override
    public FrequencyPresenter createPresenter() {
        return new FrequencyPresenter();
    }

    @Override
    public <T> LifecycleTransformer<T> bindLifecycle() {
        return bindToLifecycle();
    }
}
