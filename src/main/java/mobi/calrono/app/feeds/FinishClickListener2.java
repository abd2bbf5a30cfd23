package mobi.calrono.app.feeds;

import android.view.View;

/**
 * Closes the poll details screen on click, handing the list the poll.
 */
class FinishClickListener2 implements View.OnClickListener {
    final PollDetailsActivity activity;
    FinishClickListener2(PollDetailsActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) { activity.prepareExit(); activity.finish(); }
}
