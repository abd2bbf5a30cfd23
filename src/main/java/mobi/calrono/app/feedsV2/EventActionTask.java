/*
 * Applies a cancel or delete action to the activity's current event in the local database on a
 * background thread. Afterwards, on the main thread, it returns RESULT_OK with the event id and a
 * canceled flag to the caller and closes the details screen.
 */
package mobi.calrono.app.feedsV2;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import mobi.calrono.app.room.CalronoDBTools;

class EventActionTask extends AsyncTask<Void, Void, Void>
{

    final EventDetailsActivity activity;
    final String action;

    EventActionTask(EventDetailsActivity activity, String action)
    {
        this.activity = activity;
        this.action = action;
    }

    @Override
    protected Void doInBackground(Void... voids)
    {
        // Any action other than "cancel" or "delete" skips the database but still ends with the
        // same RESULT_OK result and finish.
        if(action.equals("cancel"))
        {
            activity.event.getValue().setCanceled(true);
            CalronoDBTools.getInstance(activity.getApplicationContext()).getPostDao().updateEventPost(activity.event.getValue());
        }else if(action.equals("delete"))
        {
            CalronoDBTools.getInstance(activity.getApplicationContext()).getPostDao().deleteEventPost(activity.event.getValue());
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid)
    {
        super.onPostExecute(aVoid);
        Intent intent = new Intent();
        intent.putExtra("event_id", activity.eventId);
        intent.putExtra("canceled", true);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
