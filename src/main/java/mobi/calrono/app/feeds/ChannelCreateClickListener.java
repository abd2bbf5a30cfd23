/*
 * Forwards every click on the view it is attached to into NewChannelActivity.saveChannel, holding
 * no state of its own.
 */
package mobi.calrono.app.feeds;

import android.view.View;

class ChannelCreateClickListener implements View.OnClickListener {

    final NewChannelActivity activity;

    ChannelCreateClickListener(NewChannelActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveChannel();
    }
}
