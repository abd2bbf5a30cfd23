/*
 * Opens the channel editor in edit mode for the activity's current channel, passing its id and
 * waiting for a result under request code 3.
 */
package mobi.calrono.app.feedsV2;

import android.content.Intent;
import android.view.View;

class EditChannelClickListener implements View.OnClickListener {

    final ChannelDetailsActivity activity;

    EditChannelClickListener(ChannelDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, NewChannelActivity.class);
        intent.putExtra("mode", "edit");
        // Needs channelLiveData to hold a channel already, because getValue returns null before
        // the first value arrives.
        intent.putExtra("_id", activity.channelLiveData.getValue().getId());
        activity.startActivityForResult(intent, 3);
    }
};
