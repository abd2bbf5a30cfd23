/*
 * Closes the date multi-select screen as soon as it is clicked; no result is set here, so the
 * caller gets the last result set, which is RESULT_CANCELED by default.
 */
package mobi.calrono.app.leavemanagement;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final DateMultiselectActivity activity;

    CloseClickListener(DateMultiselectActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.finish();
    }

}
