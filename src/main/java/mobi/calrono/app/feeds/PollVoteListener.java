/*
 * Click handler that submits a vote on a poll. With a network connection it gets the chosen
 * options from the activity. If at least one option is chosen, it adds one to the total vote
 * count, marks the post as voted, saves the post to the local database, and then passes the model
 * and the choices back to the activity. If nothing is chosen, or there is no network, it only
 * shows a toast.
 */
package mobi.calrono.app.feeds;

import android.view.View;
import android.widget.Toast;

import mobi.calrono.app.core.NetworkUtils;
import mobi.calrono.app.feedsV2.models.PollPostModel;
import mobi.calrono.app.room.CalronoDBTools;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;

class PollVoteListener implements View.OnClickListener {

    final PollDetailsActivity activity;
    final PollPostModel model;

    PollVoteListener(PollDetailsActivity activity, PollPostModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isOnline(v.getContext())) {
            // A null or empty array counts as no option selected.
            JSONArray votes = PollDetailsActivity.access$5000(activity, model);
            if(votes!=null && votes.length()>0) {
                // A null total is stored as 1. Otherwise it rises by one, e.g. 4 becomes 5.
                model.setTotal_votes(model.getTotal_votes() == null ? 1 : model.getTotal_votes() + 1);
                model.setVoted(true);
                // The local row is saved before the hand-off below, so the stored post already
                // shows the vote.
                CalronoDBTools.getInstance(activity.voteButton.getContext()).getPostDao().updatePollPost(model);
                PollDetailsActivity.access$5100(activity, model, votes);
            }else{

                Toast.makeText(activity.voteButton.getContext(), v.getContext().getString(R.string.select_multi_options), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(v.getContext(), "Sorry ! No Network Connectivity currently", Toast.LENGTH_LONG).show();
        }
    }
}
