/*
 * Click handler that unchecks every button in the filter's status group and then hides the
 * clear-status button itself.
 */
package mobi.calrono.app;

import android.view.View;

class StatusClearListener implements View.OnClickListener {
    final FilterActivity activity;

    StatusClearListener(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.statusGroup.clearCheck();
        activity.clearStatusButton.setVisibility(View.GONE);
    }
}
