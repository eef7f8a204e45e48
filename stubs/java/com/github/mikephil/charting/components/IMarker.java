// Stand-in for MPAndroidChart 3.0.x (not served): a view shown for a highlighted value (nothing is highlighted here: no touch).
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface IMarker {
    void refreshContent(Entry e, Highlight highlight);
}
