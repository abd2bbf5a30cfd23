/*
 * Opens the picture popup for the new channel's cover picture on tap, passing true as the popup
 * flag.
 */
package mobi.calrono.app.feeds;

import android.view.View;

class NewChannelConfirmClickListener implements View.OnClickListener {
    final NewChannelActivity activity;

    NewChannelConfirmClickListener(NewChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.showPicturePopup(v, true, this.activity.coverPic);
    }
}
