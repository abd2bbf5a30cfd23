/*
 * Ties inline video playback to rows entering and leaving the RecyclerView window, using the
 * shared VideoPlayerManager singleton. When a row detaches while a video plays, the row's feed id
 * is matched against the player's currentKey, and only that row's player is detached with its
 * position saved. When a video row attaches, its thumbnail and play button are shown again, so the
 * row comes back idle.
 */
package mobi.calrono.app.newfeeds;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.feeds.video.VideoPlayerManager;

class ChildAttachListener
    implements RecyclerView.OnChildAttachStateChangeListener
{

    final FeedsFragment fragment;

    ChildAttachListener(FeedsFragment feedsFragment)
    {
        super();
        fragment = feedsFragment;
    }

    @Override
    public void onChildViewDetachedFromWindow(View view)
    {
        VideoPlayerManager playerManager = VideoPlayerManager.getInstance();
        // No video is playing, so nothing can need detaching and the position lookup is skipped.
        if (!playerManager.isPlaying)
        {
            return;
        }
        if (view.getTag() instanceof VideoViewHolder)
        {
            Log.i("postHeight", "onChildViewDetachedFromWindow: ");
        }
        int position = fragment.recyclerView.getChildAdapterPosition(view);
        // Stop the playing video once its row leaves the window
        if (fragment.recyclerView.findViewHolderForAdapterPosition(position) instanceof VideoViewHolder && playerManager.isPlaying && fragment.adapter.getCurrentList().get(position).getId().equals(playerManager.currentKey))
        {
            playerManager.detachAndSavePosition();
        }
    }

    @Override
    public void onChildViewAttachedToWindow(View view)
    {
        // Video rows keep their VideoViewHolder in the view's tag, so the tag alone identifies
        // them.
        if (view.getTag() instanceof VideoViewHolder)
        {
            VideoViewHolder holder = (VideoViewHolder)view.getTag();
            holder.thumbPreview.setVisibility(View.VISIBLE);
            holder.playButton.setVisibility(View.VISIBLE);
        }
    }
}
