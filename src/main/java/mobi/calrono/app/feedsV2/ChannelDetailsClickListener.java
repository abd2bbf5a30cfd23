/*
 * Sends every click on the view it is attached to to openUserSelection on the
 * ChannelDetailsActivity it was built with.
 */
package mobi.calrono.app.feedsV2;

import android.view.View;

class ChannelDetailsClickListener implements View.OnClickListener{
    final ChannelDetailsActivity activity;

    ChannelDetailsClickListener(ChannelDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openUserSelection();
    }
}
