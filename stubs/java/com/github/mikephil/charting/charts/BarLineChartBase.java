// Stand-in for MPAndroidChart 3.0.x (not served): a chart with x and y axes; values map linearly into the area.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/**
 * Takes the x range from the axis bounds or the data, and the y range from zero or the left axis
 * minimum. It then draws the axes, their labels and the series through the linear maps px and py.
 * Unlike the library, the right axis is never drawn and a left axis maximum set by the app is
 * never read.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    private int maxVisibleValueCount = 100;
    protected float xMin, xMax, yMin, yMax;
    protected RectF plot;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /** Values are drawn only while the data has fewer entries than this. */
    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    protected boolean drawsValues(T data) {
        return data.isDrawValuesEnabled() && data.getEntryCount() < maxVisibleValueCount;
    }

    // No gestures and no grid background here.
    public void setPinchZoom(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setScaleXEnabled(boolean enabled) {
    }

    public void setScaleYEnabled(boolean enabled) {
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    /** Half the width an entry takes on the x axis, added to the data's x range. */
    protected float xPadding(T data) {
        return 0f;
    }

    protected float px(float x) {
        return plot.left + (x - xMin) / (xMax - xMin) * plot.width();
    }

    protected float py(float y) {
        return plot.bottom - (y - yMin) / (yMax - yMin) * plot.height();
    }

    @Override
    protected void drawData(Canvas canvas, RectF area, T data) {
        float dataXMin = Float.MAX_VALUE, dataXMax = -Float.MAX_VALUE, dataYMin = 0, dataYMax = 0;
        for (IDataSet<? extends Entry> set : data.getDataSets()) {
            for (Entry e : set.getValues()) {
                dataXMin = Math.min(dataXMin, e.getX());
                dataXMax = Math.max(dataXMax, e.getX());
                dataYMin = Math.min(dataYMin, e.getY());
                dataYMax = Math.max(dataYMax, e.getY());
            }
        }
        xMin = xAxis.getAxisMinimum() != null ? xAxis.getAxisMinimum() : dataXMin - xPadding(data);
        xMax = xAxis.getAxisMaximum() != null ? xAxis.getAxisMaximum() : dataXMax + xPadding(data);
        if (xMax <= xMin) {
            xMin -= 0.5f;
            xMax += 0.5f;
        }
        yMin = axisLeft.getAxisMinimum() != null ? axisLeft.getAxisMinimum() : dataYMin;
        yMax = Math.max(yMin + 1, dataYMax + (dataYMax - yMin) * 0.1f);
        float textSize = dp(10);
        plot = new RectF(area.left + (axisLeft.isEnabled() ? dp(24) : 0), area.top + textSize * 1.5f,
                area.right, area.bottom - (xAxis.isDrawLabelsEnabled() ? textSize * 1.8f : 0));

        paint.setStrokeWidth(dp(1));
        paint.setColor(Color.GRAY);
        paint.setTextSize(textSize);
        if (xAxis.isDrawAxisLineEnabled()) {
            canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, paint);
        }
        if (axisLeft.isEnabled()) {
            if (axisLeft.isDrawAxisLineEnabled()) {
                canvas.drawLine(plot.left, plot.top, plot.left, plot.bottom, paint);
            }
            if (axisLeft.isDrawLabelsEnabled()) {
                paint.setColor(axisLeft.getTextColor());
                paint.setTextAlign(Paint.Align.RIGHT);
                // Only the bottom and top values get labels here, where the library spreads about
                // labelCount labels along the y axis.
                canvas.drawText(axisLeft.getFormattedLabel(yMin), plot.left - dp(3), plot.bottom, paint);
                canvas.drawText(axisLeft.getFormattedLabel(yMax), plot.left - dp(3), plot.top + textSize, paint);
            }
        }
        if (xAxis.isDrawLabelsEnabled()) {
            paint.setColor(xAxis.getTextColor());
            paint.setTextAlign(Paint.Align.CENTER);
            float shift = xAxis.isCenterAxisLabelsEnabled() ? 0.5f : 0f;
            float step = Math.max(xAxis.getGranularity(), (float) Math.floor((xMax - xMin) / Math.max(1, xAxis.getLabelCount())));
            for (float x = (float) Math.ceil(xMin); x + shift <= xMax; x += step) {
                canvas.drawText(xAxis.getFormattedLabel(x), px(x + shift), plot.bottom + textSize * 1.4f, paint);
            }
        }
        drawSeries(canvas, data);
    }

    /** Draws the data sets into plot, through px and py. */
    protected abstract void drawSeries(Canvas canvas, T data);
}
