/*
 * Opens the picture popup for the new channel's cover picture on tap, passing false as the flag,
 * unlike the confirm listener, which passes true.
 */
package mobi.calrono.app.feeds;

import android.view.View;

class NewChannelToggleClickListener implements View.OnClickListener {
    final NewChannelActivity activity;

    NewChannelToggleClickListener(NewChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.showPicturePopup(v, false, this.activity.coverPic);
    }
}
