/*
 * Submits the viewer's vote on a poll row. A tap first requires network, then asks the holder for
 * the selected option indexes. With a selection it counts the vote on the model, stores the model
 * locally and hands the indexes to the holder to send. Otherwise it shows a toast asking for
 * options, or one reporting no network.
 */
package mobi.calrono.app.newfeeds.viewholders;

import android.view.View;
import android.widget.Toast;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.feedsV2.models.PollPostModel;
import mobi.calrono.app.core.NetworkUtils;
import mobi.calrono.app.room.CalronoDBTools;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;

class PollVoteClickListener implements View.OnClickListener {
    final PollViewHolder holder;
    final PollPostModel model;

    PollVoteClickListener(PollViewHolder holder, PollPostModel model) {
        this.holder = holder;
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        if (NetworkUtils.isNetworkAvailable(view.getContext())) {
            JSONArray indexes = holder.collectSelectedIndexes(this.model);
            if (indexes != null && indexes.length() > 0) {
                // A null total counts as zero, so the first vote makes it 1 and a total of 4
                // becomes 5.
                this.model.setTotal_votes(this.model.getTotal_votes() == null ? 1 : this.model.getTotal_votes().intValue() + 1);
                this.model.setVoted(true);
                // The model is stored before the submit call, so the local copy already records
                // the vote and the new total.
                CalronoDBTools.getInstance(this.holder.voteButton.getContext()).getPostDao().insertPollPost(this.model);
                this.holder.submitMultiVote(this.model, (BaseCalronoActivity) this.holder.fragment.getActivity(), indexes);
            } else
                Toast.makeText(this.holder.voteButton.getContext(), view.getContext().getString(R.string.select_multi_options), Toast.LENGTH_LONG).show();
        } else
            Toast.makeText(this.holder.voteButton.getContext(), view.getContext().getString(R.string.network_not_available), Toast.LENGTH_LONG).show();
    }
}
