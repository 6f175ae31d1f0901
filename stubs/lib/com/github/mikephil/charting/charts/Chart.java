// Stand-in for MPAndroidChart's Chart: a view that draws its data with Canvas (or the no-data
// text while it has none) and reports taps on values to its listener.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected T data;
    private String noDataText = "暂无数据";
    private OnChartValueSelectedListener listener;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getData() {
        return data;
    }

    public void clear() {
        data = null;
        invalidate();
    }

    /** Values are read at drawing time, so a redraw is all a change needs. */
    public void notifyDataSetChanged() {
        // Unlike the library, whose notifyDataSetChanged only recomputes and needs invalidate()
        // called afterwards, this one also redraws.
        invalidate();
    }

    public void setNoDataText(String text) {
        noDataText = text;
        invalidate();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    protected boolean isEmpty() {
        return data == null || data.getEntryCount() == 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setTextSize(sp(12));
        if (isEmpty()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFF999999);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText == null ? "" : noDataText, getWidth() / 2f, getHeight() / 2f, paint);
        } else {
            drawData(canvas);
        }
    }

    protected abstract void drawData(Canvas canvas);

    /** {data set index, entry index} of the value at the point, or null. */
    protected abstract int[] find(float x, float y);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a lifted finger counts here, with no dragging, zooming or drawn highlight, and
        // tapping the selected value again reports it again, where the library clears the
        // highlight and reports nothing selected.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int[] found = isEmpty() ? null : find(event.getX(), event.getY());
            if (listener != null) {
                if (found == null) {
                    listener.onNothingSelected();
                } else {
                    Entry entry = data.getDataSetByIndex(found[0]).getEntryForIndex(found[1]);
                    listener.onValueSelected(entry, new Highlight(entry.getX(), entry.getY(), found[0]));
                }
            }
            performClick();
        }
        return true;
    }

    protected float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    protected float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    protected static String format(float value) {
        return value == (long) value ? String.valueOf((long) value) : String.format("%.2f", value);
    }
}
