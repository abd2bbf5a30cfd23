/*
 * Handles the reply to a poll vote request: it flags the poll model as voted, then redraws the
 * list of whichever of three fragment types the view holder belongs to.
 */
package mobi.calrono.app.newfeeds.viewholders;

import android.util.Log;

import mobi.calrono.app.feeds.ResponseCallback;
import mobi.calrono.app.feedsV2.models.PollPostModel;
import mobi.calrono.app.newfeeds.FeedsFragment;
import mobi.calrono.app.newfeeds.NewFeedsFragment;
import mobi.calrono.appsv2.FeedListFragment;

class PollVoteCallback implements ResponseCallback {
    final PollViewHolder owner;
    final PollPostModel model;

    PollVoteCallback(PollViewHolder owner, PollPostModel model) {
        this.owner = owner;
        this.model = model;
    }

    @Override
    public void onResponse(String res, int statusCode) {
        Log.v("", "");

        // Neither the body nor the status code is read, so the flag is set for every reply.
        model.setVoted(true);

        try {
            if (owner.fragment instanceof FeedsFragment) {
                FeedsFragment fragment = (FeedsFragment) owner.fragment;
                fragment.adapter.notifyDataSetChanged();
            } else if (owner.fragment instanceof NewFeedsFragment) {
                NewFeedsFragment fragment = (NewFeedsFragment) owner.fragment;
                fragment.adapter.notifyDataSetChanged();
            } else if (owner.fragment instanceof FeedListFragment) {
                FeedListFragment fragment = (FeedListFragment) owner.fragment;
                fragment.adapter.notifyDataSetChanged();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
