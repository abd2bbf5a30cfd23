/*
 * Casts a single poll vote after a tap. It checks connectivity and that the poll has an id, reads
 * the chosen position from the tapped view's tag, and records it on the model through the view
 * holder. It then redraws the owning feed list, saves the poll locally and sends the vote to the
 * server. The local update and save come before the request, so the list shows the vote without
 * waiting for a reply.
 */
package mobi.calrono.app.newfeeds.viewholders;

import android.view.View;
import android.widget.Toast;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.NetworkUtils;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.feeds.ServerRequestTask;
import mobi.calrono.app.newfeeds.FeedsFragment;
import mobi.calrono.app.newfeeds.NewFeedsFragment;
import mobi.calrono.app.room.CalronoDBTools;
import mobi.calrono.appsv2.FeedListFragment;

import org.json.JSONException;
import org.json.JSONObject;

class PollVoteRunnable implements Runnable {
    final PollOptionClickListener host;
    final View view;

    PollVoteRunnable(PollOptionClickListener host, View view) {
        this.host = host;
        this.view = view;
    }

    @Override
    public void run() {
        try {
            if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
                Toast.makeText(view.getContext(), "Sorry ! No Network Connectivity currently", Toast.LENGTH_LONG).show();
                return;
            }

            // Without an id the vote URL below would have no poll segment, so the tap stops here.
            if (host.model.getId() == null || host.model.getId().equals("")) {
                Toast.makeText(view.getContext(), "Poll syncing...", Toast.LENGTH_LONG).show();
                return;
            }

            // The tag holds JSON with the option position as text. A missing position gives "", so
            // parseInt throws NumberFormatException, which is caught below before any state
            // changes.
            JSONObject postData = new JSONObject(view.getTag().toString());
            host.owner.recordVote(host.model, Integer.parseInt(postData.optString("position")));

            try {
                if (host.owner.fragment instanceof FeedsFragment) {
                    FeedsFragment fragment = (FeedsFragment) host.owner.fragment;
                    fragment.adapter.notifyDataSetChanged();
                } else if (host.owner.fragment instanceof NewFeedsFragment) {
                    NewFeedsFragment fragment = (NewFeedsFragment) host.owner.fragment;
                    fragment.adapter.notifyDataSetChanged();
                } else if (host.owner.fragment instanceof FeedListFragment) {
                    FeedListFragment fragment = (FeedListFragment) host.owner.fragment;
                    fragment.adapter.notifyDataSetChanged();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            CalronoDBTools.getInstance(host.activity.getApplicationContext()).getPostDao().updatePollPost(host.model);

            // server update
            JSONObject data = new JSONObject();
            // For account a, user u, poll p1 and position 2, this gives websiteUrl +
            // "feeds/a/u/p1/2/vote/".
            data.put("url", AppConstants.websiteUrl + "feeds/" + FeedUtils.getCurrentAccountId(host.activity.getApplicationContext()) + "/"
                    + FeedUtils.getCurrentUserId(host.activity.getApplicationContext()) + "/" + host.model.getId() + "/" + postData.optString("position") + "/vote/");

            ServerRequestTask requestTask = new ServerRequestTask(host.activity.getApplicationContext(), 1);
            requestTask.execute(data);

        } catch (NumberFormatException | JSONException e) {
            e.printStackTrace();
        }
    }
}
