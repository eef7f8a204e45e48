// Stand-in for MPAndroidChart 3.0.x (not served): bars from the x axis up to each value.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarChart extends BarLineChartBase<BarData> {
    private boolean valueAboveBar = true, fitBars;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No shadow is drawn here. */
    public void setDrawBarShadow(boolean enabled) {
    }

    /** Values above the bars, else just inside their tops. */
    public void setDrawValueAboveBar(boolean enabled) {
        valueAboveBar = enabled;
    }

    /** Widens the x range by half a bar on each side, so the outer bars show whole. */
    public void setFitBars(boolean enabled) {
        fitBars = enabled;
        invalidate();
    }

    /** See BarData.groupBars. */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        getData().groupBars(fromX, groupSpace, barSpace);
        invalidate();
    }

    @Override
    protected float xPadding(BarData data) {
        return fitBars ? data.getBarWidth() / 2 : 0f;
    }

    @Override
    protected void drawSeries(Canvas canvas, BarData data) {
        float half = data.getBarWidth() / 2;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(dp(data.getValueTextSize()));
        List<IBarDataSet> sets = data.getDataSets();
        for (int j = 0; j < sets.size(); j++) {
            IBarDataSet set = sets.get(j);
            for (int i = 0; i < set.getValues().size(); i++) {
                BarEntry e = set.getValues().get(i);
                float top = py(Math.max(e.getY(), yMin)), bottom = py(yMin);
                paint.setColor(set.getColor(i));
                canvas.drawRect(px(e.getX() - half), top, px(e.getX() + half), bottom, paint);
                if (drawsValues(data) && set.getValueFormatter() != null) {
                    String text = set.getValueFormatter().getFormattedValue(e.getY(), e, j, null);
                    canvas.drawText(text, px(e.getX()), valueAboveBar ? top - dp(2) : top + paint.getTextSize(), paint);
                }
            }
        }
    }
}
