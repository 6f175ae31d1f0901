/*
 * Formats and compares dates as text in a few fixed patterns. Each call builds its own
 * SimpleDateFormat with Locale.CHINA and the device's default time zone. The getToday methods
 * format the current moment, the comparison methods parse their arguments first, and the Date
 * helpers work on a Calendar set to now.
 */
package com.galnolix.app.jqsoftapp.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the screens and the server write them: "yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss", "yyyy-MM"
 * and "yyyy".
 */
public class DateContentUtils {

    private static final String DAY = "yyyy-MM-dd";
    private static final String DAY_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String MONTH = "yyyy-MM";

    /**
     * A new formatter per call, since SimpleDateFormat is not thread-safe; this lets every method
     * run from any thread.
     */
    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static Date parse(String pattern, String text) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
    }

    /**
     * Today, "yyyy-MM-dd".
     */
    public static String getTodayDateTime() {
        return format(DAY, new Date());
    }

    /**
     * Now, "yyyy-MM-dd HH:mm:ss".
     */
    public static String getTodayDateTimeHms() {
        return format(DAY_TIME, new Date());
    }

    /**
     * Now with the date and the time of day joined by '*', "yyyy-MM-dd*HH:mm:ss".
     */
    public static String getTodayDateHms() {
        return format("yyyy-MM-dd*HH:mm:ss", new Date());
    }

    /**
     * Now to the millisecond, "yyyyMMddHHmmssSSS", the in_date of the intercom server.
     */
    public static String getTodayDateTimeHmsss() {
        return format("yyyyMMddHHmmssSSS", new Date());
    }

    /**
     * The current time in seconds.
     */
    public static String getTimeStamap() {
        // Whole seconds since the epoch, truncated, as a decimal string.
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * This year, "yyyy".
     */
    public static String getTodayDateTimeY() {
        return format("yyyy", new Date());
    }

    /**
     * This month, "yyyy-MM".
     */
    public static String getTodayDateTimeYM() {
        return format(MONTH, new Date());
    }

    /**
     * Today at 08:00:00.
     */
    public static String getTodayDateTimeTo8() {
        // Built from today's date plus a fixed clock time, so the result matches DAY_TIME and can
        // be passed to hourMinuteBetween.
        return getTodayDateTime() + " 08:00:00";
    }

    /**
     * Today at 19:00:00.
     */
    public static String getTodayDateTimeTo19() {
        return getTodayDateTime() + " 19:00:00";
    }

    /**
     * True when nowTime lies between startTime and endTime, all "yyyy-MM-dd HH:mm:ss".
     */
    public static boolean hourMinuteBetween(String nowTime, String startTime, String endTime) throws ParseException {
        // Both ends are inclusive: a nowTime equal to startTime or endTime counts as between. Any
        // string not in DAY_TIME throws ParseException to the caller.
        long now = parse(DAY_TIME, nowTime).getTime();
        return now >= parse(DAY_TIME, startTime).getTime() && now <= parse(DAY_TIME, endTime).getTime();
    }

    /**
     * True when the second date is the same day as the first or later, both "yyyy-MM-dd". A date
     * that can't be read gives false.
     */
    public static boolean isDate2Bigger(String date1, String date2) {
        try {
            // Written as not-before, so equal dates give true; with date1 on the 5th, a date2 on
            // the 5th or 6th gives true and one on the 4th gives false.
            return !parse(DAY, date2).before(parse(DAY, date1));
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * True when the first month is later than the second, both "yyyy-MM". A month that can't be
     * read gives false.
     */
    public static boolean isDateOneBigger(String month1, String month2) {
        try {
            // Strict: equal months give false.
            return parse(MONTH, month1).after(parse(MONTH, month2));
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * The date "yyyy-MM-dd" moved on by the given number of days.
     */
    public static String addDate(String date, long days) throws ParseException {
        Date start = parse(DAY, date);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(start);
        // Calendar carries over month and year ends, and a negative count moves back; e.g. the
        // 30th of a 31-day month plus 3 days is the 2nd of the next month.
        calendar.add(Calendar.DAY_OF_MONTH, (int) days);
        return format(DAY, calendar.getTime());
    }

    /**
     * The month of the date, "yyyy-MM".
     */
    public static String dateToString(Date date) {
        return format(MONTH, date);
    }

    /**
     * The day of the date, "yyyy-MM-dd".
     */
    public static String dateToStrings(Date date) {
        return format(DAY, date);
    }

    /**
     * A time in seconds written with the given pattern.
     */
    public static String timeStampToDate(String seconds, String pattern) {
        // seconds is a decimal string of whole seconds, multiplied by 1000 for Date; text that is
        // not a number throws NumberFormatException.
        return format(pattern, new Date(Long.parseLong(seconds) * 1000L));
    }

    /**
     * The first day of this month at 00:00:00.
     */
    public static Date getBeginDayOfMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * Tomorrow at 23:59:59.
     */
    public static Date getEndDayOfTomorrow() {
        Calendar calendar = Calendar.getInstance();
        // Adding the day first lets Calendar cross a month or year end before the clock fields are
        // set to the last millisecond of that day.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTime();
    }
}
