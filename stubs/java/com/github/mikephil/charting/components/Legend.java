// Stand-in for MPAndroidChart 3.0.x (not served): the chart's legend (the app turns it off; it is not drawn).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendVerticalAlignment {TOP}

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
    }
}
