// Stand-in for MPAndroidChart's LineChart: each data set as a line through its points, with the
// values above them and, when asked, the fill (colour or drawable) below.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private float xPos(float x) {
        return xMax == xMin ? content.centerX() : content.left + (x - xMin) / (xMax - xMin) * content.width();
    }

    @Override
    protected void drawData(Canvas canvas) {
        prepare(canvas);
        paint.setTextAlign(Paint.Align.CENTER);
        for (LineDataSet set : data.getDataSets()) {
            Path line = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (i == 0) {
                    line.moveTo(xPos(e.getX()), yPos(e.getY()));
                } else {
                    line.lineTo(xPos(e.getX()), yPos(e.getY()));
                }
            }
            if (set.isDrawFilledEnabled() && set.getEntryCount() > 0) {
                Path fill = new Path(line);
                fill.lineTo(xPos(set.getEntryForIndex(set.getEntryCount() - 1).getX()), yPos(0));
                fill.lineTo(xPos(set.getEntryForIndex(0).getX()), yPos(0));
                fill.close();
                Drawable drawable = set.getFillDrawable();
                if (drawable != null) {
                    canvas.save();
                    canvas.clipPath(fill);
                    drawable.setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
                    drawable.draw(canvas);
                    canvas.restore();
                } else {
                    paint.setStyle(Paint.Style.FILL);
                    // The fill takes the line colour at a fixed alpha, whereas the library uses
                    // its own fill colour and fill alpha settings rather than the line colour.
                    paint.setColor(set.getColor(0) & 0x40FFFFFF);
                    canvas.drawPath(fill, paint);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(2));
            paint.setColor(set.getColor(0));
            canvas.drawPath(line, paint);
            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                paint.setColor(set.getColor(0));
                canvas.drawCircle(xPos(e.getX()), yPos(e.getY()), dp(3), paint);
                paint.setColor(0xFF666666);
                canvas.drawText(format(e.getY()), xPos(e.getX()), yPos(e.getY()) - dp(6), paint);
            }
        }
    }

    /** The point nearest in x, if the tap is within 24dp of it. */
    @Override
    protected int[] find(float x, float y) {
        int[] best = null;
        // A tap more than 24dp away in x finds nothing, a far tighter limit than the library's
        // default highlight distance.
        float bestDistance = dp(24);
        for (int s = 0; s < data.getDataSetCount(); s++) {
            LineDataSet set = data.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                float distance = Math.abs(xPos(set.getEntryForIndex(i).getX()) - x);
                if (distance <= bestDistance) {
                    bestDistance = distance;
                    best = new int[]{s, i};
                }
            }
        }
        return best;
    }
}
