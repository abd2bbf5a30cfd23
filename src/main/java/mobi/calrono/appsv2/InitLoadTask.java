/*
 * Prepares the activity's initial data off the main thread and then builds its list. Each entry of
 * type "file" has its attributes updated in doInBackground. setupRecycler runs afterwards on the
 * main thread, so it sees the updated entries. When initialData is null, setup follows at once.
 */
package mobi.calrono.appsv2;

import android.os.AsyncTask;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONObject;

class InitLoadTask extends AsyncTask<Void, Void, Void> {
    final MediaFieldActivity activity;

    InitLoadTask(MediaFieldActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (this.activity.initialData != null) {
            for (int i = 0; i < this.activity.initialData.length(); i++) {
                JSONObject entry = this.activity.initialData.optJSONObject(i);
                if (entry.optString("type").equals("file")) {
                    AppHelper.updateFileAttributes(entry, this.activity.getApplicationContext());
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        this.activity.setupRecycler();
    }
}
