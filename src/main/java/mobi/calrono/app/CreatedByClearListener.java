/*
 * Toggles the created-by filter control: if the activity holds any created-by users, a click
 * clears them; if there are none (null or empty), it opens the picker.
 */
package mobi.calrono.app;

import android.view.View;

class CreatedByClearListener implements View.OnClickListener {
    final FilterActivity activity;

    CreatedByClearListener(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.createdByUsers != null && activity.createdByUsers.length() > 0)
            activity.clearCreatedBy();
        else
            activity.openCreatedByPicker();
    }
}
