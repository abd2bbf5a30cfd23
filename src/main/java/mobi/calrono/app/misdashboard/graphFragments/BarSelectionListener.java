/*
 * Chart selection callback for the preview's bar chart that only logs diagnostics. It records the
 * entry with its series name, the bar's on-screen rectangle, its pixel position against the left
 * axis and the visible x range, and nothing in the UI changes.
 */
package mobi.calrono.app.misdashboard.graphFragments;

import android.graphics.RectF;
import android.util.Log;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointF;

class BarSelectionListener implements OnChartValueSelectedListener {
    final GraphPreview preview;
    /**
     * Reused on each selection, so getBarBounds writes into one rectangle instead of allocating a
     * new one.
     */
    protected RectF bounds;

    BarSelectionListener(GraphPreview activity) {
        this.preview = activity;
        bounds = new RectF();
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        Log.i("bar selected", "onValueSelected: " + e.getX() + " " + e.getY() + " " + preview.legendNames.get(h.getDataSetIndex()));
        if (e == null)
            return;
        // The cast requires the selected entry to be a bar entry.
        preview.barChart.getBarBounds((com.github.mikephil.charting.data.BarEntry) e, bounds);
        MPPointF position = preview.barChart.getPosition(e, YAxis.AxisDependency.LEFT);
        Log.i("bounds", bounds.toString());
        Log.i("position", position.toString());
        Log.i("x-index",
                "low: " + preview.barChart.getLowestVisibleX() + ", high: "
                        + preview.barChart.getHighestVisibleX());
        // getPosition hands out a pooled point. Recycling returns it to the pool, so it must not
        // be used after this line.
        MPPointF.recycleInstance(position);
    }

    @Override
    public void onNothingSelected() {
    }
}
