// Stand-in for MPAndroidChart 3.0.x (not served): a pie of slices, each its share of the total.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.List;

/**
 * Starts at the rotation angle and gives each slice its share of the total, so a zero total gives
 * empty slices. Each value is placed at 0.7 of the radius along the slice's middle angle. A hole
 * of half the radius and the centre text are drawn last. Entry labels and the translucent ring
 * round the hole, which the library draws, are left out.
 */
public class PieChart extends Chart<PieData> {
    private boolean usePercentValues, drawCenterText = true, drawHole = true;
    private CharSequence centerText = "";
    private float centerTextSize = 12f, rotationAngle = 270f;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Values given to the formatter as percentages of the total. */
    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    /** In dp. */
    public void setCenterTextSize(float size) {
        centerTextSize = size;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    /** Where the first slice starts, in degrees clockwise from 3 o'clock. */
    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    @Override
    protected void drawData(Canvas canvas, RectF area, PieData data) {
        IPieDataSet set = data.getDataSets().get(0);
        List<PieEntry> values = set.getValues();
        float total = 0;
        for (PieEntry e : values) {
            total += e.getY();
        }
        float r = Math.min(area.width(), area.height()) / 2, cx = area.centerX(), cy = area.centerY();
        RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
        paint.setTextAlign(Paint.Align.CENTER);
        float angle = rotationAngle;
        for (int i = 0; i < values.size(); i++) {
            PieEntry e = values.get(i);
            float sweep = total > 0 ? e.getY() / total * 360f : 0;
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, true, paint);
            if (data.isDrawValuesEnabled() && set.getValueFormatter() != null) {
                double mid = Math.toRadians(angle + sweep / 2);
                float value = usePercentValues && total > 0 ? e.getY() / total * 100f : e.getY();
                paint.setColor(Color.WHITE);
                paint.setTextSize(dp(data.getValueTextSize()));
                canvas.drawText(set.getValueFormatter().getFormattedValue(value, e, 0, null),
                        cx + (float) Math.cos(mid) * r * 0.7f, cy + (float) Math.sin(mid) * r * 0.7f, paint);
            }
            angle += sweep;
        }
        if (drawHole) {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, r / 2, paint);
        }
        if (drawCenterText) {
            paint.setColor(Color.BLACK);
            paint.setTextSize(dp(centerTextSize));
            canvas.drawText(centerText.toString(), cx, cy + paint.getTextSize() / 3, paint);
        }
    }
}
