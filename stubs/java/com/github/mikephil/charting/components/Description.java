// Stand-in for MPAndroidChart 3.0.x (not served): the chart's description (the app turns it off; it is not drawn).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
