/*
 * Each getter reads a fresh Calendar in the default time zone, so two calls on either side of a
 * boundary such as midnight can return parts of different moments.
 */
package com.galnolix.app.jqsoftapp.ui.owner.AoMa.utils;

import java.util.Calendar;

/**
 * The parts of the current date and time.
 */
public class CalendarUtils {

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 1 to 12.
     */
    public static int getMonth() {
        // Calendar.MONTH counts from 0, so January's 0 becomes 1.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getDayOfMonth() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 0 to 23.
     */
    public static int getHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinute() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }
}
