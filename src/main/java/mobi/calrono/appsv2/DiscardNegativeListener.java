/*
 * Dismisses whatever dialog the static FeedUtils.currentDialog holds when the view is tapped, so
 * that field must hold a dialog by then.
 */
package mobi.calrono.appsv2;

import android.view.View;

import mobi.calrono.app.feeds.FeedUtils;

class DiscardNegativeListener implements View.OnClickListener {
    final UpdateUserProfileActivity activity;

    DiscardNegativeListener(UpdateUserProfileActivity updateUserProfileActivity) {
        this.activity = updateUserProfileActivity;
    }

    @Override
    public void onClick(View view) {
        FeedUtils.currentDialog.dismiss();
    }
}
