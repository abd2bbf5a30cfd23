/*
 * Confirm button for deleting the group picture: it starts the server delete on the fragment, then
 * hides the dialog FeedUtils currently holds.
 */
package mobi.calrono.app.feedsV2;

import android.view.View;

import mobi.calrono.app.feeds.FeedUtils;

class PictureDeleteClickListener implements View.OnClickListener {
    final GroupDetailsFragment fragment;

    PictureDeleteClickListener(GroupDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.deleteProfilePicture();
        FeedUtils.currentDialog.hide();
    }
}
