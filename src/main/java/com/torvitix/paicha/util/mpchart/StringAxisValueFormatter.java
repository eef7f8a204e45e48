package com.torvitix.paicha.util.mpchart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.List;

/**
 * X axis labels from a list: value i shows the i-th text, values outside the list show nothing.
 */
public class StringAxisValueFormatter implements IAxisValueFormatter {
    private final List<String> labels;

    public StringAxisValueFormatter(List<String> labels) {
        this.labels = labels;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int i = (int) value;
        return i >= 0 && i < labels.size() ? labels.get(i) : "";
    }
}
