/*
 * Measures a RecyclerView as tall as all its items, so it can sit inside a scrolling parent
 * without a height limit of its own.
 */
package com.galnolix.app.jqsoftapp.customeView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 高度按全部内容展开的RecyclerView
 */
public class AllHeightRecyclerView extends RecyclerView {
    public AllHeightRecyclerView(Context context) {
        super(context);
    }

    public AllHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AllHeightRecyclerView(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits the 30 size bits of a MeasureSpec.
        // Used with AT_MOST, it lets the height grow to the full content whatever height the
        // parent offered.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expandSpec);
    }
}
