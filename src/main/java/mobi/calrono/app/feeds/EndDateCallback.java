package mobi.calrono.app.feeds;

import java.util.Date;

import mobi.calrono.app.misdashboard.DashboardUtils;

/**
 * Receives a newly picked start date. The end field is overwritten only when the start field now
 * lies after the current end date.
 */
class EndDateCallback implements DashboardUtils.OnValueSelectedListener {
	
	final DatePickerClickListener parent;
	
	EndDateCallback(DatePickerClickListener parent) {
		this.parent = parent;
	}

	/**
	 * If the start date is after the current end date, set the end date field
	 * to the selected value
	 */
	@Override
	public void onValueSelected(String value) {

	    Date startDate = DashboardUtils.parseDate(
	    		parent.activity.longDateTimeFormat,
	    		parent.fromField.getText().toString().trim());

	    // set end date if start date is after it
	    if (startDate.after(DashboardUtils.parseDate(parent.activity.longDateTimeFormat, 
	    		parent.toField.getText().toString().trim()))) {
	        
	        // Equal dates keep the end date, because after() is strict.
	        parent.toField.setText(value);
	    } 
		
	}

}
