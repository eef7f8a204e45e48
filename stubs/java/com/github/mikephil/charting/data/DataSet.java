// Stand-in for MPAndroidChart 3.0.x (not served): entries, colours and the value formatter.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

public abstract class DataSet<T extends Entry> implements IDataSet<T> {
    private final List<T> values;
    private int[] colors = {Color.rgb(140, 234, 255)};
    private IValueFormatter formatter;

    public DataSet(List<T> values, String label) {
        // The label is ignored here, while MPAndroidChart keeps it.
        this.values = values;
    }

    @Override
    public List<T> getValues() {
        return values;
    }

    public void setColor(int color) {
        colors = new int[]{color};
    }

    public void setColors(int... colors) {
        this.colors = colors;
    }

    @Override
    public int getColor(int i) {
        return colors[i % colors.length];
    }

    @Override
    public void setValueFormatter(IValueFormatter formatter) {
        this.formatter = formatter;
    }

    @Override
    public IValueFormatter getValueFormatter() {
        // Null until one is set, whereas MPAndroidChart then gives its default formatter.
        return formatter;
    }

    /** No touch here, so nothing is highlighted. */
    public void setHighlightEnabled(boolean enabled) {
    }
}
