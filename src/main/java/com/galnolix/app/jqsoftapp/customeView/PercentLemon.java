/*
 * Holds the shown percent, which animatToPercent drives through a ValueAnimator and onDraw turns
 * into a track, a fill and a label. Every frame recomputes the layout from the view's current
 * size.
 */
package com.galnolix.app.jqsoftapp.customeView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal percentage bar: a grey track, the filled share in blue and the figure ("20%") at its
 * right end. animatToPercent grows the bar from 0 to the given percent.
 */
public class PercentLemon extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * The value currently drawn, from 0 to 100.
     */
    private float percent;

    public PercentLemon(Context context) {
        this(context, null);
    }

    public PercentLemon(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 13 dp converted to pixels, so the label keeps its size across screen densities.
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setColor(0xFFE0E0E0);
        barPaint.setColor(0xFF1E88E5);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(13 * density);
    }

    /**
     * Animates the bar from 0 to percent (0 to 100) over one second.
     */
    public void animatToPercent(float percent) {
        // Clamped first: 150 animates to 100 and -5 stays at 0. Each call starts again from 0.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, Math.max(0f, Math.min(100f, percent)));
        animator.setDuration(1000);
        animator.addUpdateListener(animation -> {
            // Each frame stores the value and redraws.
            this.percent = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Math.round shows 19.6 as "20%".
        String text = Math.round(percent) + "%";
        // Space is reserved for the widest label, "100%", so the bar keeps its length as the text
        // changes.
        float textWidth = textPaint.measureText("100%");
        // The bar is a third of the height and centred vertically: with a height of 30, barHeight
        // is 10 and top is 10.
        float barHeight = getHeight() / 3f;
        float top = (getHeight() - barHeight) / 2;
        // Leaves room for the label plus half a bar height on each side of it. With a width of
        // 300, no padding and a label width of 40, right is 250; at 20% the fill ends at 50 and
        // the label starts at 255.
        float right = getWidth() - getPaddingRight() - textWidth - barHeight;
        float left = getPaddingLeft();
        rect.set(left, top, right, top + barHeight);
        // A corner radius of half the height gives round ends.
        canvas.drawRoundRect(rect, barHeight / 2, barHeight / 2, trackPaint);
        rect.right = left + (right - left) * percent / 100f;
        canvas.drawRoundRect(rect, barHeight / 2, barHeight / 2, barPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Subtracting the mean of ascent and descent centres the text vertically on the view's
        // middle.
        canvas.drawText(text, right + barHeight / 2, getHeight() / 2f - (fm.ascent + fm.descent) / 2, textPaint);
    }
}
