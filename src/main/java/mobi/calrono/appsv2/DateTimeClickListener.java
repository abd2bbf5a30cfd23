/*
 * Sets a reminder for a workflow trail card at the node's actual due date. The date is read from
 * the node's JSON and parsed with the pattern dd-MM-yyyy HH:mm:ss in the US locale.
 */
package mobi.calrono.appsv2;

import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import mobi.calrono.app.core.AppConstants;

import org.json.JSONObject;

class DateTimeClickListener implements View.OnClickListener {

    final WorkflowTrailAdapter.WorkflowCardHolder holder;
    final JSONObject object;

    DateTimeClickListener(WorkflowTrailAdapter.WorkflowCardHolder holder, JSONObject node) {
        this.holder = holder;
        this.object = node;
    }

    @Override
    public void onClick(View view) {
        Calendar instance = Calendar.getInstance();
        // Fallback value: if the stored text does not match the pattern, or the key is missing so
        // the text is empty, parse throws and the reminder is set for the current time.
        Date time = instance.getTime();
        try {
            time = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).parse(this.object.optString(AppConstants.actualDueDateKey));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        instance.setTime(time);
        ReminderNotifier.setReminder(this.holder.adapter.activity, instance);
    }
}
