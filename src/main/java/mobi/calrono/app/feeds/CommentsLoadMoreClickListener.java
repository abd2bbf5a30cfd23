/*
 * Forwards each click to FeedCommentsActivity.sendComment with empty text and a false flag,
 * keeping no state of its own.
 */
package mobi.calrono.app.feeds;

import android.view.View;

class CommentsLoadMoreClickListener implements View.OnClickListener {

    final FeedCommentsActivity activity;

    CommentsLoadMoreClickListener(FeedCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendComment("", false);
    }
}
