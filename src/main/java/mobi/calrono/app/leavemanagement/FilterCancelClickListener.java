/*
 * Click handler that reports RESULT_CANCELED and closes the filter screen. The result is set
 * before finish so that it is delivered.
 */
package mobi.calrono.app.leavemanagement;

import android.app.Activity;
import android.view.View;

class FilterCancelClickListener implements View.OnClickListener {

    final LeaveFilterActivity activity;

    FilterCancelClickListener(LeaveFilterActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();

    }
}
