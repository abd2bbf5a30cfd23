// Stand-in for MPAndroidChart's ChartData (the library is not served): the data sets a chart shows,
// with the value settings applied to all of them.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends IDataSet<? extends Entry>> {
    protected List<T> mDataSets;
    protected IValueFormatter mValueFormatter;
    protected boolean mDrawValues = true;

    public ChartData(List<T> sets) {
        mDataSets = sets == null ? new ArrayList<T>() : sets;
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    public void setValueFormatter(IValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
        for (T set : mDataSets) {
            if (set instanceof BaseDataSet) {
                ((BaseDataSet<?>) set).setDrawValues(enabled);
            }
        }
    }
}
