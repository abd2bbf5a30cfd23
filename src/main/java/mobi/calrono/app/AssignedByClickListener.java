/*
 * Click listener that forwards each tap to FilterActivity.openAssignedByPicker on the activity it
 * was built with.
 */
package mobi.calrono.app;

import android.view.View;

class AssignedByClickListener implements View.OnClickListener {

    final FilterActivity activity;

    AssignedByClickListener(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openAssignedByPicker();
    }
}
