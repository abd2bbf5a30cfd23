/*
 * Writes the value picked in a dashboard value picker into the date-picker listener's toField,
 * replacing any text already there.
 */
package mobi.calrono.app.feeds;

import mobi.calrono.app.misdashboard.DashboardUtils;

class TextReceiverCallback implements DashboardUtils.OnValueSelectedListener {
    final DatePickerClickListener parent;

    TextReceiverCallback(DatePickerClickListener listener) {
        parent = listener;
    }

    @Override
    public void onValueSelected(String value) {
        parent.toField.setText(value);
    }
}
