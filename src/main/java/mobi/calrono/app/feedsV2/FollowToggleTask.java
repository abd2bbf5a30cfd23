package mobi.calrono.app.feedsV2;

import android.os.AsyncTask;

import mobi.calrono.app.feedsV2.models.ChannelModel;
import mobi.calrono.app.room.CalronoDBTools;

class FollowToggleTask extends AsyncTask<Void, Void, Void> {

    final FeedChannelAdapter adapter;
    final ChannelModel channel;

    FollowToggleTask(FeedChannelAdapter adapter, ChannelModel channel) {
        this.adapter = adapter;
        this.channel = channel;
    }

    /**
     * The flag flip runs on the main thread in onPreExecute; the database call runs off the main
     * thread. The adapter refresh waits for onPostExecute, which runs on the main thread.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.channel.setFollowing(!channel.getFollowing());
    }

    @Override
    protected Void doInBackground(Void... voids) {
        CalronoDBTools.getInstance(adapter.activity.getApplicationContext()).getPostDao().deleteChannel(channel);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        adapter.notifyDataSetChanged();
    }
}
