/*
 * Records a poll vote after a tap. It checks network access, then the model's can-vote, deleted
 * and expiry state, and then updates the model and rebinds the poll locally. Next it sends the
 * vote to the server and stores the updated poll in the local database. Each failed check shows
 * its own toast, except can_vote being false, which silently does nothing.
 */
package mobi.calrono.app.feeds;

import android.view.View;
import android.widget.Toast;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.NetworkUtils;
import mobi.calrono.app.room.CalronoDBTools;
import mobi.calrono.app.svasa.R;

import org.json.JSONException;
import org.json.JSONObject;

class VoteRunnable implements Runnable {
  final PollVoteClickListener poll;
  final View view;

  VoteRunnable(PollVoteClickListener poll, View view) {
    this.poll = poll;
    this.view = view;
  }

  @Override
  public void run() {
    try {
      // Network access is checked first, so nothing changes locally while offline.
      if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
        Toast.makeText(view.getContext(), "Sorry ! No Network Connectivity currently", Toast.LENGTH_LONG).show();
        return;
      }
      if (poll.model.getCan_vote()) {
        if (!poll.model.getDeleted()) {
          if (!poll.adapter.isExpired(poll.model)) {
            // The view's tag must be JSON text holding "_id" and "position"; for example,
            // {"_id":"p1","position":"2"} votes for option 2 of post p1 at .../p1/2/vote/. Bad
            // JSON or a non-numeric position is caught below, and the vote is dropped before
            // anything changes.
            JSONObject postDetails = new JSONObject(view.getTag().toString());
            poll.adapter.vote(poll.model, Integer.parseInt(postDetails.optString("position")));
            // Local state changes before the request is sent, so the screen shows the vote without
            // waiting for the server.
            poll.activity.bindPoll(poll.model);
            try {
              JSONObject requestData = new JSONObject();
              requestData.put(
                  "url",
                  AppConstants.websiteUrl
                      + "feeds/"
                      + poll.activity.accountDetails.optString("accountId")
                      + "/"
                      + poll.activity.accountDetails.optString("userId")
                      + "/"
                      + postDetails.optString("_id")
                      + "/"
                      + postDetails.optString("position")
                      + "/"
                      + "vote"
                      + "/");

              // Built without a response callback, so the server's reply is not handled here.
              ServerRequestTask serverRequest =
                  new ServerRequestTask(poll.activity.getApplicationContext(), 1);
              serverRequest.execute(requestData);
              // Saves the already-updated model right after the request starts, without waiting
              // for the server to confirm the vote.
              CalronoDBTools.getInstance(poll.activity.getApplicationContext()).getPostDao()
                  .updatePollPost(poll.model);
            } catch (JSONException e) {
              e.printStackTrace();
            }
          } else {
            Toast.makeText(poll.activity, poll.activity.getString(R.string.poll_expired), Toast.LENGTH_LONG).show();
          }
        } else {
          Toast.makeText(poll.activity, poll.activity.getString(R.string.poll_disabled), Toast.LENGTH_LONG).show();
        }
      }
    } catch (NumberFormatException e) {
      e.printStackTrace();
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
