// Stand-in for MPAndroidChart 3.0.x (not served): an axis: its line, grid, range and labels.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {
    private boolean drawAxisLine = true, drawLabels = true, centerAxisLabels;
    private Float axisMinimum, axisMaximum;
    private float granularity = 1f;
    private int labelCount = 6;
    private IAxisValueFormatter valueFormatter;

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    /** No grid is drawn here. */
    public void setDrawGridLines(boolean enabled) {
    }

    public void setGridColor(int color) {
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    /** Labels in the middle between two values (for grouped bars) instead of at them. */
    public void setCenterAxisLabels(boolean enabled) {
        centerAxisLabels = enabled;
    }

    public boolean isCenterAxisLabelsEnabled() {
        return centerAxisLabels;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    /** The set minimum, or null to fit the data. */
    public Float getAxisMinimum() {
        return axisMinimum;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    public Float getAxisMaximum() {
        return axisMaximum;
    }

    /** The smallest step between two labels. */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public float getGranularity() {
        return granularity;
    }

    /** At most this many labels. */
    public void setLabelCount(int count) {
        labelCount = count;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /** The label of a value: the formatter's, else the number. */
    public String getFormattedLabel(float value) {
        return valueFormatter != null ? valueFormatter.getFormattedValue(value, this) : String.valueOf(Math.round(value));
    }
}
