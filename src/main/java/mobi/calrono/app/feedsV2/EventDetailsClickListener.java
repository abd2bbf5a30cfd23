package mobi.calrono.app.feedsV2;

import android.view.View;

/**
 * Taps open the status menu for the event shown by the activity.
 */
class EventDetailsClickListener implements View.OnClickListener {
    final EventDetailsActivity activity;

    EventDetailsClickListener(EventDetailsActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        // the status menu is offered only until checkin_open minutes (default 30) before the end
        if (!activity.isAfterCheckinOpen(activity.event.getValue().getEnd_date())) {
            EventDetailsActivity.showStatusMenu(activity.getApplicationContext()
                    , activity.event.getValue(), activity.getAccountId(), v, null);
        }
    }
}
