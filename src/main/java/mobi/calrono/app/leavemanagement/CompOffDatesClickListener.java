/*
 * Click handler that opens CompOffDates for a result, passing the leave type and the selected
 * compensatory dates as strings, or an empty string when none are selected. The result comes back
 * under request code 5.
 */
package mobi.calrono.app.leavemanagement;

import android.content.Intent;
import android.view.View;

class CompOffDatesClickListener implements View.OnClickListener {

    final ApplyCompOffActivity activity;

    CompOffDatesClickListener(ApplyCompOffActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, CompOffDates.class);
        intent.putExtra("leave_type", activity.leaveType.toString());
        intent.putExtra("selectedDate", activity.compensatoryDates == null ? "" : activity.compensatoryDates.toString());
        activity.startActivityForResult(intent, 5);
    }
}
