/*
 * Runnable that sets the Feed1Activity title to the upcoming-event string resource. It touches a
 * view, so it must run on the main thread.
 */
package mobi.calrono.app.feeds;

import mobi.calrono.app.svasa.R;

class UpcomingEventLabelRunnable implements Runnable{
    final Feed1Activity feedActivity;
    UpcomingEventLabelRunnable(Feed1Activity feedActivity){
        this.feedActivity = feedActivity;
    }

    @Override
    public void run() {
        feedActivity.titleText.setText(feedActivity.getString(R.string.upcoming_event));
    }
}
