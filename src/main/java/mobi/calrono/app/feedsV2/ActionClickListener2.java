package mobi.calrono.app.feedsV2;

import android.view.View;

/**
 * Any tap opens user selection. The tapped view is not used.
 */
class ActionClickListener2 implements View.OnClickListener {
    final EventDetailsActivity activity;

    ActionClickListener2(EventDetailsActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        activity.openUserSelection();
    }
}
