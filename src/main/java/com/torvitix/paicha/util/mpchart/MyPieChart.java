package com.torvitix.paicha.util.mpchart;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.PieChart;

/**
 * The home screen's pie of failed check items.
 */
public class MyPieChart extends PieChart {
    public MyPieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
