/*
 * After a date is picked, reparses both fields with the shared pattern. Only if the from date now
 * falls after the to date does it overwrite the to field with the selected value.
 */
package mobi.calrono.app.misdashboard;

import java.text.SimpleDateFormat;
import java.util.Date;

class ToDateValidator implements DashboardUtils.OnValueSelectedListener {
    private final FromDatePickerListener datePickerListener;
    private final SimpleDateFormat dateFormat;

    ToDateValidator(final FromDatePickerListener datePickerListener, final SimpleDateFormat dateFormat) {
        this.datePickerListener = datePickerListener;
        this.dateFormat = dateFormat;
    }

    @Override
    public void onValueSelected(final String value) {
        Date fromDate = DashboardUtils.parseDate(dateFormat, datePickerListener.fromField.getText().toString().trim());
        Date toDate = DashboardUtils.parseDate(dateFormat, datePickerListener.toField.getText().toString().trim());

        // For example, with from on the 10th and to on the 5th of one month, the to field becomes
        // the selected value. When from is on or before to, nothing changes.
        if (fromDate.after(toDate)) {
            datePickerListener.toField.setText(value);
        }
    }
}
