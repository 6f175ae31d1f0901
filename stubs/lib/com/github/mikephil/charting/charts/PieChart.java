// Stand-in for MPAndroidChart's PieChart: one slice an entry, clockwise from the top, each with
// its label and value.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

public class PieChart extends Chart<PieData> {

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f - dp(16);
    }

    private float total(PieDataSet set) {
        float total = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += Math.abs(set.getEntryForIndex(i).getValue());
        }
        return total;
    }

    @Override
    protected void drawData(Canvas canvas) {
        PieDataSet set = data.getDataSetByIndex(0);
        float total = total(set);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = radius();
        if (total <= 0 || r <= 0) {
            return;
        }
        RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
        float start = -90;
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = Math.abs(set.getEntryForIndex(i).getValue()) / total * 360;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getColor(i));
            // A full pie is drawn with no hole in the centre, unlike the library, which draws one
            // by default.
            canvas.drawArc(oval, start, sweep, true, paint);
            double middle = Math.toRadians(start + sweep / 2);
            float tx = cx + (float) Math.cos(middle) * r * 0.62f;
            float ty = cy + (float) Math.sin(middle) * r * 0.62f;
            paint.setColor(Color.WHITE);
            String label = set.getEntryForIndex(i).getLabel();
            // Slices under 10 degrees get neither label nor value, while the library draws both
            // for every slice by default.
            if (sweep >= 10) {
                if (label != null) {
                    canvas.drawText(label, tx, ty, paint);
                }
                canvas.drawText(format(set.getEntryForIndex(i).getValue()), tx, ty + paint.getTextSize(), paint);
            }
            start += sweep;
        }
    }

    @Override
    protected int[] find(float x, float y) {
        PieDataSet set = data.getDataSetByIndex(0);
        float dx = x - getWidth() / 2f;
        float dy = y - getHeight() / 2f;
        float total = total(set);
        if (total <= 0 || Math.hypot(dx, dy) > radius()) {
            return null;
        }
        double angle = (Math.toDegrees(Math.atan2(dy, dx)) + 90 + 360) % 360;
        float end = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            end += Math.abs(set.getEntryForIndex(i).getValue()) / total * 360;
            if (angle < end) {
                return new int[]{0, i};
            }
        }
        return null;
    }
}
