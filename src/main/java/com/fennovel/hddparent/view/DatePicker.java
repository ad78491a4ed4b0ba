/*
 * Builds a date picker from year, month and day wheels inflated from a layout, and keeps the year,
 * month and day fields in step with the wheels. A change on any wheel runs its listener. The
 * listener refreshes the fields and narrows the month and day ranges wherever the year or month
 * sits on the optional min or max date. It then reports the date to the registered
 * IOnDatePickerListener. Months are 1-based throughout, and the bounds take full effect when set
 * through setMaxDate, setMinDate or the Fields methods, which recompute the ranges.
 */
package com.fennovel.hddparent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fennovel.hddparent.R;
import com.fennovel.hddparent.tools.utils.DateUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DatePicker extends LinearLayout {
    public CustomNumberPicker dayPicker, monthPicker, yearPicker;
    /**
     * These mirror the wheel values; updateMonthRange and updateDayRange read these fields rather
     * than the wheels, so the fields must be current before either is called.
     */
    public int year, month, day;
    /**
     * The month and day parts of a bound apply only while the current year, and for days also the
     * month, equal the bound's; until set they are 0, so no month or day limit applies.
     */
    public int maxYear, maxMonth, maxDay;
    public int minYear, minMonth, minDay;
    public IOnDatePickerListener listener;

    /**
     * A new year can land the month and day on a bound, so both ranges are recomputed, month
     * first, because the day range depends on the month left after it.
     */
    public CustomNumberPicker.OnValueChangeListener onYearChangedListener = (picker, oldVal, newVal) -> {
        year = newVal;
        month = getMonth();
        day = getDay();
        // For example, with max date 2024-06-15 and the wheels at 2023-09-20, picking 2024 caps
        // the month wheel at 6, and the days are capped at 15 only if the month ends up as 6.
        updateMonthRange();
        // The new ranges may have moved the pickers, so the fields are read again.
        month = getMonth();
        updateDayRange();
        day = getDay();
        if (listener != null) {
            listener.onDateChanged(this, year, month, day);
        }
    };
    /**
     * Only the day range depends on the month, so the month range is left as it is.
     */
    public CustomNumberPicker.OnValueChangeListener onMonthChangedListener = (picker, oldVal, newVal) -> {
        year = getYear();
        month = newVal;
        day = getDay();
        updateDayRange();
        day = getDay();
        if (listener != null) {
            listener.onDateChanged(this, year, month, day);
        }
    };
    /**
     * No range depends on the day, so only the fields are refreshed before notifying.
     */
    public CustomNumberPicker.OnValueChangeListener onDayChangedListener = (picker, oldVal, newVal) -> {
        year = getYear();
        month = getMonth();
        day = newVal;
        if (listener != null) {
            listener.onDateChanged(this, year, month, day);
        }
    };

    public DatePicker(@NonNull Context context) {
        super(context);
        initView();
    }

    public DatePicker(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DatePicker(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The current date is applied before the listeners are attached, so the initial setDate never
     * reaches the listener callbacks; with the bounds still 0, months run from 1 to 12 and days
     * cover the full month.
     */
    public final void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_date_picker, this, true);
        yearPicker = view.findViewById(R.id.view_picker_year);
        monthPicker = view.findViewById(R.id.view_picker_month);
        dayPicker = view.findViewById(R.id.view_picker_day);
        // Only the day wheel is set to wrap from its last value back to its first.
        dayPicker.setWrapSelectorWheel(true);
        setDate(Calendar.getInstance(Locale.ENGLISH));
        yearPicker.setOnValueChangedListener(onYearChangedListener);
        monthPicker.setOnValueChangedListener(onMonthChangedListener);
        dayPicker.setOnValueChangedListener(onDayChangedListener);
    }

    public final void updateDayRange() {
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        // Day 0 rolls back into the previous calendar month, which is the 1-based month shown
        calendar.set(Calendar.DAY_OF_MONTH, 0);
        // For example, year 2024 and month 2 give Calendar month index 2 with day 0, which
        // resolves to 29 February 2024, so dayMax is 29.
        int dayMax = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayPicker.setMaxValue(dayMax);
        dayPicker.setMinValue(1);
        // The bound days override the full month only in the exact bound month; if min and max
        // fall in the same month, both limits apply.
        if (year == maxYear && month == maxMonth) {
            dayPicker.setMaxValue(maxDay);
        }
        if (year == minYear && month == minMonth) {
            dayPicker.setMinValue(minDay);
        }
    }

    public final void updateMonthRange() {
        // For example, with min 2022-03 and max 2024-06, the year 2022 allows months 3 to 12, 2023
        // allows 1 to 12, and 2024 allows 1 to 6.
        if (year == maxYear) {
            monthPicker.setMaxValue(maxMonth);
        } else {
            monthPicker.setMaxValue(12);
        }
        if (year == minYear) {
            monthPicker.setMinValue(minMonth);
        } else {
            monthPicker.setMinValue(1);
        }
    }

    /**
     * The year bound goes straight to the year wheel, while the month and day bounds act only
     * through the range updates, which compare them with the current year and month.
     */
    public void setMaxDateFields(int year, int month, int day) {
        setMaxYear(year);
        this.maxMonth = month;
        this.maxDay = day;
        updateMonthRange();
        updateDayRange();
    }

    public void setMinDateFields(int year, int month, int day) {
        setMinYear(year);
        this.minMonth = month;
        this.minDay = day;
        updateMonthRange();
        updateDayRange();
    }

    public int getDay() {
        return dayPicker.getValue();
    }

    public int getMonth() {
        return monthPicker.getValue();
    }

    public int getYear() {
        return yearPicker.getValue();
    }

    /**
     * Each date overload funnels into the int form, so the ranges are refreshed in one place.
     */
    public void setDate(Date date) {
        setDate(DateUtil.toCalendar(date));
    }

    public void setDate(Calendar date) {
        setDate(DateUtil.getYear(date), DateUtil.getMonth(date), DateUtil.getDayOfMonth(date));
    }

    /**
     * Month is 1-based, matching the month picker's range. The values are written before the
     * ranges are recomputed from them, and again after, when the ranges fit them.
     */
    public void setDate(int year, int month, int day) {
        setYear(year);
        setMonth(month);
        setDay(day);
        updateMonthRange();
        updateDayRange();
        setMonth(month);
        setDay(day);
    }

    public void setDay(int day) {
        this.day = day;
        dayPicker.setValue(day);
    }

    public void setMaxDate(Date date) {
        setMaxDate(DateUtil.toCalendar(date));
    }

    public void setMaxDate(Calendar date) {
        setMaxDateFields(DateUtil.getYear(date), DateUtil.getMonth(date), DateUtil.getDayOfMonth(date));
    }

    /**
     * This sets the day wheel's upper limit directly, whatever the month; the next updateDayRange
     * resets it to the month length unless the year and month equal maxYear and maxMonth.
     */
    public void setMaxDay(int day) {
        this.maxDay = day;
        dayPicker.setMaxValue(day);
    }

    /**
     * This sets the limit directly, whatever the year; the next updateMonthRange resets it to 12
     * unless the year equals maxYear.
     */
    public void setMaxMonth(int month) {
        this.maxMonth = month;
        monthPicker.setMaxValue(month);
    }

    public void setMaxYear(int year) {
        this.maxYear = year;
        yearPicker.setMaxValue(year);
    }

    public void setMinDate(Date date) {
        setMinDate(DateUtil.toCalendar(date));
    }

    public void setMinDate(Calendar date) {
        setMinDateFields(DateUtil.getYear(date), DateUtil.getMonth(date), DateUtil.getDayOfMonth(date));
    }

    public void setMinDay(int day) {
        this.minDay = day;
        dayPicker.setMinValue(day);
    }

    public void setMinMonth(int month) {
        this.minMonth = month;
        monthPicker.setMinValue(month);
    }

    public void setMinYear(int year) {
        this.minYear = year;
        yearPicker.setMinValue(year);
    }

    public void setMonth(int month) {
        this.month = month;
        monthPicker.setValue(month);
    }

    public void setOnDatePickerListener(IOnDatePickerListener listener) {
        this.listener = listener;
    }

    public void setYear(int year) {
        this.year = year;
        yearPicker.setValue(year);
    }

    @Override
    public String toString() {
        // It prints the cached fields rather than the wheels, so it shows the last synced values.
        return "\nSelectDate: " + year + "-" + month + "-" + day +
                "\n  MaxDate: " + maxYear + "-" + maxMonth + "-" + maxDay +
                "\n  MinDate: " + minYear + "-" + minMonth + "-" + minDay;
    }

    /**
     * It is called after every wheel change, with the month 1-based and the values read back after
     * the ranges were adjusted.
     */
    public interface IOnDatePickerListener {
        void onDateChanged(DatePicker view, int year, int month, int day);
    }
}
