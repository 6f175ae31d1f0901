/*
 * A ChartView subclass from the XCL-Charts library that supplies default chart paddings in pixels.
 * One set is for bar and line charts and one for pie charts, converted from fixed dp values with
 * the context's display density.
 */
package com.galnolix.app.jqsoftapp.customeView;

import android.content.Context;
import android.util.AttributeSet;

import org.xclcharts.common.DensityUtil;
import org.xclcharts.view.ChartView;

public class DemoView extends ChartView {

    public DemoView(Context context) {
        super(context);
    }

    public DemoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DemoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    //柱形图、折线图的默认边距
    protected int[] getBarLnDefaultSpadding() {
        // Each call builds a fresh four-element array from dp values, so the pixel sizes follow
        // the device density. At density 2.0, 40 dp becomes about 80 px.
        int[] ltrb = new int[4];
        ltrb[0] = DensityUtil.dip2px(getContext(), 40);
        ltrb[1] = DensityUtil.dip2px(getContext(), 60);
        ltrb[2] = DensityUtil.dip2px(getContext(), 20);
        ltrb[3] = DensityUtil.dip2px(getContext(), 40);

        return ltrb;
    }

    //饼图的默认边距
    protected int[] getPieDefaultSpadding() {
        int[] ltrb = new int[4];
        ltrb[0] = DensityUtil.dip2px(getContext(), 20);
        ltrb[1] = DensityUtil.dip2px(getContext(), 65);
        ltrb[2] = DensityUtil.dip2px(getContext(), 20);
        ltrb[3] = DensityUtil.dip2px(getContext(), 20);

        return ltrb;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }


}
