// Stand-in for MPAndroidChart 3.0.x (not served): the slices of a pie.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.List;

/** The value texts are drawn plainly inside their slices: the label placement settings are kept out. */
public class PieDataSet extends DataSet<PieEntry> implements IPieDataSet {
    public enum ValuePosition {INSIDE_SLICE, OUTSIDE_SLICE}

    public PieDataSet(List<PieEntry> values, String label) {
        super(values, label);
    }

    public void setValueLinePart1OffsetPercentage(float percent) {
    }

    public void setValueLinePart1Length(float length) {
    }

    public void setValueLinePart2Length(float length) {
    }

    public void setYValuePosition(ValuePosition position) {
    }

    public void setXValuePosition(ValuePosition position) {
    }

    public void setValueLineColor(int color) {
    }
}
