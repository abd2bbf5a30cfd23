/*
 * Opens a date picker for a single date field with no preset date. It passes true where the from
 * and to listeners pass false, and gives no callbacks.
 */
package mobi.calrono.app.misdashboard;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

final class PickDateListener implements View.OnClickListener {
    private final EditText dateField;
    private final Activity activity;

    PickDateListener(final EditText dateField, final Activity activity) {
        this.dateField = dateField;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DashboardUtils.showDatePicker(null, dateField, activity, true, -1L, -1L, null, null);
    }
}
