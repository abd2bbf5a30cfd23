// Stand-in for MPAndroidChart's ILineDataSet (the library is not served): a data set a line chart
// shows.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet extends IDataSet<Entry> {
}
