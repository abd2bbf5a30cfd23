/*
 * Flips the following flag of the channel held in the activity's LiveData and passes that channel
 * to deleteChannel, off the main thread.
 */
package mobi.calrono.app.feedsV2;

import android.os.AsyncTask;

import mobi.calrono.app.room.CalronoDBTools;

class ToggleFollowingTask extends AsyncTask<Void, Void, Void> {

    final ChannelDetailsActivity activity;

    ToggleFollowingTask(ChannelDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // The object is changed in place, without setValue, so LiveData observers are not notified
        // by this; a null value throws.
        activity.channelLiveData.getValue().setFollowing(!activity.channelLiveData.getValue().getFollowing());
        CalronoDBTools.getInstance(activity.getApplicationContext()).getPostDao().deleteChannel(activity.channelLiveData.getValue());
        return null;
    }
}
