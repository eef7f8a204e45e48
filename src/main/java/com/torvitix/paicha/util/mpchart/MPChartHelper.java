/*
 * Sets up MPAndroidChart bar, grouped-bar, line and pie charts with a fixed look, and binds data
 * sets and labels that the caller has already built. Each public setter styles the chart and its
 * axes. It then calls its private data partner, which wraps the data sets in a chart data object,
 * installs value and x-axis label formatters, and hands the result to the chart. The helpers
 * change the caller's data sets in place by attaching formatters, and the pie helper also sets
 * colours.
 */
package com.torvitix.paicha.util.mpchart;

import android.graphics.Color;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

public class MPChartHelper {


    /**
     * The pie data set cycles through these five colours by slice index modulo the array length,
     * so a sixth slice reuses the first colour.
     */
    public static final int PIE_COLORS[] = new int[]{

            Color.parseColor("#3aa1ff"),
            Color.parseColor("#36cbcb"),
            Color.parseColor("#4ecb73"),
            Color.parseColor("#fbd437"),
            Color.parseColor("#f2637b"),


    };

    /**
     * Draws one series as a static bar chart. Touch is off, so no gestures reach it. The x labels
     * come from listSub by bar index.
     */
    public static void setBarChart(BarChart mChart, List<String> listSub, BarDataSet barDataSet) {
        mChart.setDrawBarShadow(false);
        mChart.setDrawValueAboveBar(true);

        mChart.getDescription().setEnabled(false);
        mChart.setNoDataText("暂无数据");

        mChart.setPinchZoom(true);

        mChart.setDrawGridBackground(false);

        mChart.setTouchEnabled(false);
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setCenterAxisLabels(false);
        // A granularity of 1 keeps x labels on whole indices, so each label maps to exactly one
        // listSub entry: x=2 shows listSub.get(2).
        xAxis.setGranularity(1f);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setEnabled(true);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(false);
        // Pinning the y minimum at 0 makes every bar rise from a zero baseline even when all
        // values are large.
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);

        // This runs before the data is set, because setData computes the x range, which this
        // widens by half a bar width on each side to keep edge bars fully visible.
        mChart.setFitBars(true);
        setBarChartData(mChart, listSub, barDataSet);
        // Bar value labels are drawn only while fewer entries than this limit are visible.
        mChart.setMaxVisibleValueCount(60);

        Legend mLegend = mChart.getLegend();
        mLegend.setEnabled(false);
        mChart.invalidate();

    }

    private static void setBarChartData(BarChart barChart, List<String> listSub, BarDataSet barDataSet) {

        barDataSet.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // The int cast truncates toward zero, so 12.7 shows as "12" and -3.9 as "-3".
                return "" + (int)value;
            }
        });

        BarData barData = new BarData(barDataSet);
        barData.setDrawValues(true);
        barData.setValueTextSize(10);
        // A width of 0.8 x-units leaves a 0.2-unit gap between neighbouring bars at x = 0, 1, 2
        // and so on.
        barData.setBarWidth(0.8f);
        barChart.setData(barData);

        // 设置X轴标签


        XAxis xAxis = barChart.getXAxis();
        xAxis.setDrawLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);


        // The formatter rounds x to an index into listSub and returns an empty label for an index
        // outside the list.
        xAxis.setValueFormatter(new IndexAxisValueFormatter(listSub));

    }

    /**
     * Draws two or more series side by side per x label. Touch stays on so the marker can respond
     * to taps, but double-tap zoom is off.
     */
    public static void setDoubleBarChart(BarChart mChart, List<String> xValues, List<IBarDataSet> barDataSetList) {
        mChart.setDrawBarShadow(false);
        mChart.setDrawValueAboveBar(true);

        mChart.getDescription().setEnabled(false);
        mChart.setNoDataText("暂无数据");

        mChart.setPinchZoom(true);

        mChart.setDrawGridBackground(false);

        mChart.setTouchEnabled(true);
        mChart.setDoubleTapToZoomEnabled(false);
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        // groupBars below starts group i at x=i, so with 4 labels the axis spans -0.1 to 4.5,
        // leaving a margin around the groups.
        xAxis.setAxisMinimum(-0.1f);
        xAxis.setAxisMaximum(xValues.size() + 0.5f);
        // Centred labels sit in the middle of each group span rather than at its left edge.
        xAxis.setCenterAxisLabels(true);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setEnabled(true);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);


        setDoubleBarChartData(mChart, xValues, barDataSetList);
        mChart.setMaxVisibleValueCount(7);
        mChart.setFitBars(true);

        Legend mLegend = mChart.getLegend();
        mLegend.setEnabled(false);

        mChart.invalidate();

    }

    /**
     * The formatter is attached per data set, so every series truncates its values to int.
     */
    private static void setDoubleBarChartData(BarChart barChart, List<String> xValues, List<IBarDataSet> barDataSetList) {
        for (int i = 0; i < barDataSetList.size(); i++) {
            barDataSetList.get(i).setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    return "" + (int)value;
                }
            });
        }

        BarData barData = new BarData(barDataSetList);
        // Group width is (barWidth + barSpace) × data-set count + groupSpace. With two sets that
        // gives (0.45 + 0.02) × 2 + 0.06 = 1.0, so each group fills one x unit. With three sets
        // the group width becomes 1.47.
        barData.setBarWidth(0.45f);
        barChart.setData(barData);

        float groupSpace = 0.06f;
        float barSpace = 0.02f;
        // groupBars needs the data already on the chart, and it moves each set's bar x positions
        // to start at 0.
        barChart.groupBars(0, groupSpace, barSpace);

        XAxis xAxis = barChart.getXAxis();
        xAxis.setDrawLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);

        xAxis.setValueFormatter(new IndexAxisValueFormatter(xValues));

        final StringAxisValueFormatter f = new StringAxisValueFormatter(xValues);


        // Capping the label count at 8 keeps a long list readable: 12 values get at most 8 labels.
        if (xValues.size() > 8) {
            xAxis.setLabelCount(8);
        } else {
            xAxis.setLabelCount(xValues.size());
        }

        xAxis.setValueFormatter(f);

        // The marker gets the labels and data sets so it can describe the bar that was tapped.
        XYMarkerView mv = new XYMarkerView(barChart.getContext(),xValues,barDataSetList);
        mv.setChartView(barChart); // For bounds control
        barChart.setMarker(mv); // Set the marker to the chart

    }

    /**
     * Draws one or more line series as a static chart. When isInteger is true, the y axis steps by
     * whole numbers.
     */
    public static void setLinesChart(LineChart mLineChart, List<String> xValues, ArrayList<ILineDataSet> dataSets, boolean isInteger) {
        mLineChart.getDescription().setEnabled(false);

        mLineChart.setPinchZoom(true);
        mLineChart.setTouchEnabled(false);
        mLineChart.setDoubleTapToZoomEnabled(false);
        mLineChart.setHighlightPerDragEnabled(false);
        mLineChart.setScaleYEnabled(false);
        mLineChart.setScaleXEnabled(false);
        mLineChart.setHardwareAccelerationEnabled(true);
        // The extra offsets are left, top, right and bottom padding around the plot area, so edge
        // labels are not clipped.
        mLineChart.setExtraOffsets(5, 10, 5, 10);
        final StringAxisValueFormatter f = new StringAxisValueFormatter(xValues);

        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setGranularity(1f);
        xAxis.setTextColor(Color.parseColor("#9FACBC"));
        // Capping the label count at 7 keeps long x-value lists readable, for example 30 days
        // yields at most 7 labels.
        if (xValues.size() > 7) {
            xAxis.setLabelCount(7);
        } else {
            xAxis.setLabelCount(xValues.size());
        }

        xAxis.setValueFormatter(f);




        YAxis leftAxis = mLineChart.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawLabels(true);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setTextColor(Color.parseColor("#9FACBC"));
        leftAxis.setGridColor(Color.parseColor("#9FACBC"));
        leftAxis.setDrawGridLines(true);


        if (isInteger) {
            // A granularity of 1 stops fractional y labels, so a 0–3 range never shows 0.5.
            leftAxis.setGranularity(1f);
        }

        YAxis rightAxis = mLineChart.getAxisRight();
        rightAxis.setEnabled(false);

        Legend mLegend = mLineChart.getLegend();
        mLegend.setEnabled(false);
        mLegend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);

        // The data is applied after the axes are configured, and invalidate then redraws with
        // both.
        setLinesChartData(mLineChart, dataSets);

        mLineChart.invalidate();
    }

    public static void clearLinesChart(LineChart mPickLineChart) {
        // clear() drops the chart's data, so it shows its no-data text until new data is set.
        mPickLineChart.clear();
    }

    private static void setLinesChartData(LineChart lineChart, ArrayList<ILineDataSet> dataSets) {
        LineData lineData = new LineData(dataSets);
        // Returning an empty string hides each point's value label while still drawing the lines.
        lineData.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return "";
            }
        });
        lineChart.setData(lineData);
    }

    /**
     * Draws a full pie whose slices show percentage shares inside and entry labels outside. Touch
     * is disabled.
     */
    public static void setPieChart(MyPieChart mPieChart, List<PieEntry> pieEntries) {
        // Percent mode passes each slice's share to the formatter, so values 30 and 10 arrive as
        // 75 and 25.
        mPieChart.setUsePercentValues(true);

        mPieChart.setTouchEnabled(false);
        mPieChart.getDescription().setEnabled(false);
        mPieChart.setExtraOffsets(20, 15, 20, 15);
        //设置饼状图中间文字
        mPieChart.setCenterText("");
        //设置饼状图内部文字大小
        mPieChart.setCenterTextSize(22f);
        //设置是否显示饼状图内部文字
        mPieChart.setDrawCenterText(false);
        //设置饼状图旋转角度
        mPieChart.setRotationAngle(120f);
        // With no hole, the slices meet at the centre, and the centre text is already turned off.
        mPieChart.setDrawHoleEnabled(false);

        setPieChartData(mPieChart, pieEntries);

        //获取标记文字说明
        Legend legend = mPieChart.getLegend();
        //设置标记文字说明是否生效
        legend.setEnabled(false);
    }

    private static void setPieChartData(MyPieChart mPieChart, List<PieEntry> pieEntries) {
        List<String> xVals = new ArrayList<>();
        for (int i = 0; i < pieEntries.size(); i++) {
            xVals.add(pieEntries.get(i).getLabel());
        }

        // create pie data set
        //设置饼状图数据
        PieDataSet dataSet = new PieDataSet(pieEntries, "");
        //设置饼状图各条目颜色
        dataSet.setColors(PIE_COLORS);
        // An offset of 100% starts each label leader line at the slice's outer edge. The two
        // lengths that follow size its two segments.
        dataSet.setValueLinePart1OffsetPercentage(100.f);
        dataSet.setValueLinePart1Length(0.8f);
        dataSet.setValueLinePart2Length(0.8f);
        dataSet.setHighlightEnabled(true);

        //设置饼状图内文字位置
        dataSet.setYValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);

        //设置饼状图外文字位置
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        //设置饼状图外文字线条颜色
        dataSet.setValueLineColor(Color.BLACK);

        //为PieDataSet添加数据
        PieData data = new PieData(dataSet);
        // PercentFormatter appends a percent sign with one decimal, turning 75 into "75.0 %".
        data.setValueFormatter(new PercentFormatter());
        //设置所有DataSet内数据实体（百分比）的文本字体大小
        data.setValueTextSize(11f);
        data.setHighlightEnabled(true);
        mPieChart.setData(data);

        // undo all highlights
        mPieChart.highlightValues(null);

        // The invalidate after setData redraws the pie with the new slices.
        mPieChart.invalidate();
    }
}
