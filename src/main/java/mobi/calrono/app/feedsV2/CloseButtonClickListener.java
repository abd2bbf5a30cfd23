/*
 * Closes the channel details screen by finishing its activity on click.
 */
package mobi.calrono.app.feedsV2;

import android.view.View;

class CloseButtonClickListener implements View.OnClickListener {

    final ChannelDetailsActivity activity;

    CloseButtonClickListener(ChannelDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
