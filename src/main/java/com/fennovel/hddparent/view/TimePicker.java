/*
 * A two-wheel hour and minute picker built from an inflated layout. Both wheels get the same look,
 * scroll cyclically and show values from static lists of 0 to 23 and 0 to 59. Each list holds its
 * own index, so setHour and setMinute pass the value straight through as the wheel position, and
 * the getters map the current position back through the list. It starts at the current hour and
 * minute.
 */
package com.fennovel.hddparent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.tools.utils.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePicker extends ConstraintLayout {

    /**
     * Static lists are filled once by the static block and shared by every picker instance.
     */
    public static List<Integer> hourItems = new ArrayList<>();
    public static List<Integer> minuteItems = new ArrayList<>();

    static {
        for (int i = 0; i < 24; ++i) {
            hourItems.add(i);
        }
        for (int i = 0; i < 60; ++i) {
            minuteItems.add(i);
        }
    }

    public WheelView hourWheel;
    public WheelView minuteWheel;
    /**
     * Hold the values last passed to setHour and setMinute; scrolling a wheel does not update
     * them, so read getHour and getMinute for the current selection.
     */
    public int hour;
    public int minute;

    public TimePicker(Context context) {
        this(context, null);
    }

    public TimePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        // Inflating with this as the root attaches the layout, so the findViewById calls below
        // find the two wheels.
        ViewGroup.inflate(getContext(), R.layout.view_time_picker, this);

        hourWheel = findViewById(R.id.hourView);
        minuteWheel = findViewById(R.id.minuteView);

        hourWheel.setCyclic(true);//可循环滚动
        hourWheel.setDividerColor(ContextCompat.getColor(getContext(), R.color.divider_color));
        hourWheel.setItemsVisibleCount(5);
        hourWheel.setTextSize(18);
        hourWheel.setLineSpacingMultiplier(3.2F);//设置间距倍数
        hourWheel.setTextColorCenter(ContextCompat.getColor(getContext(), R.color.text_general_black_color));//设置选中项文字颜色
        hourWheel.setTextColorOut(ContextCompat.getColor(getContext(), R.color.text_general_hint_color));//设置非选中项的文字颜色

        minuteWheel.setCyclic(true);//可循环滚动
        minuteWheel.setDividerColor(ContextCompat.getColor(getContext(), R.color.divider_color));
        minuteWheel.setItemsVisibleCount(5);
        minuteWheel.setTextSize(18);
        minuteWheel.setLineSpacingMultiplier(3.2F);//设置间距倍数
        minuteWheel.setTextColorCenter(ContextCompat.getColor(getContext(), R.color.text_general_black_color));//设置选中项文字颜色
        minuteWheel.setTextColorOut(ContextCompat.getColor(getContext(), R.color.text_general_hint_color));//设置非选中项的文字颜色

        // Each adapter's item at position n is the number n, which keeps value and position the
        // same.
        hourWheel.setAdapter(new ArrayWheelAdapter<>(hourItems));
        minuteWheel.setAdapter(new ArrayWheelAdapter<>(minuteItems));

        hour = DateUtil.getEnglishCalendar().get(Calendar.HOUR_OF_DAY);
        minute = DateUtil.getEnglishCalendar().get(Calendar.MINUTE);

        // Starts both wheels at the current time, for example 14:05 selects hour item 14 and
        // minute item 5.
        setHour(hour);
        setMinute(minute);
    }

    /**
     * Reads the wheel, not the hour field, so it reflects what the user scrolled to.
     */
    public int getHour() {
        return hourItems.get(hourWheel.getCurrentItem());
    }

    public int getMinute() {
        return minuteItems.get(minuteWheel.getCurrentItem());
    }

    /**
     * Precondition: hour must be 0 to 23, since it is used directly as the wheel position.
     */
    public void setHour(int hour) {
        this.hour = hour;
        hourWheel.setCurrentItem(hour);
    }

    /**
     * Precondition: minute must be 0 to 59, since it is used directly as the wheel position.
     */
    public void setMinute(int minute) {
        this.minute = minute;
        minuteWheel.setCurrentItem(minute);
    }
}
