// Stand-in for MPAndroidChart's PieData.
package com.github.mikephil.charting.data;

import java.util.Arrays;

public class PieData extends ChartData<PieDataSet> {
    public PieData(PieDataSet... dataSets) {
        super(Arrays.asList(dataSets));
    }
}
