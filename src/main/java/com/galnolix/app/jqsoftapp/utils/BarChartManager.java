/*
 * Builds one bar data set from a list of fee items and puts it on the given chart; bar position i
 * comes from list index i and its height from that item's total.
 */
package com.galnolix.app.jqsoftapp.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.galnolix.app.jqsoftapp.entity.FeePaySolItemsEntity;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * 柱状图：各费用项目的实收费用，第i根柱对应列表第i项
 */
public class BarChartManager {
    private final BarChart barChart;
    private final Context context;

    public BarChartManager(BarChart barChart, Context context) {
        this.barChart = barChart;
        this.context = context;
    }

    /**
     * colorRes 为颜色资源id
     */
    public void showBarChart(List<FeePaySolItemsEntity.DataEntity> list, String name, int colorRes) {
        // An empty list gives a data set with no bars. Each total is cast to float, the value type
        // the chart entries hold.
        List<BarEntry> entries = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            entries.add(new BarEntry(i, (float) list.get(i).getTotal()));
        }
        BarDataSet barDataSet = new BarDataSet(entries, name);
        // colorRes must be a colour resource id, resolved here through ContextCompat; a raw colour
        // value passed instead fails the resource lookup.
        barDataSet.setColor(ContextCompat.getColor(context, colorRes));
        barChart.setData(new BarData(barDataSet));
    }
}
