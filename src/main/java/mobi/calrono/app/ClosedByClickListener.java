/*
 * Click listener that forwards each tap to FilterActivity.openClosedByPicker on the activity it
 * was built with.
 */
package mobi.calrono.app;

import android.view.View;

class ClosedByClickListener implements View.OnClickListener {

    final FilterActivity activity;

    ClosedByClickListener(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openClosedByPicker();
    }
}
