// Stand-in for MPAndroidChart's IDataSet (the library is not served): what a chart reads from one
// data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

public interface IDataSet<T extends Entry> {
    String getLabel();

    List<T> getValues();

    int getEntryCount();

    YAxis.AxisDependency getAxisDependency();
}
