/*
 * Backs a checkable list of date objects held in one JSONArray, each identified by its "date"
 * string. getView sets every row's checkbox only from whether that string is a key in
 * selectedDates, and both the row and its checkbox hand clicks to ItemClickListener, which toggles
 * the key after a short delay and redraws. addDates either adopts a new array or merges one
 * through AddDatesTask, while selectDates seeds the selection and getSelectedDates returns it.
 */
package mobi.calrono.app.leavemanagement;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.tabfonts.RobotoTypefaces;

import org.json.JSONArray;
import org.json.JSONObject;

class DateAdapter extends BaseAdapter {
    /**
     * Row data; null until setDates or addDates assigns it, which getCount reports as zero rows.
     */
    JSONArray dates;
    JSONArray dateKeys = new JSONArray(); // date strings, independent of the checkbox selection
    /**
     * Keyed by each object's "date" string, so two rows with equal date strings share one checked
     * state and one entry.
     */
    Map<String, JSONObject> selectedDates = new HashMap<>();
    RobotoTypefaces fontHelper;

    /**
     * The context is used only to look up the regular font applied to each new row.
     */
    public DateAdapter(Context context) {
        fontHelper = RobotoTypefaces.getInstance(context);
    }

    /**
     * A new listener per call; getView attaches two of them every time it binds a row.
     */
    private View.OnClickListener createItemClickListener() {
        return new ItemClickListener(this);
    }

    void setDates(JSONArray dates) {
        this.dates = dates;
        notifyDataSetChanged();
    }

    /**
     * Kept as the row view's tag so a reused row skips the findViewById lookups.
     */
    class ViewHolder {
        CheckBox checkBox;
        TextView dateView;
        TextView sessionView;
    }

    /**
     * Null is ignored. When the list is empty, the given array itself becomes the list; otherwise
     * entries are merged by a task on the main thread, skipping dates already present.
     */
    public void addDates(JSONArray dates) {
        if (dates == null) {
            return;
        }
        // The caller's array object itself is stored, not a copy, so the list shows that exact
        // array.
        if (this.dates == null || this.dates.length() == 0) {
            this.dates = dates;
            notifyDataSetChanged();
        } else {
            // Merging happens in AddDatesTask's onPostExecute, which adds only dates containsDate
            // does not find and then redraws.
            new AddDatesTask(this, dates).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public int getCount() {
        return this.dates == null ? 0 : this.dates.length();
    }

    @Override
    public Object getItem(int position) {
        return this.dates.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever rows are added ahead of a row.
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.comp_off_dates_list_item, parent, false);
            holder = new ViewHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.check);
            holder.dateView = (TextView) convertView.findViewById(R.id.date);
            holder.sessionView = (TextView) convertView.findViewById(R.id.session);
            convertView.setTag(holder);

            holder.dateView.setTypeface(fontHelper.getRegular());
            holder.sessionView.setTypeface(fontHelper.getRegular());
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Rewritten on every bind because a reused row can come back at another position;
        // ToggleDateRunnable reads this tag to find which date to toggle.
        holder.checkBox.setTag(position);


        // The tick is taken from selectedDates, not from the checkbox's previous state, so a
        // reused row never carries over another date's tick.
        if (selectedDates.get(dates.optJSONObject(position).optString("date")) != null) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        holder.dateView.setText(this.dates.optJSONObject(position).optString("date"));
        holder.sessionView.setText(this.dates.optJSONObject(position).optString("working_time_display"));

        // Both the row and its checkbox toggle the same date; a checkbox click flips the box at
        // once, then the redraw resets it from selectedDates.
        convertView.setOnClickListener(createItemClickListener());
        holder.checkBox.setOnClickListener(createItemClickListener());
        return convertView;
    }

    /**
     * Appends each object's "date" string to dateKeys as is; the same string can be added more
     * than once.
     */
    public void addDateKeys(JSONArray keys) {
        if (keys == null) {
            return;
        }
        for (int i = 0; i < keys.length(); i++) {
            dateKeys.put(keys.optJSONObject(i).optString("date"));
        }
    }

    /**
     * A later entry with the same "date" string replaces an earlier one. No redraw is requested,
     * so ticks show on the next redraw.
     */
    public void selectDates(JSONArray selectedDates) {
        if (selectedDates == null) {
            return;
        }

        for (int i = 0; i < selectedDates.length(); i++) {
            this.selectedDates.put(selectedDates.optJSONObject(i).optString("date"), selectedDates.optJSONObject(i));
        }
    }

    /**
     * Linear scan comparing "date" strings; dates must be non-null, which holds for AddDatesTask
     * because addDates uses it only for a non-empty list.
     */
    boolean containsDate(JSONObject date) {
        for (int i = 0; i < this.dates.length(); i++) {
            if (this.dates.optJSONObject(i).optString("date").equals(date.optString("date"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * A new array built on each call, in HashMap order rather than list order.
     */
    public JSONArray getSelectedDates() {

        JSONArray dates = new JSONArray();
        for (Map.Entry<String, JSONObject> date : this.selectedDates.entrySet()) {
            dates.put(date.getValue());
        }
        return dates;
    }
}
