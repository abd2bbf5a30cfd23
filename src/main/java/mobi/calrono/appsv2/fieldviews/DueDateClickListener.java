/*
 * Sets a reminder for a comment's due date when its icon is tapped. The due date is parsed with
 * the dd-MM-yyyy HH:mm:ss pattern. If it cannot be parsed, date keeps the current time, so the
 * reminder is set for now.
 */
package mobi.calrono.appsv2.fieldviews;

import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.appsv2.ReminderNotifier;

import org.json.JSONObject;

class DueDateClickListener implements View.OnClickListener {

    final JSONObject item;
    final CommentViewHolder parent;

    DueDateClickListener(CommentViewHolder commentViewHolder, JSONObject jsonObject) {
        parent = commentViewHolder;
        item = jsonObject;
    }

    @Override
    public void onClick(View view) {
        Calendar cal = Calendar.getInstance();
        Date date = cal.getTime();
        try {
            date = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).parse(item.optString(AppConstants.dueDateKey));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        cal.setTime(date);
        ReminderNotifier.setReminder(parent.activity, cal);
    }
}
