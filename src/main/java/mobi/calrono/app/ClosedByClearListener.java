/*
 * Drives one button that either clears the "closed by" filter or opens its user picker.
 */
package mobi.calrono.app;

import android.view.View;

class ClosedByClearListener implements View.OnClickListener {
    final FilterActivity activity;

    ClosedByClearListener(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    // Clearing happens only when the selection is non-null and non-empty. A null or empty
    // selection opens the picker instead.
    if (this.activity.closedByUsers != null
            && this.activity.closedByUsers.length() > 0) {
        this.activity.clearClosedBy();
    } else {
        this.activity.openClosedByPicker();
    }
}
}
