/*
 * Applies the date range and closes the activity, but only when the activity's validation accepts
 * the selection.
 */
package mobi.calrono.app;

import android.view.View;

class DateRangeApplyListener implements View.OnClickListener {
    final DateRangeActivity activity;

    DateRangeApplyListener(DateRangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.validateSelection()) {
            // The result code 1 equals Activity.RESULT_FIRST_USER, not RESULT_OK, so the caller
            // must check for 1.
            activity.setResult(1, activity.buildResultIntent());
            activity.finish();
        }
    }
}
