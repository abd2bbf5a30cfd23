/*
 * Loads the channel for the fragment's channelId from the local database on a background thread
 * and stores it in fragment.channel. It then fills the form and wires its listeners on the main
 * thread.
 */
package mobi.calrono.app.feedsV2;

import android.os.AsyncTask;

import mobi.calrono.app.room.CalronoDBTools;

class LoadOwnerTask extends AsyncTask<Void,Void,Void>{
    final NewChannelFragment fragment;

    LoadOwnerTask(NewChannelFragment fragment){
        this.fragment = fragment;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        fragment.channel = CalronoDBTools.getInstance(fragment.getContext())
                .getPostDao()
                .getChannel(fragment.channelId);
        return null;
    }

    @Override
    protected void onPostExecute(Void v) {
        super.onPostExecute(v);
        fragment.populateFields();
        fragment.setListeners();
    }
}
