/*
 * Closes the report info screen when the attached view is clicked.
 */
package mobi.calrono.app;

import android.view.View;

class ReportCloseListener implements View.OnClickListener {
    final ReportInfoActivity activity;

    ReportCloseListener(ReportInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
