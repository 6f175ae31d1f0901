/*
 * Draws one line whose points are the list's totals, with the list index as x, and maps tapped
 * points back to the same list for a toast. showLineChart must run before setChartFillDrawable,
 * because fill only changes an existing first dataset. setMarkerView must be given the same list
 * that was drawn, since a point's x is used as its index.
 */
package com.galnolix.app.jqsoftapp.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.galnolix.app.jqsoftapp.entity.FeePayCountEntity;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 折线图：按月的实收费用，第i个点对应列表第i项
 */
public class LineChartManager {
    private final LineChart lineChart;

    public LineChartManager(LineChart lineChart) {
        this.lineChart = lineChart;
    }

    public void showLineChart(List<FeePayCountEntity.DataEntity> list, String name, int color) {
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // The third entry becomes point (2, total); total is narrowed to float for the chart.
            entries.add(new Entry(i, (float) list.get(i).getTotal()));
        }
        LineDataSet lineDataSet = new LineDataSet(entries, name);
        lineDataSet.setColor(color);
        lineChart.setData(new LineData(lineDataSet));
    }

    //填充线下区域
    public void setChartFillDrawable(Drawable drawable) {
        // Does nothing before data has been set.
        if (lineChart.getData() != null && lineChart.getData().getDataSetCount() > 0) {
            LineDataSet lineDataSet = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
            lineDataSet.setDrawFilled(true);
            lineDataSet.setFillDrawable(drawable);
            lineChart.invalidate();
        }
    }

    //点击折线上的点，提示该月的实收费用
    public void setMarkerView(Context context, List<FeePayCountEntity.DataEntity> list) {
        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // x values are whole indices, so the cast recovers the exact list position, e.g. x
                // 2.0 gives item 2.
                FeePayCountEntity.DataEntity dataEntity = list.get((int) e.getX());
                ToastUtil.showToast(context, dataEntity.getSeason() + "\n实收费用：" + dataEntity.getTotal());
            }

            @Override
            public void onNothingSelected() {
            }
        });
    }

    /**
     * Clears the chart passed in, which need not be the one this manager holds.
     */
    public void clearChartData(LineChart chart) {
        chart.clear();
    }
}
