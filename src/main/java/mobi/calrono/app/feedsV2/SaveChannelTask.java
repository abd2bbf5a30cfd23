/*
 * Saves or removes a channel in the local database off the main thread, then closes the screen; in
 * "new" mode it first opens the details of the channel just stored.
 */
package mobi.calrono.app.feedsV2;

import android.content.Intent;
import android.os.AsyncTask;

import mobi.calrono.app.feedsV2.models.ChannelModel;
import mobi.calrono.app.room.CalronoDBTools;

class SaveChannelTask extends AsyncTask<Void, Void, Void> {
    final ChannelModel channel;
    final ChannelFetchCallback callback;

    SaveChannelTask(ChannelFetchCallback callback, ChannelModel channel) {
        this.callback = callback;
        this.channel = channel;
    }

    @Override
    protected Void doInBackground(Void... Void) {
        // A mode of "new" inserts; any other value deletes. A null mode throws.
        if (callback.fragment.mode.equals("new")) {
            CalronoDBTools.getInstance(callback.fragment.getContext()).getPostDao().insertChannel(channel);
        } else {
            CalronoDBTools.getInstance(callback.fragment.getContext()).getPostDao().deleteChannel(channel);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // The activity checks cover the fragment having been detached while the database work ran.
        if (callback.fragment
                .mode.equals("new") && callback.fragment.getActivity() != null) {

            Intent intent = new Intent(callback.fragment.getActivity(), ChannelDetailsActivity.class);
            intent.putExtra("_id", channel.getId());
            callback.fragment.getActivity().startActivity(intent);
        }
        if (callback.fragment.getActivity() != null) {
            callback.fragment.getActivity().finish();
        }

    }
}
