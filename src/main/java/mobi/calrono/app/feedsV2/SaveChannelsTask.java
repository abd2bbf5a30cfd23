/*
 * Writes a page of channels to the local database one at a time through the post DAO, off the main
 * thread. Each list item is cast to ChannelModel.
 */
package mobi.calrono.app.feedsV2;

import android.os.AsyncTask;

import java.util.List;

import mobi.calrono.app.CalronoApplication;
import mobi.calrono.app.feedsV2.models.ChannelModel;
import mobi.calrono.app.room.CalronoDBTools;

public final class SaveChannelsTask extends AsyncTask<Void, Void, Void> {
    final List channels;

    SaveChannelsTask(List channels) { this.channels = channels; }

    @Override
    protected Void doInBackground(Void... voids) {
        CalronoDBTools tools = CalronoDBTools.getInstance(CalronoApplication.getInstance().getApplicationContext());
        // The size is read once, so the list must not shrink while the task runs.
        int channelsSize = this.channels.size();
        for(int index = 0; index < channelsSize; ++index) {
            tools.getPostDao().saveChannel((ChannelModel) this.channels.get(index));
        }
        return null;
    }
}
