/*
 * Closes the filter screen with RESULT_CANCELED, so the screen that started it gets a cancelled
 * result.
 */
package mobi.calrono.app;

import android.app.Activity;
import android.view.View;

class FilterCancelListener implements View.OnClickListener {
    final FilterActivity activity;

    FilterCancelListener(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
