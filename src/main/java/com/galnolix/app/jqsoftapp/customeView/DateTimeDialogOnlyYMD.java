/*
 * Builds year, month and day NumberPickers when the dialog is first shown, starting on today, and
 * keeps the day column's maximum in step with the chosen month. On confirm the three values become
 * a Date at midnight, passed with a precision code derived from which columns are visible; cancel
 * only closes the dialog.
 */
package com.galnolix.app.jqsoftapp.customeView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import com.galnolix.app.jqsoftapp.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Year / month / day picker without time. The flags choose which columns show; the callback's
 * type tells how precise the choice is: 1 year, 2 year and month, 3 the full date.
 */
public class DateTimeDialogOnlyYMD extends Dialog implements View.OnClickListener {

    private final MyOnDateSetListener listener;
    /**
     * Hidden columns still hold values: a hidden day stays on today's day and is still part of the
     * reported Date.
     */
    private final boolean isDayVisible;
    private final boolean isMonthVisible;
    private final boolean isYearVisible;
    /**
     * Set in onCreate, so they are null until the dialog is first shown.
     */
    private NumberPicker npYear, npMonth, npDay;

    public DateTimeDialogOnlyYMD(Context context, MyOnDateSetListener listener,
                                 boolean isDayVisible, boolean isMonthVisible, boolean isYearVisible) {
        super(context, R.style.dialog);
        this.listener = listener;
        this.isDayVisible = isDayVisible;
        this.isMonthVisible = isMonthVisible;
        this.isYearVisible = isYearVisible;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_date_only_ymd);
        npYear = findViewById(R.id.np_year);
        npMonth = findViewById(R.id.np_month);
        npDay = findViewById(R.id.np_day);
        Calendar c = Calendar.getInstance();
        npYear.setMinValue(1970);
        npYear.setMaxValue(2100);
        npYear.setValue(c.get(Calendar.YEAR));
        npMonth.setMinValue(1);
        npMonth.setMaxValue(12);
        // Calendar months are zero-based, while the picker shows 1 to 12.
        npMonth.setValue(c.get(Calendar.MONTH) + 1);
        npDay.setMinValue(1);
        // The day limit starts from the length of the current month.
        npDay.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
        npDay.setValue(c.get(Calendar.DAY_OF_MONTH));
        // The last day follows the chosen year and month.
        NumberPicker.OnValueChangeListener dayLimit = (picker, oldVal, newVal) -> {
            // A fresh, cleared calendar set to day 1 carries over no day of the month: setting
            // February on a calendar at the 31st would roll into March before the maximum is read.
            // February of a leap year gives 29, otherwise 28, and NumberPicker lowers a current
            // day above the new maximum.
            Calendar m = Calendar.getInstance();
            m.clear();
            m.set(npYear.getValue(), npMonth.getValue() - 1, 1);
            npDay.setMaxValue(m.getActualMaximum(Calendar.DAY_OF_MONTH));
        };
        // The same listener goes on both columns, since either one can change the month's length.
        npYear.setOnValueChangedListener(dayLimit);
        npMonth.setOnValueChangedListener(dayLimit);
        npYear.setVisibility(isYearVisible ? View.VISIBLE : View.GONE);
        npMonth.setVisibility(isMonthVisible ? View.VISIBLE : View.GONE);
        npDay.setVisibility(isDayVisible ? View.VISIBLE : View.GONE);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
    }

    /**
     * Shows the dialog, or closes it when it is showing.
     */
    public void hideOrShow() {
        if (isShowing()) {
            dismiss();
        } else {
            show();
        }
    }

    @Override
    public void onClick(View v) {
        // Any button closes the dialog; only submit reports, and only when there is a listener.
        dismiss();
        if (v.getId() == R.id.submit && listener != null) {
            Calendar c = Calendar.getInstance();
            // clear() zeroes the time fields, so the Date falls at midnight in the default time
            // zone.
            c.clear();
            c.set(npYear.getValue(), npMonth.getValue() - 1, npDay.getValue());
            // The most precise visible column wins: a visible day gives 3 even if the month is
            // hidden, a visible month without the day gives 2, and anything else gives 1.
            listener.onDateSet(c.getTime(), isDayVisible ? 3 : isMonthVisible ? 2 : 1);
        }
    }

    /**
     * type is 1, 2 or 3, as chosen in onClick.
     */
    public interface MyOnDateSetListener {
        void onDateSet(Date date, int type);
    }
}
