package com.torvitix.paicha.util.mpchart;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.torvitix.paicha.R;

import java.util.List;

/**
 * Marker of grouped bars: the x label of the touched group and the value of each of its bars.
 */
public class XYMarkerView extends MarkerView {
    private final TextView tvContent;
    private final List<String> xValues;
    private final List<IBarDataSet> dataSets;

    public XYMarkerView(Context context, List<String> xValues, List<IBarDataSet> dataSets) {
        super(context, R.layout.marker_view_xy);
        this.xValues = xValues;
        this.dataSets = dataSets;
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Group i spans x from i to i + 1.
        int i = (int) e.getX();
        StringBuilder text = new StringBuilder(i >= 0 && i < xValues.size() ? xValues.get(i) : "");
        for (IBarDataSet set : dataSets) {
            if (i >= 0 && i < set.getValues().size()) {
                text.append('\n').append((int) set.getValues().get(i).getY());
            }
        }
        tvContent.setText(text);
        super.refreshContent(e, highlight);
    }
}
