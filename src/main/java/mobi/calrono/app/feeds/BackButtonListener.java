/*
 * Sends a click to the activity's back handling, so the button takes the same path as the system
 * back key.
 */
package mobi.calrono.app.feeds;

import android.view.View;

class BackButtonListener implements View.OnClickListener {

    final FeedMapActivity activity;

    BackButtonListener(FeedMapActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
