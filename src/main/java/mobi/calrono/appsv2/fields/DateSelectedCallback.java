package mobi.calrono.appsv2.fields;

import android.view.View;

import java.util.Calendar;
import java.util.Date;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.util.DateSelectionListener;

import org.json.JSONObject;

/**
 * Receives the date chosen in the picker for a date field. It moves the shared Calendar to that
 * date, shows it in displayFormat, reveals the clear button and stores it in inputFormat. Because
 * bind reads the value back with inputFormat, the stored text round-trips.
 */
class DateSelectedCallback implements DateSelectionListener {
    final DateFieldViewHolder owner;
    final Calendar calendar;
    final JSONObject data;

    DateSelectedCallback(DateFieldViewHolder owner, Calendar calendar, JSONObject data) {
        this.owner = owner;
        this.calendar = calendar;
        this.data = data;
    }

    public void onDateSelected(Date date) {
        calendar.setTime(date);
        String val = owner.displayFormat.format(date);
        owner.dateView.setText(val);
        owner.clearButton.setVisibility(View.VISIBLE);
        AppHelper.putJsonValue(data, "value", owner.inputFormat.format(date));
    }
}
