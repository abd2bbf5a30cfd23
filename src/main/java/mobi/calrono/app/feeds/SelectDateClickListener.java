/*
 * Opens a date picker for one event date field, with the date in the other field as the earliest
 * choice. The edited field's current date preselects the picker. When the other field is empty, a
 * toast asks for the start date first and no picker opens. No callback is passed to the picker.
 */
package mobi.calrono.app.feeds;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;

import mobi.calrono.app.misdashboard.DashboardUtils;
import mobi.calrono.app.svasa.R;

class SelectDateClickListener implements View.OnClickListener {

	final NewEventActivity activity;
	final EditText fromField;
	final EditText toField;
	/**
	 * Context for the picker and the toast; NewEventActivity supplies only the date format.
	 */
	final Activity hostActivity;

	SelectDateClickListener(final NewEventActivity activity,
			final EditText fromField, final EditText toField,
			final Activity activity2) {
		this.activity = activity;
		this.fromField = fromField;
		this.toField = toField;
		this.hostActivity = activity2;
	}

	@Override
	public void onClick(View v) {

		// preselect the date already in the edited field
		Calendar cal = null;
		if (!fromField.getText().toString().equals("")) {

			Date date = DashboardUtils.parseDate(
					activity.longDateTimeFormat, fromField
							.getText().toString().trim());
			cal = Calendar.getInstance();
			cal.setTime(date);

		}

		// the other field's date is the earliest selectable date
		if (!toField.getText().toString().trim().equals("")) {

			// The other field's parsed date, in milliseconds since the epoch, becomes the minimum;
			// the true and -1 arguments match DatePickerClickListener's call.
			Date date = DashboardUtils.parseDate(
					activity.longDateTimeFormat, toField
							.getText().toString().trim());
			DashboardUtils
					.showDatePicker(cal, fromField, hostActivity, true, date
							.getTime(), -1, activity.longDateTimeFormat, null);
		}
		// the other field has to be filled first
		else {
			Toast.makeText(hostActivity,
					hostActivity.getString(R.string.select_star_date_first),
					Toast.LENGTH_SHORT).show();
		}
	}

}
