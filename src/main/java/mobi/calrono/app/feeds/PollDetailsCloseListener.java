package mobi.calrono.app.feeds;

import android.view.View;

/**
 * Closes the poll details screen on click, handing the list the poll.
 */
class PollDetailsCloseListener implements View.OnClickListener {
    final PollDetailsActivity activity;
    PollDetailsCloseListener(PollDetailsActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) { activity.prepareExit(); activity.finish(); }
}
