/*
 * Confirms a picture deletion by asking FeedHomeActivity to delete the cover or profile picture,
 * chosen by isCover, and then hiding the dialog held in FeedUtils.currentDialog.
 */
package mobi.calrono.app.feeds;

import android.view.View;

class FeedHomeActionClick implements View.OnClickListener {
    final FeedHomeActivity activity;
    final boolean isCover;

    FeedHomeActionClick(FeedHomeActivity activity, boolean isCover) {
        this.activity = activity;
        this.isCover = isCover;
    }

    @Override
    public void onClick(View view) {
        activity.deletePicture(isCover);
        FeedUtils.currentDialog.hide();
    }
}
