package mobi.calrono.app.leavemanagement;

import android.os.AsyncTask;

import org.json.JSONArray;

/**
 * Appends the dates whose "date" string is not yet listed, then redraws on the main thread.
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
        for (int i = 0; i < newDates.length(); i++) {
            // Checked after each put, so repeats within newDates are skipped as well.
            if (!this.adapter.containsDate(newDates.optJSONObject(i))) {
                this.adapter.dates.put(newDates.optJSONObject(i));
                // Keeps dateKeys in step with each appended entry.
                this.adapter.dateKeys.put(newDates.optJSONObject(i).optString("date"));
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        this.adapter.notifyDataSetChanged();
    }
}
