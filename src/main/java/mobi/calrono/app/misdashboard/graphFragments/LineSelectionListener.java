/*
 * Selection callback for the preview's line chart. It only logs the tapped x and y and the series
 * name looked up by data set index; nothing else changes.
 */
package mobi.calrono.app.misdashboard.graphFragments;

import android.graphics.RectF;
import android.util.Log;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

class LineSelectionListener implements OnChartValueSelectedListener {
    final GraphPreview preview;
    /**
     * Allocated once per listener but not written in this callback.
     */
    protected RectF bounds;

    LineSelectionListener(GraphPreview activity) {
        this.preview = activity;
        bounds = new RectF();
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        Log.i("line selected", "onValueSelected: " + e.getX() + " " + e.getY() + " " + preview.legendNames.get(h.getDataSetIndex()));
        if (e == null)
            return;
    }

    @Override
    public void onNothingSelected() {
    }
}
