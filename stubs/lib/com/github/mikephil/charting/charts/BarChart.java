// Stand-in for MPAndroidChart's BarChart: one slot of bars an x value (data sets side by side),
// each bar with its value above it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends BarLineChartBase<BarData> {

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private float slot() {
        return content.width() / (xMax - xMin + 1);
    }

    private float barWidth() {
        return slot() * 0.7f / data.getDataSetCount();
    }

    private float barLeft(int setIndex, BarEntry entry) {
        // Bars of several data sets sit side by side in each x slot without any grouping call,
        // whereas the library draws them over one another unless groupBars is called.
        return content.left + (entry.getX() - xMin) * slot() + slot() * 0.15f + setIndex * barWidth();
    }

    @Override
    protected void drawData(Canvas canvas) {
        prepare(canvas);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int s = 0; s < data.getDataSetCount(); s++) {
            BarDataSet set = data.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry entry = set.getEntryForIndex(i);
                float left = barLeft(s, entry);
                float top = Math.min(yPos(entry.getY()), yPos(0));
                float bottom = Math.max(yPos(entry.getY()), yPos(0));
                paint.setColor(set.getColor(i));
                canvas.drawRect(left, top, left + barWidth(), bottom, paint);
                paint.setColor(0xFF666666);
                canvas.drawText(format(entry.getY()), left + barWidth() / 2, top - dp(3), paint);
            }
        }
    }

    @Override
    protected int[] find(float x, float y) {
        for (int s = 0; s < data.getDataSetCount(); s++) {
            BarDataSet set = data.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                float left = barLeft(s, set.getEntryForIndex(i));
                if (x >= left && x <= left + barWidth() && y >= content.top && y <= content.bottom) {
                    return new int[]{s, i};
                }
            }
        }
        return null;
    }
}
