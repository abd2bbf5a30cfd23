/*
 * Picasso callback for a channel row's cover image. On error it reshows the channelItemBackground
 * that getView hid before loading, and on success it hides the progress bar.
 */
package mobi.calrono.app.feeds;

import android.view.View;

import com.squareup.picasso.Callback;

//Visibility callback class
class PicassoVisibilityCallback implements Callback {
    final ChannelListAdapter outerAdapter;
    final ChannelListAdapter.ChannelViewHolder holder;

    PicassoVisibilityCallback(ChannelListAdapter owner, ChannelListAdapter.ChannelViewHolder holder) {
        this.outerAdapter = owner;
        this.holder = holder;
    }


    @Override
    public void onError(Exception exception) {
        holder.channelItemBackground.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess() {
        // INVISIBLE keeps the progress bar's space, so the row layout does not shift once the
        // cover appears.
        holder.progressBar.setVisibility(View.INVISIBLE);
    }
}
