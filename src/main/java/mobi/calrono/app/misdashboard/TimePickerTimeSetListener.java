/*
 * Formats an hour and minute from a TimePickerDialog as 12-hour text with AM or PM, optionally
 * after a prefix. When a target format is given, it reparses the whole text and rewrites it in
 * that format. The result is written into the field and passed to the optional callback. The
 * pendingSet counter keeps its value between calls and decides which calls do the work, as in the
 * date listener.
 */
package mobi.calrono.app.misdashboard;

import android.app.TimePickerDialog;
import android.os.Build;
import android.widget.EditText;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Locale;

final class TimePickerTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    private int pendingSet;
    private final String prefix;
    private final SimpleDateFormat dateFormat;
    private final EditText timeField;
    private final DashboardUtils.OnValueSelectedListener callback;

    TimePickerTimeSetListener(final String prefix, final SimpleDateFormat dateFormat, final EditText timeField, final DashboardUtils.OnValueSelectedListener callback) {
        this.prefix = prefix;
        this.dateFormat = dateFormat;
        this.timeField = timeField;
        this.callback = callback;
        pendingSet = 0;
    }

    @Override
    public void onTimeSet(TimePicker timePick, int selectedhour, int selectedmin) {
        // Below API 21 only every second callback is handled
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 every call is processed. Below that level, a call with pendingSet at 0
            // only raises the counter.
            pendingSet = 1;
        }

        if (pendingSet == 1) {
            pendingSet = 0;
            String amPmMode, zeroStr = selectedmin < 10 ? "0" : "", formattedTime;
            String hrsRestrict;
            String timeStr = zeroStr + selectedmin;

            // Hours 0 to 12 keep their value: hour 9 with minute 5 gives "09:05 AM", hour 12 gives
            // "PM", and hour 0 gives "00" with "AM".
            if (selectedhour <= 12) {
                if (selectedhour == 12) {
                    amPmMode = "PM";
                } else {
                    amPmMode = "AM";
                }
                zeroStr = selectedhour < 10 ? "0" : "";
                formattedTime = zeroStr + selectedhour + ":" + timeStr + " " + amPmMode;
                if (prefix != null) {
                    formattedTime = prefix + " " + formattedTime;
                }
            } else {
                // Hours 13 to 23 are reduced by 12, so hour 15 with minute 30 gives "03:30 PM".
                if (selectedhour != 12) {
                    selectedhour -= 12;
                }
                hrsRestrict = selectedhour < 10 ? "0" : "";
                formattedTime = hrsRestrict + selectedhour + ":" + timeStr + " PM";
                if (prefix != null) {
                    formattedTime = prefix + " " + formattedTime;
                }
            }
            if (dateFormat != null) {
                // The parse pattern expects day-month-year followed by a 12-hour time and marker,
                // so this step needs a prefix that holds such a date. Locale.ENGLISH keeps "AM"
                // and "PM" parseable whatever the device language.
                SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.ENGLISH);
                formattedTime = DashboardUtils.reformatDate(format, dateFormat, formattedTime);
            }

            timeField.setText(formattedTime);
            timeField.clearFocus();
            timeField.setError(null);
            if (callback != null) {
                callback.onValueSelected(formattedTime);
            }


        } else {
            pendingSet++;
        }
    }
}
