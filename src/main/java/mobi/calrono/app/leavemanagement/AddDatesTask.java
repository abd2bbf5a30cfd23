package mobi.calrono.app.leavemanagement;

import android.os.AsyncTask;

import org.json.JSONArray;

/**
 * Appends the dates whose "date" string is not yet listed and redraws, both on the main thread,
 * so the list never sees its data change without a notify.
 */
class AddDatesTask extends AsyncTask<Void, Void, Void> {

    final JSONArray newDates;
    final DateAdapter adapter;

    AddDatesTask(DateAdapter adapter, JSONArray dates) {
        this.adapter = adapter;
        this.newDates = dates;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        for (int i = 0; i < newDates.length(); i++) {
            // Checked after each put, so repeats within newDates are skipped as well.
            if (!this.adapter.containsDate(newDates.optJSONObject(i))) {
                this.adapter.dates.put(newDates.optJSONObject(i));
                // Keeps dateKeys in step with each appended entry.
                this.adapter.dateKeys.put(newDates.optJSONObject(i).optString("date"));
            }
        }
        this.adapter.notifyDataSetChanged();
    }
}
