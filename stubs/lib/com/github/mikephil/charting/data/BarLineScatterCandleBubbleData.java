// Stand-in for MPAndroidChart's BarLineScatterCandleBubbleData (the library is not served): data of
// a chart with x and y axes.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

public abstract class BarLineScatterCandleBubbleData<T extends IDataSet<? extends Entry>> extends ChartData<T> {
    public BarLineScatterCandleBubbleData(List<T> sets) {
        super(sets);
    }
}
