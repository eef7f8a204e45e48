// Stand-in for MPAndroidChart 3.0.x (not served): entries with their colours and value texts.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.List;

public interface IDataSet<T extends Entry> {
    List<T> getValues();

    /** The colour of entry i (the colours repeat). */
    int getColor(int i);

    void setValueFormatter(IValueFormatter formatter);

    IValueFormatter getValueFormatter();
}
