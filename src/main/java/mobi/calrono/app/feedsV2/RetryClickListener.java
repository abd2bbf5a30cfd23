/*
 * Retries the channel deletion by calling the fragment's deleteChannel again, reaching the
 * fragment through the ChannelDeleteClickListener.
 */
package mobi.calrono.app.feedsV2;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final ChannelDeleteClickListener holder;

    RetryClickListener(ChannelDeleteClickListener holder){
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.fragment.deleteChannel();
    }
}
