package mobi.calrono.appsv2;

import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.util.DateTimePickerHelper;

import org.json.JSONObject;

/**
 * Opens a date picker for a workflow card's due date, starting at the item's stored actual due
 * date and allowing only today or later. The adapter's shared calendar and picker helper are
 * replaced on each tap, and DateSelectionCallback receives the chosen date.
 */
class TrailDueDateClickListener implements View.OnClickListener {

    final WorkflowTrailAdapter.WorkflowCardHolder holder;
    final JSONObject item;

    TrailDueDateClickListener(WorkflowTrailAdapter.WorkflowCardHolder holder, JSONObject item) {
        this.holder = holder;
        this.item = item;
    }
    @Override
    public void onClick(View v) {

        // Defaults to now, which stays the starting date when the stored value is missing or
        // unparseable.
        Date date = Calendar.getInstance().getTime();
        try {
            // The stored due date is expected as dd-MM-yyyy HH:mm:ss; any other text raises
            // ParseException and keeps the default.
            date =new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).
                    parse(item.optString(AppConstants.actualDueDateKey));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        this.holder.adapter.calendar = Calendar.getInstance();
        this.holder.adapter.calendar.setTime(date);
        this.holder.adapter.helper = new DateTimePickerHelper();
        // The minimum is the current moment, so past dates cannot be picked even if the stored due
        // date is earlier.
        this.holder.adapter.helper.setMinDate(Calendar.getInstance().getTimeInMillis());
        this.holder.adapter.helper.showDatePickerFromContext(this.holder.adapter.activity,
                this.holder.adapter.calendar, new DateSelectionCallback(this));
    }
}
