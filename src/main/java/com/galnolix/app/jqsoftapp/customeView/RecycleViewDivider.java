/*
 * Reserves room for the divider after each item through getItemOffsets, then paints into that gap
 * in onDraw. The orientation chooses between a line past each item's right edge and one under its
 * bottom edge.
 */
package com.galnolix.app.jqsoftapp.customeView;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galnolix.app.jqsoftapp.R;

/**
 * Divider for a RecyclerView. HORIZONTAL draws a line under each item, VERTICAL a line to the
 * right of each item.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int orientation;
    /**
     * Thickness in pixels; in VERTICAL mode it is the width of the line.
     */
    private final int dividerHeight;

    /**
     * A 1 px divider in the list line colour.
     */
    public RecycleViewDivider(Context context, int orientation) {
        this(context, orientation, 1, R.color.gray_line);
    }

    /**
     * @param dividerColor a colour, or the id of a colour resource
     */
    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        this.orientation = orientation;
        this.dividerHeight = dividerHeight;
        int color = dividerColor;
        // ContextCompat.getColor throws Resources.NotFoundException when the number is no resource
        // id, such as a colour like Color.RED, which is then used as it is.
        try {
            color = ContextCompat.getColor(context, dividerColor);
        } catch (Resources.NotFoundException e) {
            // not a resource id: a colour value
        }
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any value other than VERTICAL puts the line under the item. Every item, the last one
        // included, gets the space.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, dividerHeight, 0);
        } else {
            outRect.set(0, 0, 0, dividerHeight);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only attached children get a line, so the lines follow what is on screen. onDraw runs
        // before the items are drawn, so the lines sit beneath them.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The line starts after the item's right margin, inside the reserved gap, and
                // spans the parent's height minus its padding.
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, parent.getPaddingTop(), left + dividerHeight,
                        parent.getHeight() - parent.getPaddingBottom(), paint);
            } else {
                // Likewise below the bottom margin, across the parent's width minus its padding.
                int top = child.getBottom() + params.bottomMargin;
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                        top + dividerHeight, paint);
            }
        }
    }
}
