// Stand-in for MPAndroidChart 3.0.x (not served): a y axis (values from the bottom up).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum YAxisLabelPosition {OUTSIDE_CHART}

    public void setPosition(YAxisLabelPosition position) {
    }
}
