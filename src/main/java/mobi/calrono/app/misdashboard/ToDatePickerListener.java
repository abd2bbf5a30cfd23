/*
 * Opens the date picker for the "to" field, preset to its current date if one is set, but only
 * once the "from" field holds a date. Otherwise it shows a short toast asking for the from date
 * first.
 */
package mobi.calrono.app.misdashboard;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import mobi.calrono.app.svasa.R;

final class ToDatePickerListener implements View.OnClickListener {
    private final EditText toField;
    private final EditText fromField;
    private final Activity activity;

    ToDatePickerListener(final EditText toField, final EditText fromField, final Activity activity) {
        this.toField = toField;
        this.fromField = fromField;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Calendar cal = null;
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        if (!toField.getText().toString().equalsIgnoreCase("")) {
            Date drpDate = DashboardUtils.parseDate(dateFormat, toField.getText().toString().trim());
            cal = Calendar.getInstance();
            cal.setTime(drpDate);
        }

        // The from date is parsed with the same dd-MM-yyyy pattern. Its epoch milliseconds fill
        // the first of the two long arguments that the other listeners leave at -1L.
        if (!fromField.getText().toString().trim().equals("")) {
            Date fromDate = DashboardUtils.parseDate(dateFormat, fromField.getText().toString().trim());
            DashboardUtils.showDatePicker(cal, toField, activity, false, fromDate.getTime(), -1L, null, null);
        } else {
            Toast.makeText(activity, activity.getString(R.string.select_from_date_first), Toast.LENGTH_SHORT).show();
        }
    }
}
