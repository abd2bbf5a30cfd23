/*
 * Sets the Feed1Activity title to the past-event string, as a runnable so it can be posted to run
 * later.
 */
package mobi.calrono.app.feeds;

import mobi.calrono.app.svasa.R;

class ShowPastEventRunnable implements Runnable {
    private final Feed1Activity activity;

    ShowPastEventRunnable(Feed1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.titleText.setText(activity.getString(R.string.past_event));
    }
}
