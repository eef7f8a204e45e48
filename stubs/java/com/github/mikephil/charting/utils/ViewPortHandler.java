// Stand-in for MPAndroidChart 3.0.x (not served): the drawing area handed to value formatters (they ignore it here).
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
