/*
 * Makes a click behave like the system back action on FeedLikesActivity by calling its
 * onBackPressed.
 */
package mobi.calrono.app.feeds;

import android.view.View;

class FeedLikesBackListener implements View.OnClickListener {


    final FeedLikesActivity activity;

    FeedLikesBackListener(FeedLikesActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
