/*
 * Saves the activity's current event value back to the local database on a background thread; the
 * string parameters are ignored and no result is returned.
 */
package mobi.calrono.app.feedsV2;

import android.os.AsyncTask;
import android.util.Log;

import mobi.calrono.app.room.CalronoDBTools;

class EventUpdateTask extends AsyncTask<String, String , String>
{
    final EventDetailsActivity activity;

    EventUpdateTask(EventDetailsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... strings)
    {
        Log.i(activity.TAG, "doInBackground: ");
        CalronoDBTools.getInstance(activity).getPostDao().updateEventPost(activity.event.getValue());
        return null;
    }
}
