/*
 * Toggles the assigned-by filter control: if the activity holds any assigned-by users, a click
 * clears them; if there are none (null or empty), it opens the picker.
 */
package mobi.calrono.app;

import android.view.View;

class AssignedByClearListener implements View.OnClickListener {
    final FilterActivity activity;

    AssignedByClearListener(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.assignedByUsers != null && activity.assignedByUsers.length() > 0)
            activity.clearAssignedBy();
        else
            activity.openAssignedByPicker();
    }
}
