/*
 * Delays each vote tap by 100 ms and hands the tapped view to VoteRunnable, which reads the option
 * position and post id from that view's tag.
 */
package mobi.calrono.app.feeds;

import android.view.View;

import mobi.calrono.app.feedsV2.models.PollPostModel;

class PollVoteClickListener implements View.OnClickListener {
  final PollItemView adapter;
  final PollPostModel model;
  final PollDetailsActivity activity;

  PollVoteClickListener(
      PollItemView adapter, PollPostModel model, PollDetailsActivity activity) {
    this.adapter = adapter;
    this.model = model;
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    view.postDelayed(new VoteRunnable(this, view), 100);
  }
}
