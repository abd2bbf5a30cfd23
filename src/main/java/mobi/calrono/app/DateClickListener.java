/*
 * Passes a click on the date control to the filter screen's date picker.
 */
package mobi.calrono.app;

import android.view.View;

class DateClickListener implements View.OnClickListener {
    final FilterActivity activity;

    DateClickListener(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openDatePicker();
    }
}
