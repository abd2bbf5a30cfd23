package mobi.calrono.appsv2;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.view.View;
import android.widget.Toast;

import java.util.Calendar;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.ServerDateUtils;

import org.json.JSONObject;

/**
 * Picks the due date and time of a workflow action; a valid choice is shown and stored in the
 * action's payload.
 */
class DateClickListener implements View.OnClickListener {
    final WorkflowActionFragment fragment;
    final JSONObject dueDateField;
    final JSONObject data;

    DateClickListener(WorkflowActionFragment fragment, JSONObject dueDateField, JSONObject data) {
        this.fragment = fragment;
        this.dueDateField = dueDateField;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        final Calendar cal = Calendar.getInstance();
        cal.setTime(fragment.dueCalendar.getTime());
        new DatePickerDialog(v.getContext(), (view, year, month, day) -> {
            cal.set(year, month, day);
            new TimePickerDialog(v.getContext(), (tp, hour, minute) -> {
                cal.set(Calendar.HOUR_OF_DAY, hour);
                cal.set(Calendar.MINUTE, minute);
                if (WorkflowActionFragment.isValidDate(v.getContext(), cal.getTime(), dueDateField)) {
                    fragment.dueCalendar.setTime(cal.getTime());
                    fragment.dueDateText.setText(fragment.dueDateDisplayFormat.format(cal.getTime()));
                    if (data != null) {
                        AppHelper.putJsonValue(data, AppConstants.dueDateField, ServerDateUtils.formatDefaultUtc(cal.getTime()));
                    }
                } else {
                    Toast.makeText(v.getContext(), R.string.invalid_due_date, Toast.LENGTH_SHORT).show();
                }
            }, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), false).show();
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
    }
}
