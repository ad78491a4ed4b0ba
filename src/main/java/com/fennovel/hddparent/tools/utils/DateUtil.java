package com.fennovel.hddparent.tools.utils;

import android.util.Log;

import androidx.annotation.NonNull;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * 取得指定天数后的日期
     *
     * @param afterDaysNum 指定的天数
     * @return 当前日期指定天数后的日期
     */
    public static Calendar getCalendarAfterDays(int afterDaysNum) {
        Calendar calendar = Calendar.getInstance();
        // Adding days rolls over month and year ends, e.g. the 30th plus 3 days in a 31-day month
        // is the 2nd of the next month. Negative values go back.
        calendar.add(Calendar.DAY_OF_MONTH, afterDaysNum);
        return calendar;
    }

    /**
     * 获取标准化日期
     *
     * @return 标准化日期
     */
    public static Calendar getEnglishCalendar() {
        // Only the locale is fixed; the time zone stays the device default.
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis(System.currentTimeMillis());
        return calendar;
    }

    /**
     * 将指定毫秒数按指定格式转为日期字符串
     *
     * @param pattern 示例格式：yyyy-MM-dd
     * @param millis  待转换的毫秒数
     * @return 返回指定格式的日期字符串
     */
    public static String formatMillis(String pattern, long millis) {
        return formatDate(pattern, new Date(millis));
    }

    /**
     * 将具体日期按指定格式转为日期字符串
     *
     * @param pattern     示例格式：yyyy-MM-dd
     * @param dateUnknown 待转换的Date日期
     * @return 返回指定格式的日期字符串
     */
    public static String formatDate(String pattern, Date dateUnknown) {
        // English locale, so month and weekday names in the pattern come out in English whatever
        // the device language.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        return format.format(dateUnknown);
    }

    /**
     * 取得当前日期是多少号
     *
     * @param calendar 指定日期
     * @return 日数
     */
    public static int getDayOfMonth(Calendar calendar) {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * @param pattern 日期字符串的格式，如：yyyy-MM-dd HH:mm:ss
     * @param strDate 字符串日期
     * @return 转换后的日期
     */
    public static Date parseDate(String pattern, @NonNull String strDate) {

        long millis = parseToMillis(pattern, strDate);

        // -1 is the failure marker from parseToMillis.
        if (millis == -1) {
            return null;
        }

        return millisToDate(millis);
    }

    /**
     * 将毫秒数转为日期
     *
     * @param millis 待转换的毫秒数
     * @return 转换后的日期
     */
    public static Date millisToDate(long millis) {
        return new Date(millis);
    }

    /**
     * 将日期字符串按指定格式转为毫秒数
     *
     * @param pattern     日期字符串的格式，如：yyyy-MM-dd HH:mm:ss
     * @param strDateTime 待转换的日期字符串
     * @return -1：转换失败；非-1：转换成功
     */
    public static long parseToMillis(String pattern, String strDateTime) {
        // The parse is lenient and reads only a leading match, so trailing text after the pattern
        // is ignored.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        Date transFormatDate = null;

        try {
            transFormatDate = format.parse(strDateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Returns -1 when the text cannot be parsed.
        return ((transFormatDate != null)) ? transFormatDate.getTime() : -1;
    }

    /**
     * Date转Calendar
     *
     * @param date 具体时间
     * @return Calendar
     */
    public static Calendar toCalendar(Date date) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        return calendar;
    }

    /**
     * 按指定格式输出时间字符串
     *
     * @param formatString 输出的时间格式
     * @param calendar     输出的日历
     * @return 返回指定格式的当前时间字符串
     */
    public static String getDate(String formatString, Calendar calendar) {

        SimpleDateFormat format = new SimpleDateFormat(formatString, Locale.ENGLISH);
        // format takes the millis as a Number here, which SimpleDateFormat accepts like a Date.
        return format.format(calendar.getTimeInMillis());
    }

    /**
     * @param formatString     时间格式化字符串，如：yyyy-MM-dd HH:mm:ss
     * @param afterDaysNumbers 指定天数后
     * @return 返回指定格式的时间字符串
     */
    public static String formatDateAfterDays(String formatString, int afterDaysNumbers) {
        return getDate(formatString, getCalendarAfterDays(afterDaysNumbers));
    }

    /**
     * @param formatString 时间格式化字符串，如：yyyy-MM-dd HH:mm:ss
     * @return 返回指定格式的时间字符串
     */
    public static String formatNow(String formatString) {
        return formatMillis(formatString, System.currentTimeMillis());
    }

    /**
     * 将毫秒数转为日历
     *
     * @param millis 待转换的毫秒数
     * @return 转换后的日历
     */
    public static Calendar millisToCalendar(long millis) {
        return toCalendar(millisToDate(millis));
    }

    /**
     * 取得指定日期是星期几
     *
     * @param dateUnknown 指定的日期
     * @return 星期几（0 表示星期日）
     */
    public static int getDayOfWeek(Calendar dateUnknown) {
        // DAY_OF_WEEK is 1 for Sunday, so this gives 0 to 6 with Sunday as 0. That matches the
        // indexes of weekNamesXingqi and weekNamesZhou.
        return dateUnknown.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * 获取当前年份
     *
     * @param calendar 日历
     * @return 当前年份
     */
    public static int getYear(Calendar calendar) {
        return calendar.get(Calendar.YEAR);
    }

    /**
     * 获取当前月份
     *
     * @param calendar 日历
     * @return 当前月份
     */
    public static int getMonth(Calendar calendar) {
        // Calendar months start at 0, so January is 0 and this returns 1.
        return calendar.get(Calendar.MONTH) + 1;
    }

    /**
     * 从原格式转换为新格式
     *
     * @param oldPattern 原日期字符串的格式，如：yyyy-MM-dd HH:mm:ss SSSSSS
     * @param newPattern 新日期字符串的格式，如：yyyy-MM-dd HH:mm:ss
     * @param strDate    原日期字符串
     * @return 新日期字符串
     */
    public static String convertDateFormat(String oldPattern, String newPattern, String strDate) {
        Date d = DateUtil.parseDate(oldPattern, strDate);

        if (d == null) {
            Log.d("DateUtil", "convertDateStrToNewDateStr: 日期格式重新格式化失败");

            // On a parse failure the input string is returned unchanged, not null.
            return strDate;
        } else {
            return DateUtil.formatDate(newPattern, d);
        }
    }

    /**
     * Index with getDayOfWeek: 0 is Sunday.
     */
    public static final String[] weekNamesXingqi = new String[]{"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    public static final String[] weekNamesZhou = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
}
