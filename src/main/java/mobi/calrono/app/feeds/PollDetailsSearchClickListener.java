/*
 * Opens the search screen in "poll" mode, passing the account details string and the poll id. It
 * does this only when the poll owner's id equals the "userId" in the current account details, so
 * taps by other users do nothing.
 */
package mobi.calrono.app.feeds;

import android.content.Intent;
import android.view.View;

import mobi.calrono.app.feedsV2.CalronoSearchActivity;
import mobi.calrono.app.feedsV2.models.PollPostModel;

class PollDetailsSearchClickListener implements View.OnClickListener {
    final PollDetailsActivity activity;
    final PollPostModel model;

    PollDetailsSearchClickListener(PollDetailsActivity pollDetailsActivity, PollPostModel pollPostModel) {
        this.activity = pollDetailsActivity;
        this.model = pollPostModel;
    }

    @Override
    public void onClick(View view) {
        // equals is called on the owner's id, so both the owner and its id must be non-null here.
        if (this.model.getOwner().get_id().equals(this.activity.accountDetails.optString("userId"))) {
            Intent intent = new Intent(this.activity, CalronoSearchActivity.class);
            intent.putExtra("accountDetailsDto", this.activity.accountDetails.toString());
            intent.putExtra("action", "poll");
            intent.putExtra("_id", this.model.getId());
            this.activity.startActivity(intent);
        }
    }
}
