/*
 * Opens the follow list unless the title view shows blank text or "0". Both checks trim first, so
 * " 0 " also blocks it, while "00" does not.
 */
package mobi.calrono.app.feeds;

import android.view.View;

class FollowersCountClickListener implements View.OnClickListener {
    final FeedHomeActivity activity;

    FollowersCountClickListener(FeedHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!activity.titleView.getText().toString().trim()
                .equals("") && !activity.titleView.getText().toString().trim().equals("0")) {
            activity.openFollowList(false, false);
        }
    }
}
