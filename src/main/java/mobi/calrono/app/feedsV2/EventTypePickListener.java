/*
 * Opens the shared item picker to choose an event type. Nothing happens until event types have
 * loaded and at least one exists.
 */
package mobi.calrono.app.feedsV2;

import android.content.Intent;
import android.view.View;

import mobi.calrono.app.PickItemListActivity;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;

class EventTypePickListener implements View.OnClickListener {
    final NewEventActivity activity;

    EventTypePickListener(NewEventActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        if (activity.eventTypes != null && activity.eventTypes.length() > 0) {
            Intent dobIntent = new Intent(activity, PickItemListActivity.class);
            dobIntent.putExtra("value", "Event Type");
            dobIntent.putExtra("lbl", activity.getResources().getString(R.string.select_event_Type));
            // The picker gets only the type names, as a JSON array string; types named Talk and
            // Meetup become ["Talk","Meetup"]. The choice comes back under request code 20.
            JSONArray source = new JSONArray();
            for (int i = 0; i < activity.eventTypes.length(); i++) {
                source.put(activity.eventTypes.optJSONObject(i).optString("name"));
            }
            dobIntent.putExtra("source", source.toString());
            dobIntent.putExtra("action", "email");
            activity.startActivityForResult(dobIntent, 20);
        }
    }
}
