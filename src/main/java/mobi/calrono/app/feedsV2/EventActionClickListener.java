/*
 * Forwards a tap to the event details activity's showEventOptions and passes the tapped view
 * along.
 */
package mobi.calrono.app.feedsV2;

import android.view.View;

class EventActionClickListener implements View.OnClickListener {
    final EventDetailsActivity activity;

    EventActionClickListener(EventDetailsActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        activity.showEventOptions(v);
    }
}
