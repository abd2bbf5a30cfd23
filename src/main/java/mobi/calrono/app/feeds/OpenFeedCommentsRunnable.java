/*
 * Launches the comments screen for the model held by the comment-button listener, using request
 * code 1 so that the result comes back to that listener's activity.
 */
package mobi.calrono.app.feeds;

import android.content.Intent;

class OpenFeedCommentsRunnable implements Runnable {
    final FeedCommentButtonClickListener listener;

    OpenFeedCommentsRunnable(FeedCommentButtonClickListener feedCommentButtonClickListener) {
        this.listener = feedCommentButtonClickListener;
    }

    @Override
    public void run() {
        Intent intent = new Intent(this.listener.activity, FeedCommentsActivity.class);
        // Position is always 0, and the account details travel as their toString form.
        intent.putExtra("position", 0);
        intent.putExtra("disabled", this.listener.model.getDisabled());
        intent.putExtra("accountDetailsDto", this.listener.activity.accountDetails.toString());
        intent.putExtra("comment_count", this.listener.model.getComment_count());
        intent.putExtra("_id", this.listener.model.getId());
        if (this.listener.model.getDisabled()) {
            intent.putExtra("disabled", true);
        }
        this.listener.activity.startActivityForResult(intent, 1);
    }
}
