package mobi.calrono.app.misdashboard.graphFragments;

import android.graphics.RectF;
import android.util.Log;

import c.e.a.a.d.l_2;
import c.e.a.a.f.c_2;
import c.e.a.a.h.d_2;

/**
 * Only logs the selected entry and its dataset name. Nothing on screen changes.
 */
class LineSelectionListener implements d_2 {
    final GraphPreview preview;
    protected RectF bounds;

    LineSelectionListener(GraphPreview activity) {
        this.preview = activity;
        bounds = new RectF();
    }

    @Override
    public void a(l_2 e, c_2 h) {
        Log.i("line selected", "onValueSelected: " + e.q() + " " + e.p() + " " + preview.legendNames.get(h.b()));
        if (e == null)
            return;
        RectF bounds = this.bounds;
    }

    @Override
    public void a() {
    }
}
