package mobi.calrono.app.misdashboard.graphFragments;

import android.graphics.RectF;
import android.util.Log;

import c.e.a.a.c.k_2;
import c.e.a.a.d.l_2;
import c.e.a.a.f.c_2;
import c.e.a.a.h.d_2;
import c.e.a.a.j.f_2;

/**
 * Logs the bounds and position of the selected bar in the preview chart.
 */
class BarSelectionListener implements d_2 {
    final GraphPreview preview;
    /**
     * One RectF is reused for every selection instead of allocating one per tap.
     */
    protected RectF bounds;

    BarSelectionListener(GraphPreview activity) {
        this.preview = activity;
        bounds = new RectF();
    }

    @Override
    public void a(l_2 e, c_2 h) {
        Log.i("bar selected", "onValueSelected: " + e.q() + " " + e.p() + " " + preview.legendNames.get(h.b()));
        if (e == null)
            return;
        RectF bounds = this.bounds;
        preview.barChart.a((c.e.a.a.d.c_2) e, bounds);
        f_2 position = preview.barChart.a(e, k_2.a_2.LEFT);
        Log.i("bounds", bounds.toString());
        Log.i("position", position.toString());
        Log.i("x-index",
                "low: " + preview.barChart.getLowestVisibleX() + ", high: "
                        + preview.barChart.getHighestVisibleX());
        f_2.b(position);
    }

    @Override
    public void a() {
    }
}
