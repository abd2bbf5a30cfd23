/*
 * Schedules a reminder for the date and time in the field's text, read as day-month-year with
 * 24-hour time.
 */
package mobi.calrono.appsv2.fieldviews;

import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import mobi.calrono.appsv2.ReminderNotifier;

import org.json.JSONObject;

class DateTimeClickListener implements View.OnClickListener {

    final JSONObject data;
    final FieldHolder owner;

    DateTimeClickListener(FieldHolder owner,JSONObject data){
        this.owner=owner;
        this.data=data;
    }


    @Override
    public void onClick(View view) {

        Calendar calendar = Calendar.getInstance();
        Date time = calendar.getTime();
        // If the text is missing or cannot be parsed, time keeps the current moment, so the
        // reminder is scheduled for now.
        try {
            time = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).parse(data.optString("text"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.setTime(time);
        ReminderNotifier.scheduleReminder(owner.activity, calendar);
    }
}
