/*
 * Opens the date picker for the "from" field, preset to its current date if it has one. The
 * follow-up callback depends on the "to" field: when that field is empty, ToDateCallback copies
 * the selected value into it; otherwise ToDateValidator checks the pair.
 */
package mobi.calrono.app.misdashboard;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

final class FromDatePickerListener implements View.OnClickListener {
    /**
     * These fields are package-visible because ToDateCallback and ToDateValidator read them
     * through this listener.
     */
    final EditText fromField;
    final EditText toField;
    final Activity activity;

    FromDatePickerListener(final EditText fromField, final EditText toField, final Activity activity) {
        this.fromField = fromField;
        this.toField = toField;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Calendar cal = null;
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        // An empty field leaves cal null, so the picker opens with no preset date.
        if (!fromField.getText().toString().equalsIgnoreCase("")) {
            Date drpDate = DashboardUtils.parseDate(dateFormat, fromField.getText().toString().trim());
            cal = Calendar.getInstance();
            cal.setTime(drpDate);
        }

        if (toField.getText().toString().trim().equals("")) {
            DashboardUtils.showDatePicker(cal, fromField, activity, false, -1L, -1L, null, new ToDateCallback(this));
        } else {
            DashboardUtils.showDatePicker(cal, fromField, activity, false, -1L, -1L, null, new ToDateValidator(this, dateFormat));
        }
    }
}
