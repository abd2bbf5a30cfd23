/*
 * Turns Caldroid date taps into a from–to range stored on the activity, then redraws the
 * highlighted days after each tap.
 */
package mobi.calrono.appsv2.filter;

import android.view.View;

import com.roomorama.caldroid.CaldroidListener;

import java.util.Date;

import mobi.calrono.app.svasa.R;

class CalendarDateClickListener extends CaldroidListener {

    final FilterCustomDateActivity activity;

    CalendarDateClickListener(FilterCustomDateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectDate(Date date, View view) {

        // Old highlights are cleared first so only the newly computed range is shown.
        activity.calendarFragment.clearSelectedDates();

        // A tap before the start moves only the start. For example, with a range from the 10th to
        // the 12th, tapping the 5th gives the 5th to the 12th.
        if(activity.fromDate!=null && date.before(activity.fromDate)){
            activity.fromDate=date;
        }
        else{
            // The first tap sets both ends, so the range starts as one day and toDate is set
            // whenever fromDate is.
            if (activity.fromDate==null) {
                activity.fromDate=date;
                activity.toDate=date;

                activity.getActionBarHelper()
                        .setTitleStyled(activity.getString(R.string.filter_date_lbl));
            }
            else{
                activity.toDate=date;
            }

        }

        activity.calendarFragment.setSelectedDates(activity.fromDate,activity.toDate);
        activity.calendarFragment.refreshView();

    }

}
