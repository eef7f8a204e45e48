// Stand-in for MPAndroidChart 3.0.x (not served): the data sets a chart draws.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

public abstract class ChartData<T extends IDataSet<? extends Entry>> {
    private final List<T> dataSets;
    private float valueTextSize = 10f;
    private boolean drawValues = true;

    public ChartData(List<T> dataSets) {
        this.dataSets = dataSets;
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    public int getEntryCount() {
        int n = 0;
        for (T set : dataSets) {
            n += set.getValues().size();
        }
        return n;
    }

    /** For every data set. */
    public void setValueFormatter(IValueFormatter formatter) {
        for (T set : dataSets) {
            set.setValueFormatter(formatter);
        }
    }

    /** In dp. */
    public void setValueTextSize(float size) {
        // Stored once on the chart data, unlike MPAndroidChart, which passes the size to every
        // data set; setDrawValues below likewise only keeps a flag.
        valueTextSize = size;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    /** No touch here, so nothing is highlighted. */
    public void setHighlightEnabled(boolean enabled) {
    }
}
