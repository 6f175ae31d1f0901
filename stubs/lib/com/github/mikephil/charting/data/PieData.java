// Stand-in for MPAndroidChart's PieData.
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

public class PieData extends ChartData<PieDataSet> {
    public PieData(List<PieDataSet> dataSets) {
        super(dataSets);
    }

    public PieData(PieDataSet... dataSets) {
        super(Arrays.asList(dataSets));
    }
}
