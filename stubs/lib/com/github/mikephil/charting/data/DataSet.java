// Stand-in for MPAndroidChart's DataSet: a labelled list of entries and the colours to draw them in.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataSet<T extends Entry> {
    private final List<T> values;
    private final String label;
    /**
     * Six default colours, where the library's data set starts with a single one.
     */
    private List<Integer> colors = new ArrayList<>(Arrays.asList(
            0xFF5B9BD5, 0xFFED7D31, 0xFF70AD47, 0xFFFFC000, 0xFF4472C4, 0xFFA5A5A5));

    public DataSet(List<T> values, String label) {
        this.values = values == null ? new ArrayList<>() : values;
        this.label = label;
    }

    public int getEntryCount() {
        return values.size();
    }

    public T getEntryForIndex(int index) {
        return values.get(index);
    }

    public String getLabel() {
        return label;
    }

    public void setColor(int color) {
        colors = new ArrayList<>(Arrays.asList(color));
    }

    public void setColors(List<Integer> colors) {
        this.colors = new ArrayList<>(colors);
    }

    /** The colour of entry index; the colours repeat when there are fewer than entries. */
    public int getColor(int index) {
        return colors.get(index % colors.size());
    }
}
