// Stand-in for MPAndroidChart 3.0.x (not served): each data set as a line through its points.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * Draws straight segments in each set's first colour, without the point circles and values the
 * library draws by default.
 */
public class LineChart extends BarLineChartBase<LineData> {
    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawSeries(Canvas canvas, LineData data) {
        paint.setStrokeWidth(dp(2));
        for (ILineDataSet set : data.getDataSets()) {
            List<Entry> values = set.getValues();
            paint.setColor(set.getColor(0));
            for (int i = 1; i < values.size(); i++) {
                Entry a = values.get(i - 1), b = values.get(i);
                canvas.drawLine(px(a.getX()), py(a.getY()), px(b.getX()), py(b.getY()), paint);
            }
        }
    }
}
