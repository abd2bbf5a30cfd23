/*
 * Opens a date picker for the start field of a new event. A date already in the start field
 * preselects the picker, and the current time is the earliest selectable date. The callback
 * depends on the end field. When it is empty, TextReceiverCallback receives the chosen text.
 * Otherwise EndDateCallback sets the end field to the chosen value when the start field's date
 * lies after the end date.
 */
package mobi.calrono.app.feeds;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import java.util.Calendar;
import java.util.Date;

import mobi.calrono.app.misdashboard.DashboardUtils;

class DatePickerClickListener implements View.OnClickListener {

	final NewEventActivity activity;
	final EditText fromField;
	final EditText toField;
	final Activity hostActivity;

	DatePickerClickListener(final NewEventActivity activity,
			final EditText fromField, final EditText toField,
			final Activity activity2) {
		this.activity = activity;
		this.fromField = fromField;
		this.toField = toField;
		this.hostActivity = activity2;
	}

	@Override
	public void onClick(View v) {

		// cal stays null when the start field is empty, so the picker then gets no preselected
		// date.
		Calendar cal = null;
		if (!fromField.getText().toString().equals("")) {

			Date date = DashboardUtils.parseDate(
					activity.longDateTimeFormat, fromField
							.getText().toString().trim());
			cal = Calendar.getInstance();
			cal.setTime(date);

		}

		// End Date is empty
		if (toField.getText().toString().trim().equals("")) {

			// new Date().getTime() makes the current moment the minimum; the true and -1 arguments
			// are passed on unchanged to DashboardUtils.
			DashboardUtils.showDatePicker(cal, fromField, hostActivity,
					true, new Date().getTime(), -1,
					activity.longDateTimeFormat, new TextReceiverCallback(this));

		}
		// End Date is Filled
		else {

			DashboardUtils.showDatePicker(cal, fromField, hostActivity,
					true, new Date().getTime(), -1,
					activity.longDateTimeFormat, new EndDateCallback(this));

		}
	}

}
