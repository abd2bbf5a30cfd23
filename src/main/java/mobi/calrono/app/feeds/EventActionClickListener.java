/*
 * On a click in NewEventActivity, resets the posted-in target unless postedIn equals "profile"
 * exactly, which is a case-sensitive match.
 */
package mobi.calrono.app.feeds;

import android.view.View;

class EventActionClickListener implements View.OnClickListener {

    final NewEventActivity activity;

    EventActionClickListener(NewEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.postedIn.equals("profile")) {
            activity.resetPostedIn();
        }
    }
}
