/*
 * Opens the check-in user list for the current event with its id as _id, and starts it for a
 * result that comes back under request code 12.
 */
package mobi.calrono.app.feedsV2;

import android.content.Intent;
import android.view.View;

class CheckinClickListener implements View.OnClickListener {
    final EventDetailsActivity activity;

    CheckinClickListener(EventDetailsActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, EventUsersCheckinActivity.class);
        intent.putExtra("_id", activity.eventId);
        activity.startActivityForResult(intent, 12);
    }
}
