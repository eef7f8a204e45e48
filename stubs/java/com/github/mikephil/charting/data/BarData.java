// Stand-in for MPAndroidChart 3.0.x (not served): the bar series of a bar chart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.Arrays;
import java.util.List;

public class BarData extends ChartData<IBarDataSet> {
    private float barWidth = 0.85f;

    public BarData(IBarDataSet... dataSets) {
        this(Arrays.asList(dataSets));
    }

    public BarData(List<IBarDataSet> dataSets) {
        super(dataSets);
    }

    public void setBarWidth(float width) {
        barWidth = width;
    }

    public float getBarWidth() {
        return barWidth;
    }

    /**
     * Puts the i-th bar of every series side by side: group i starts at fromX + i * group width,
     * where a group is one bar and barSpace per series plus groupSpace.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        List<IBarDataSet> sets = getDataSets();
        float slot = barWidth + barSpace;
        float groupWidth = slot * sets.size() + groupSpace;
        for (int j = 0; j < sets.size(); j++) {
            List<BarEntry> values = sets.get(j).getValues();
            for (int i = 0; i < values.size(); i++) {
                values.get(i).setX(fromX + i * groupWidth + groupSpace / 2 + j * slot + slot / 2);
            }
        }
    }
}
