/*
 * Opens a date picker for either the start or the end of the event being built in
 * NewEventActivity, chosen by isStart. The picker begins at the stored date when one is set and at
 * the current time otherwise. Its result goes to DatePickedListener, which reads isStart and
 * activity back from this object.
 */
package mobi.calrono.app.feedsV2;

import android.view.View;

import java.util.Calendar;
import java.util.Date;

import mobi.calrono.app.util.DateTimePickerHelper;
import mobi.calrono.app.util.ServerDateUtils;

class DateFieldClickListener implements View.OnClickListener {
    final NewEventActivity activity;
    final boolean isStart;

    DateFieldClickListener(NewEventActivity activity, boolean isStart) {
        this.activity = activity;
        this.isStart = isStart;
    }

    @Override
    public void onClick(View v) {
        // Stays at the current time when the chosen field has no stored date yet.
        Calendar now = Calendar.getInstance();
        if (isStart && activity.eventPost.getStart_date() != null) {
            // Stored dates are strings in dd-MM-yyyy HH:mm:ss form, parsed as UTC.
            Date date = ServerDateUtils.parseUtcDate(activity.eventPost.getStart_date(),
                    "dd-MM-yyyy HH:mm:ss");
            now.setTime(date);
        } else if (!isStart && activity.eventPost.getEnd_date() != null) {
            Date date = ServerDateUtils.parseUtcDate(activity.eventPost.getEnd_date(),
                    "dd-MM-yyyy HH:mm:ss");
            now.setTime(date);
        }
        new DateTimePickerHelper().showDatePickerFromContext(activity, now, new DatePickedListener(this));
    }
}
