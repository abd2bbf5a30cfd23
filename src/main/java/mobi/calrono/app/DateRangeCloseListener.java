/*
 * Closes the date range activity without setting a result at this point.
 */
package mobi.calrono.app;

import android.view.View;

class DateRangeCloseListener implements View.OnClickListener {
    final DateRangeActivity activity;

    DateRangeCloseListener(DateRangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
