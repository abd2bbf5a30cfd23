/*
 * Builds a calendar insert intent for one moment and starts it, showing a toast instead when no
 * app can handle it.
 */
package mobi.calrono.appsv2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;
import android.widget.Toast;

import java.util.Calendar;

import mobi.calrono.app.svasa.R;

/**
 * Puts a reminder for a due date into the user's calendar app.
 */
public class ReminderNotifier {

    public static void setReminder(Context context, Calendar when) {
        // The event lasts 30 minutes: 30 * 60 * 1000 = 1,800,000 ms after the begin time, so a
        // 9:00 reminder ends at 9:30.
        Intent intent = new Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, when.getTimeInMillis())
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, when.getTimeInMillis() + 30 * 60 * 1000)
                .putExtra(CalendarContract.Events.HAS_ALARM, true);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.no_calendar_app, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Only delegates, so both methods start the same calendar insert.
     */
    public static void scheduleReminder(Context context, Calendar when) {
        setReminder(context, when);
    }
}
