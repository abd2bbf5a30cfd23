/*
 * Makes the same choice as PostMenuListener but passes true and skips the account id check: the
 * user's own searchText opens the delete popup, and anything else opens the picture viewer.
 */
package mobi.calrono.app.feeds;

import android.view.View;

class PostMenuOwnerListener  implements View.OnClickListener {
    final FeedHomeActivity activity;

    PostMenuOwnerListener(FeedHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.accountDetails.optString("userId").equals(activity.searchText)) {
            activity.showDeletePopup(v, true);
        } else {
            activity.openPictureViewer(true);
        }
    }
}
