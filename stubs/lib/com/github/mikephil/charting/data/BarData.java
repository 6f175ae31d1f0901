// Stand-in for MPAndroidChart's BarData.
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

public class BarData extends ChartData<BarDataSet> {
    public BarData(List<BarDataSet> dataSets) {
        super(dataSets);
    }

    public BarData(BarDataSet... dataSets) {
        super(Arrays.asList(dataSets));
    }
}
