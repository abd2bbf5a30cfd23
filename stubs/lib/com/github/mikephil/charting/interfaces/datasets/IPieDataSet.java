// Stand-in for MPAndroidChart's IPieDataSet (the library is not served): a data set a pie chart
// shows.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.PieEntry;

public interface IPieDataSet extends IDataSet<PieEntry> {
}
