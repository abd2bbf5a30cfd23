/*
 * Closes the feed home screen when the attached view is tapped, by finishing the activity passed
 * in.
 */
package mobi.calrono.app.feeds;

import android.view.View;

class FeedHomeCloseListener implements View.OnClickListener {
    private final FeedHomeActivity activity;

    FeedHomeCloseListener(FeedHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
