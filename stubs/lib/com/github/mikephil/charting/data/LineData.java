// Stand-in for MPAndroidChart's LineData.
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

public class LineData extends ChartData<LineDataSet> {
    public LineData(List<LineDataSet> dataSets) {
        super(dataSets);
    }

    public LineData(LineDataSet... dataSets) {
        super(Arrays.asList(dataSets));
    }
}
