package mobi.calrono.app;

import android.view.View;

/**
 * Click handler that opens the date picker of FilterActivity.
 */
class FilterRetryListener implements View.OnClickListener {
    final FilterActivity activity;

    FilterRetryListener(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openDatePicker();
    }
}
