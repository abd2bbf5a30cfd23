/*
 * Lists holidays from a JSON array, one row per holiday, with its name and a date label. from_date
 * is read as dd-MM-yyyy and shown as "dd MMM (EE)", which is the day, the short month and the
 * weekday.
 */
package mobi.calrono.app.leavemanagement.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Date;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class HolidayAdapter extends RecyclerView.Adapter<HolidayViewHolder> {

    JSONArray holidays;

    public HolidayAdapter(JSONArray holidays) {
        this.holidays = holidays;
    }

    @Override
    public void onBindViewHolder(HolidayViewHolder holder, int position) {

        JSONObject holidayObject = holidays.optJSONObject(position);

        holder.leaveName.setText(holidayObject.optString("name"));

        // from_date must parse, because the formatting and the compareTo below both use fromDate.
        Date fromDate = AppHelper.parseDate(holidayObject.optString("from_date"), "dd-MM-yyyy");
        String date = AppHelper.formatDate(fromDate, "dd MMM (EE)");

        // With no to_date, only the start day is shown.
        if(holidayObject.has("to_date")) {

            Date toDate = AppHelper.parseDate(holidayObject.optString("to_date"), "dd-MM-yyyy");
            // A range suffix is added only when the two dates differ, so a one-day holiday with
            // from_date equal to to_date shows a single date.
            if (fromDate.compareTo(toDate) != 0)  {
                date += " - " + AppHelper.formatDate(toDate, "dd MMM (EE)");
            }
        }
        holder.leaveDate.setText(date);

    }

    @Override
    public int getItemCount() {
        return this.holidays.length();
    }

    @Override
    public HolidayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.holiday_preview_item, parent, false);
        return new HolidayViewHolder(itemView);
    }
}
