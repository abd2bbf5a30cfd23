/*
 * Writes the selected value into the to field of the FromDatePickerListener it was built with.
 */
package mobi.calrono.app.misdashboard;

class ToDateCallback implements DashboardUtils.OnValueSelectedListener {
    private final FromDatePickerListener datePickerListener;

    ToDateCallback(final FromDatePickerListener datePickerListener) {
        this.datePickerListener = datePickerListener;
    }

    @Override
    public void onValueSelected(final String value) {
        datePickerListener.toField.setText(value);
    }
}
