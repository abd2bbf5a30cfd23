package mobi.calrono.app.misdashboard.graphFragments;

import c.e.a.a.d.l_2;
import c.e.a.a.f.c_2;
import c.e.a.a.h.d_2;

/**
 * Ignores both selection callbacks, so taps on the chart have no effect.
 */
class NoOpSelectionListener implements d_2 {
    final GraphPreview preview;

    NoOpSelectionListener(GraphPreview activity) {
        this.preview = activity;
    }

    @Override
    public void a(l_2 e, c_2 h) {
        return;
    }

    @Override
    public void a() {
        return;
    }
}
