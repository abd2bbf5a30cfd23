/*
 * Forwards a tap to the event details activity's openUserSelection.
 */
package mobi.calrono.app.feedsV2;

import android.view.View;

class InviteClickListener implements View.OnClickListener {
    final EventDetailsActivity activity;

    InviteClickListener(EventDetailsActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        activity.openUserSelection();
    }
}
