/*
 * A GridView that ignores its parent's height limit so it measures tall enough to show every row
 * at once.
 */
package com.galnolix.app.jqsoftapp.customeView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {
    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Integer.MAX_VALUE >> 2 is 2^30 - 1, the largest size the 30 size bits of a MeasureSpec
        // can hold, so AT_MOST never clips the grid.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2 ,MeasureSpec.AT_MOST );

        super.onMeasure(widthMeasureSpec, expandSpec);

    }
}
