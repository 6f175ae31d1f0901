/*
 * Wraps DatePickerDialog so that listeners see a one-based month, and offers a listener that
 * receives the month and day as strings.
 */
package com.galnolix.app.jqsoftapp.customeView;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

/**
 * Date picker dialog. It opens on the given year, zero-based month and day, and unlike the plain
 * picker it reports the chosen month one-based (March is 3).
 */
public class CustomeDateDialog extends DatePickerDialog {

    public CustomeDateDialog(Context context, int themeResId, DatePickerDialog.OnDateSetListener listener,
                             int year, int monthOfYear, int dayOfMonth, boolean cancelOnTouchOutside) {
        // DatePicker reports January as 0; adding 1 here turns a choice of March from 2 into 3
        // before the caller's listener sees it.
        super(context, themeResId, (view, y, month, day) -> listener.onDateSet(view, y, month + 1, day),
                year, monthOfYear, dayOfMonth);
        setCanceledOnTouchOutside(cancelOnTouchOutside);
    }

    /**
     * Takes the month and day as text.
     */
    public interface OnDateSetListener extends DatePickerDialog.OnDateSetListener {

        /**
         * The strings come from String.valueOf with no zero padding: March and the 5th arrive as
         * "3" and "5".
         */
        void onDateSet(DatePicker view, int year, String month, String day);

        /**
         * Lets an OnDateSetListener be passed to the constructor: the int callback, already
         * shifted to one-based, is turned into text here.
         */
        @Override
        default void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            onDateSet(view, year, String.valueOf(month), String.valueOf(dayOfMonth));
        }
    }
}
