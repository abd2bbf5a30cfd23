/*
 * Empties the report search box and hides its clear icon.
 */
package mobi.calrono.app;

import android.view.View;

class ReportSearchClearListener implements View.OnClickListener {
    final ReportSearchActivity activity;

    ReportSearchClearListener(ReportSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.searchInput.setText("");
        // INVISIBLE keeps the icon's space in the layout, so the search box does not shift.
        activity.closeIcon.setVisibility(View.INVISIBLE);
    }
}
