/*
 * Click handler that opens the user picker to invite people to the current poll. It passes the
 * account details, action "poll", a title and the poll's id, and waits for the result under
 * REQUEST_THIRD.
 */
package mobi.calrono.app.feeds;

import android.content.Intent;
import android.view.View;

class PollInviteClickListener implements View.OnClickListener {

    final PollDetailsActivity activity;

    PollInviteClickListener(PollDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent userIntent = new Intent(activity, InviteSelectionActivity.class);
        userIntent.putExtra("accountDetailsDto", activity.accountDetails.toString());
        userIntent.putExtra("action", "poll");
        userIntent.putExtra("title", "Select User");
        // The poll live data must hold a value here; a null value throws.
        userIntent.putExtra("_id", activity.pollLiveData.getValue().getId());
        activity.startActivityForResult(userIntent, FeedBaseActivity.REQUEST_THIRD);
    }
}
