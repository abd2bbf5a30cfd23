/*
 * Watches rows of the feed list as they enter and leave the window. On detach, it saves the
 * position of the shared video player and detaches it when the leaving row is the video now
 * playing. On attach, it shows a video row's thumbnail and play button again.
 */
package mobi.calrono.app.newfeeds;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.feeds.video.VideoPlayerManager;

class FeedAttachListener implements RecyclerView.OnChildAttachStateChangeListener {

    final NewFeedsFragment owner;

    FeedAttachListener(NewFeedsFragment owner) {
        this.owner = owner;
    }

    // Stops the playing video once its row leaves the screen
    @Override
    public void onChildViewDetachedFromWindow(View view) {
        VideoPlayerManager playerManager = VideoPlayerManager.getInstance();
        if (!playerManager.isPlaying)
        {
            return;
        }
        else {
            if (view.getTag() instanceof VideoViewHolder) {
                 String log = "onChildViewDetachedFromWindow: ";
                 Log.i("postHeight", log);
             }
            // Both checks are needed: the position must still hold a video holder, and its video
            // id must match the manager's current key. Scrolling past other video rows therefore
            // leaves playback alone.
            int position = owner.feedsList.getChildAdapterPosition(view);
            if (owner.feedsList.findViewHolderForAdapterPosition(position) instanceof VideoViewHolder
                    && playerManager.isPlaying
            && owner.adapter.getVideoAt(position).getId().equals(playerManager.currentKey))
                playerManager.detachAndSavePosition();
        }
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        if (view.getTag() instanceof VideoViewHolder) {
             VideoViewHolder holder = (VideoViewHolder) view.getTag();
             holder.thumbPreview.setVisibility(View.VISIBLE);
            holder.playButton.setVisibility(View.VISIBLE);
         }
    }
}
