/*
 * Click handler that makes a view act like the back button on the comment edit screen by calling
 * its onBackPressed.
 */
package mobi.calrono.app.feeds;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final FeedCommentEditActivity activity;

    BackClickListener(FeedCommentEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
