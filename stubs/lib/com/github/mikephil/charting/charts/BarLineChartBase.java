// Stand-in for MPAndroidChart's BarLineChartBase: the axes, value range and scale that bar and
// line charts share.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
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

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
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
        content.set(paint.measureText(top) + dp(8), dp(20), getWidth() - dp(12), getHeight() - dp(16));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1));
        paint.setColor(0xFFCCCCCC);
        canvas.drawLine(content.left, content.top, content.left, content.bottom, paint);
        canvas.drawLine(content.left, yPos(0), content.right, yPos(0), paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF666666);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(top, content.left - dp(4), content.top + paint.getTextSize() / 2, paint);
        canvas.drawText(format(yMin), content.left - dp(4), content.bottom, paint);
    }

    protected float yPos(float y) {
        return content.bottom - (y - yMin) / (yMax - yMin) * content.height();
    }
}
