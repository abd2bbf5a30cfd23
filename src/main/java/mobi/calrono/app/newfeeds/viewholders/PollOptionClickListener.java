/*
 * Click handler for a poll option that waits 100 ms and then runs PollVoteRunnable with the tapped
 * view, whose tag tells which option was chosen.
 */
package mobi.calrono.app.newfeeds.viewholders;

import android.app.Activity;
import android.view.View;

import mobi.calrono.app.feedsV2.models.PollPostModel;

class PollOptionClickListener implements View.OnClickListener {
    final PollViewHolder owner;
    final PollPostModel model;
    final Activity activity;

    PollOptionClickListener(PollViewHolder owner, PollPostModel model, Activity activity) {
        this.owner = owner;
        this.model = model;
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {

        v.postDelayed(new PollVoteRunnable(PollOptionClickListener.this, v), 100);
    }
}
