/*
 * Fills a pie chart with one slice per entry, valued by getPercentage and labelled by getSeason,
 * coloring slices from a fixed ten-color palette. Both public setters differ only in the dataset
 * label text and share show.
 */
package com.galnolix.app.jqsoftapp.utils;

import android.content.Context;

import com.galnolix.app.jqsoftapp.entity.PropertyRoomStateEntity;
import com.galnolix.app.jqsoftapp.entity.RoomStateEntity;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 饼状图：每种房间状态一块，值为所占比例（小数），标签为状态名
 */
public class PieChartManager {
    private final PieChart pieChart;
    /**
     * With more than ten slices the chart reuses these colors from the start.
     */
    private final List<Integer> colors = Arrays.asList(0xFF5B9BD5, 0xFFED7D31, 0xFF70AD47, 0xFFFFC000,
            0xFF4472C4, 0xFF9E480E, 0xFF8E24AA, 0xFF00897B, 0xFFD81B60, 0xFF6D4C41);

    public PieChartManager(PieChart pieChart, Context context) {
        this.pieChart = pieChart;
        pieChart.setNoDataText("暂无数据");
    }

    /**
     * 房源统计分析：total 为房间总数
     */
    public void setRoomCenterData(List<PropertyRoomStateEntity.DataEntity> list, double total) {
        // The "#" pattern drops the fraction with half-even rounding, so 120.0 shows "120" and
        // 12.5 shows "12".
        show(list, "房间总数：" + new DecimalFormat("#").format(total));
    }

    /**
     * 建筑面积统计：countSize 为总面积
     */
    public void setRoomStateData(RoomStateEntity.DataEntity data) {
        // The area total is joined as returned, without formatting.
        show(data.getJzSizeList(), "总面积：" + data.getCountSize() + "平米");
    }

    private void show(List<? extends PropertyRoomStateEntity.DataEntity> list, String label) {
        List<PieEntry> entries = new ArrayList<>();
        for (PropertyRoomStateEntity.DataEntity entity : list) {
            // The chart sizes slices by each value's share of the sum, so the fractions need not
            // add up to 1.
            entries.add(new PieEntry(entity.getPercentage(), entity.getSeason()));
        }
        PieDataSet dataSet = new PieDataSet(entries, label);
        dataSet.setColors(colors);
        pieChart.setData(new PieData(dataSet));
        pieChart.notifyDataSetChanged();
    }
}
