/*
 * Removes the fragment's current channel from the local Room database on a background thread;
 * nothing runs afterwards on the main thread.
 */
package mobi.calrono.app.feedsV2;

import android.os.AsyncTask;

import mobi.calrono.app.room.CalronoDBTools;

class DeleteFeedTask extends AsyncTask<Void,Void,Void> {
    final NewChannelFragment fragment;

    DeleteFeedTask(NewChannelFragment fragment){
        this.fragment = fragment;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        CalronoDBTools.getInstance(fragment.getContext()).getPostDao().deleteChannel(fragment.channel);
        return null;
    }
}
