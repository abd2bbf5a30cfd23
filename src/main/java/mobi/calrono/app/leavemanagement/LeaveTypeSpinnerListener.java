package mobi.calrono.app.leavemanagement;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

/**
 * Forwards a session chosen in a per-date spinner to ApplyCompOffActivity, then recomputes the
 * duration.
 */
class LeaveTypeSpinnerListener implements AdapterView.OnItemSelectedListener {
    final ApplyCompOffActivity activity;
    final Spinner spinner;

    LeaveTypeSpinnerListener(ApplyCompOffActivity activity, Spinner spinner) {
        this.activity = activity;
        this.spinner = spinner;
    }


    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The spinner's tag holds the date whose session was picked
        String selectedDate = spinner.getTag().toString();
        // position indexes sessionOptions, so the spinner items must stay in sessionOptions order.
        // The value is stored lowercased.
        activity.setSessionForDate(selectedDate, activity.sessionOptions[position].toLowerCase());
        activity.updateDuration();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        Log.v("", "");
    }
}
