/*
 * Loads event types off the main thread. On the main thread afterwards, it either hides the type
 * group when none came back or, in "new" mode, selects the first type as the default.
 */
package mobi.calrono.app.feedsV2;

import android.os.AsyncTask;
import android.view.View;

class LoadEventTypesTask extends AsyncTask<String, String, String> {
    final NewEventActivity activity;

    LoadEventTypesTask(NewEventActivity activity) { this.activity = activity; }

    @Override
    protected String doInBackground(String... strings) {
        // Written on the background thread and read in onPostExecute, which AsyncTask runs only
        // after doInBackground returns.
        activity.eventTypes = activity.getEventTypes();
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (activity.eventTypes == null || activity.eventTypes.length() < 1)
            activity.typeGroup.setVisibility(View.GONE);
        else {
            if (activity.mode.equals("new")) {
                activity.selectedTypePosition = 0;
                activity.setDefaultEventType();
            }
        }
    }
}
