// Stand-in for MPAndroidChart's BarLineChartBase: the axes, value range, scale and legend (one
// label a data set) that bar and line charts share.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<T> {
    protected final RectF content = new RectF();
    protected float xMin;
    protected float xMax;
    protected float yMin;
    protected float yMax;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Works out the ranges (y always includes 0) and draws the axes with their end values. */
    protected void prepare(Canvas canvas) {
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        yMin = 0;
        yMax = 0;
        for (DataSet<? extends Entry> set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        if (yMax == yMin) {
            yMax = yMin + 1;
        }
        String top = format(yMax);
        content.set(paint.measureText(top) + dp(8), dp(34), getWidth() - dp(12), getHeight() - dp(16));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1));
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(content.left, content.top, content.left, content.bottom, paint);
        canvas.drawLine(content.left, yPos(0), content.right, yPos(0), paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF666666);
        paint.setTextAlign(Paint.Align.RIGHT);
        // Only the top and bottom y values are labelled and no grid lines are drawn, where the
        // library labels several steps and draws grid lines by default.
        canvas.drawText(top, content.left - dp(4), content.top + paint.getTextSize() / 2, paint);
        canvas.drawText(format(yMin), content.left - dp(4), content.bottom, paint);
        paint.setTextAlign(Paint.Align.LEFT);
        // The legend runs along the top, while the library's default legend sits at the bottom
        // left.
        float x = content.left;
        for (DataSet<? extends Entry> set : data.getDataSets()) {
            if (set.getLabel() != null) {
                paint.setColor(set.getColor(0));
                canvas.drawRect(x, dp(4), x + dp(8), dp(12), paint);
                paint.setColor(0xFF666666);
                canvas.drawText(set.getLabel(), x + dp(12), dp(12), paint);
                x += dp(20) + paint.measureText(set.getLabel());
            }
        }
    }

    protected float yPos(float y) {
        return content.bottom - (y - yMin) / (yMax - yMin) * content.height();
    }
}
