/*
 * Handles the feed home unfollow button. While the user can edit and the current page is 1 or
 * less, it only shows a failure toast; otherwise it opens a confirmation dialog whose confirm
 * action is HomeResetClickListener.
 */
package mobi.calrono.app.feeds;

import android.view.View;
import android.widget.Toast;

import mobi.calrono.app.svasa.R;

class UnfollowClickListener implements View.OnClickListener {
    final FeedHomeActivity activity;

    UnfollowClickListener(FeedHomeActivity FeedHomeActivity) {
        this.activity = FeedHomeActivity;
    }

    @Override
    public void onClick(View view) {
        // Both conditions must hold to block, so with canEdit true, page 0 or 1 shows the toast
        // and page 2 opens the dialog.
        if (this.activity.canEdit && (this.activity.currentPage <= 1)) {
            Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.unfollow_failed), Toast.LENGTH_LONG).show();
        } else {
            FeedUtils.showDialogWithCancel(this.activity, this.activity.getString(R.string.unfollow_msg), R.drawable.icon_channel_header, this.activity.getResources().getColor(R.color.channel_header), new HomeResetClickListener(this), null, this.activity.getString(R.string.unfollow));
        }
    }
}
