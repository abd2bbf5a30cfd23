/*
 * Looks up a channel by the activity's search text off the main thread and stores it on the
 * activity. Back on the main thread, it binds, sets up, syncs from cache and refreshes that
 * activity's channel feed.
 */
package mobi.calrono.app.feeds;

import android.os.AsyncTask;

class FeedHomeLoadTask extends AsyncTask<Void, Void, Void> {

    final FeedHomeActivity activity;

    FeedHomeLoadTask(FeedHomeActivity activity){
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void ... urls) {
        // The activity field is written on the worker thread, and onPostExecute only reads it
        // after this returns.
        activity.channelModel = activity.channelRepo.getChannelById(activity.searchText);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);



        activity.bindChannelData(null);
        activity.setupChannelFeed();
        activity.syncFeedFromCache();

        activity.refreshFeed(activity.createChannelCallback());
    }
}
