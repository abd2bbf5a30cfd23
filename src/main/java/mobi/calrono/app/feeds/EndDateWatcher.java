/*
 * Keeps an event's end date from falling before its start date. beforeTextChanged saves the end
 * field's current text. onTextChanged parses both fields with the activity's longDateTimeFormat,
 * and if the new end is earlier it restores the saved text and shows a toast.
 */
package mobi.calrono.app.feeds;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import java.util.Date;

import mobi.calrono.app.misdashboard.DashboardUtils;

//End Date can't be before start date
class EndDateWatcher implements TextWatcher
{
	final NewEventActivity activity;
	
	EndDateWatcher(NewEventActivity act)
	{
		activity = act;
	}

	@Override
	public void afterTextChanged(Editable s) 
	{
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) 
	{
		activity.pendingDateText =  activity.endDateField.getText().toString().trim();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) 
	{
		// Empty text is skipped, and equal start and end pass because before() is strict.
		if(!String.valueOf(s).equals(""))
		{
			String startDateString = activity.startDateField.getText().toString().trim();
			Date startDate= DashboardUtils.parseDate(activity.longDateTimeFormat, startDateString);
			Date endDate= DashboardUtils.parseDate(activity.longDateTimeFormat, String.valueOf(s));
			
			if(endDate.before(startDate))
			{
				activity.endDateField.setText(activity.pendingDateText);
				Toast.makeText(activity.getApplicationContext(),"End can't be before start.", Toast.LENGTH_SHORT).show();
			}
		}
	}

}
