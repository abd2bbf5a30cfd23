/*
 * Chooses what a post's menu button does on the home screen.
 */
package mobi.calrono.app.feeds;

import android.view.View;

class PostMenuListener implements View.OnClickListener {
    final FeedHomeActivity activity;

    PostMenuListener(FeedHomeActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The delete popup opens only when searchText equals the user's own id and the account id
        // differs from one fixed value. Otherwise the picture viewer opens; both calls pass false.
        if (activity.accountDetails.optString("userId").equals(activity.searchText) &&  !activity.accountDetails.optString("accountId").equals("56b481b3872ef83203644221")) {
            activity.showDeletePopup(v, false);
        } else {
            activity.openPictureViewer(false);
        }
    }
}
