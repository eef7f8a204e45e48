// Stand-in for MPAndroidChart 3.0.x (not served): the slices of a pie chart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.Collections;

public class PieData extends ChartData<IPieDataSet> {
    public PieData(IPieDataSet dataSet) {
        super(Collections.singletonList(dataSet));
    }
}
