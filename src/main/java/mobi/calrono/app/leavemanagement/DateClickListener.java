/*
 * Keeps the date multi-select calendar's selection in step with taps: each tap toggles that day in
 * the activity's selectedDates and restyles its cell in the Caldroid fragment.
 */
package mobi.calrono.app.leavemanagement;

import android.view.View;

import com.roomorama.caldroid.CaldroidListener;
import java.util.Date;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

class DateClickListener extends CaldroidListener {
    final DateMultiselectActivity activity;

    DateClickListener(DateMultiselectActivity activity) {
        super();
        this.activity = activity;
    }

    // Toggles the tapped date in the selection and updates its styling
    @Override
    public void onSelectDate(Date selectedDate, View view) {
        // Dates are kept as dd-MM-yyyy strings, so the time of day is dropped and a second tap on
        // the same day finds the entry added by the first; selectedDates must not be null here.
        String dateText = AppHelper.formatDate(selectedDate, "dd-MM-yyyy");
        if(this.activity.selectedDates.contains(dateText)) {
            this.activity.selectedDates.remove(dateText);
            this.activity.calendarFragment.setTextColorForDate(R.color.black, selectedDate);
            this.activity.calendarFragment.setBackgroundResourceForDate(R.color.caldroid_white, selectedDate);
        } else {
            this.activity.selectedDates.add(dateText);
            this.activity.calendarFragment.setTextColorForDate(R.color.pure_white, selectedDate);
            this.activity.calendarFragment.setBackgroundResourceForDate(R.drawable.calender_selected_date_background, selectedDate);
        }

        // The new colours are only drawn once Caldroid refreshes its view.
        this.activity.calendarFragment.refreshView();
    }

    /**
     * Month changes, long presses and view creation leave the selection untouched.
     */
    @Override
    public void onChangeMonth(int month, int year) {
    }

    @Override
    public void onLongClickDate(Date selectedDate, View view) {
    }

    @Override
    public void onCaldroidViewCreated() {
    }

}
