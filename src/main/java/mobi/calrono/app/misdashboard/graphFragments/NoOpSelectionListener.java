/*
 * Chart selection listener for GraphPreview whose two callbacks return immediately, so selecting
 * or clearing a value triggers no app logic.
 */
package mobi.calrono.app.misdashboard.graphFragments;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

class NoOpSelectionListener implements OnChartValueSelectedListener {
    final GraphPreview preview;

    NoOpSelectionListener(GraphPreview activity) {
        this.preview = activity;
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        return;
    }

    @Override
    public void onNothingSelected() {
        return;
    }
}
