// Stand-in for MPAndroidChart 3.0.x (not served): a highlighted value (nothing is highlighted: no touch here).
package com.github.mikephil.charting.highlight;

public class Highlight {
}
