/*
 * Converts the day, month and year picked in a DatePickerDialog into day-month-year text joined by
 * hyphens. It then either writes that text into the date field or, when useCallback is set, passes
 * it on to a time picker. The pendingSet counter keeps its value between calls and decides whether
 * a given call does this work.
 */
package mobi.calrono.app.misdashboard;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Build;
import android.widget.DatePicker;
import android.widget.EditText;

import java.text.SimpleDateFormat;

final class DatePickerDateSetListener implements DatePickerDialog.OnDateSetListener {
    private int pendingSet;
    private final boolean useCallback;
    private final SimpleDateFormat dateFormat;
    private final EditText dateField;
    private final Activity activity;
    private final DashboardUtils.OnValueSelectedListener callback;

    DatePickerDateSetListener(final boolean useCallback, final SimpleDateFormat dateFormat, final EditText dateField, final Activity activity, final DashboardUtils.OnValueSelectedListener callback) {
        this.useCallback = useCallback;
        this.dateFormat = dateFormat;
        this.dateField = dateField;
        this.activity = activity;
        this.callback = callback;
        pendingSet = 0;
    }

    @Override
    public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
        // Below API 21 only every second callback is handled
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Forcing the counter to 1 makes the branch below run on every call from API 21 up.
            // Below that level, a call with pendingSet at 0 only raises it to 1, and the next call
            // is processed.
            pendingSet = 1;
        }

        if (pendingSet == 1) {
            pendingSet = 0;
            // DatePicker months are zero-based, so 0 becomes 1; for example, selectedMonth 2
            // becomes 3 and is padded to "03".
            selectedMonth++;

            String zeroStr = selectedMonth < 10 ? "0" : "";
            String formattedMonth = zeroStr + selectedMonth;

            String formattedDay;
            zeroStr = selectedDay < 10 ? "0" : "";
            // Day 5 pads to "05", so with the month above the text begins "05-03-", followed by
            // the unpadded year.
            formattedDay = zeroStr + selectedDay;

            String formattedDate = formattedDay + "-" + formattedMonth + "-" + selectedYear;
            if (useCallback) {
                if (dateFormat == null) {
                    DashboardUtils.showTimePicker(dateField, activity, formattedDate, null, callback);
                } else {
                    DashboardUtils.showTimePicker(dateField, activity, formattedDate, dateFormat, callback);
                }
            } else {
                // Without a time step the text is final: it is written to the field, focus and any
                // error mark are cleared, and the optional callback receives the same string.
                dateField.setText(formattedDate);
                dateField.clearFocus();
                dateField.setError(null);
                if (callback != null) {
                    callback.onValueSelected(formattedDate);
                }
            }

        } else {
            pendingSet++;
        }
    }
}
