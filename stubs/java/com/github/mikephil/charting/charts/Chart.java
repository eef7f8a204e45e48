// Stand-in for MPAndroidChart 3.0.x (not served): a chart view that keeps its data and draws it plainly (no animation, no gestures).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Draws the no-data text in the middle when data is null or has no entries. Otherwise it hands the
 * subclass the padded area, shrunk by the extra offsets in dp. New data repaints at once, with no
 * animation.
 */
public abstract class Chart<T extends ChartData<?>> extends View {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final float[] extraOffsets = new float[4];
    private T data;
    private String noDataText = "No chart data available.";
    private IMarker marker;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getData() {
        return data;
    }

    public void clear() {
        data = null;
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    /** No gestures here: a touch does nothing either way. */
    public void setTouchEnabled(boolean enabled) {
    }

    /** Extra space around the drawing, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
    }

    public void setMarker(IMarker marker) {
        // The marker is stored but never shown here; the library draws it at a highlighted value.
        this.marker = marker;
    }

    /** Nothing is highlighted here. */
    public void highlightValues(Highlight[] highs) {
    }

    public void setHardwareAccelerationEnabled(boolean enabled) {
        setLayerType(enabled ? LAYER_TYPE_HARDWARE : LAYER_TYPE_SOFTWARE, null);
    }

    protected float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setTextSize(dp(12));
        if (data == null || data.getEntryCount() == 0) {
            paint.setColor(Color.GRAY);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        RectF area = new RectF(getPaddingLeft() + dp(extraOffsets[0]), getPaddingTop() + dp(extraOffsets[1]),
                getWidth() - getPaddingRight() - dp(extraOffsets[2]), getHeight() - getPaddingBottom() - dp(extraOffsets[3]));
        if (area.width() > 0 && area.height() > 0) {
            drawData(canvas, area, data);
        }
    }

    /** Draws the data into the area. */
    protected abstract void drawData(Canvas canvas, RectF area, T data);
}
