/*
 * Watches the children of a post section's horizontal list. When a video post's view attaches, its
 * thumbnail and play button are shown again. When a child detaches while the shared
 * VideoPlayerManager is playing, the listener checks whether that child holds the video now
 * playing. If it does, the manager detaches the player and saves its position.
 */
package mobi.calrono.app.myday.adapter;

import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.feeds.video.VideoPlayerManager;
import mobi.calrono.app.myday.mydayAdapters.innerAdapter.PostAdapter;

class PostAttachListener implements RecyclerView.OnChildAttachStateChangeListener {

    final PostViewHolder holder;

    PostAttachListener(PostViewHolder holder) {
        this.holder = holder;
    }

    // This is needed to show the thumbnail preview on the video when it's come into view
    @Override
    public void onChildViewAttachedToWindow(@NonNull View view) {

        // Only views whose tag is a PostAdapter.VideoPostViewHolder are touched; every other post
        // view is left as it is.
        if (view.getTag() instanceof PostAdapter.VideoPostViewHolder) {

            PostAdapter.VideoPostViewHolder videoPostViewHolder = (PostAdapter.VideoPostViewHolder) view.getTag();
            videoPostViewHolder.thumbPreview.setVisibility(View.VISIBLE);
            videoPostViewHolder.playButton.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onChildViewDetachedFromWindow(@NonNull View view) {

        final VideoPlayerManager videoPlayerManager = VideoPlayerManager.getInstance();
        // With nothing playing there is nothing to stop, so the position lookups below are
        // skipped.
        if (!videoPlayerManager.isPlaying)
            return;

        if (view.getTag() instanceof PostAdapter.VideoPostViewHolder)
            Log.i("postHeight", "onChildViewDetachedFromWindow: ");

        // This will get us the index of the detaching child
        final int indexOfDetachingChild = holder.recyclerView.getChildAdapterPosition(view);

        // This will get us the ViewHolder of the detaching child
        final RecyclerView.ViewHolder detachingChildViewHolder = holder.recyclerView.findViewHolderForAdapterPosition(indexOfDetachingChild);


        // All three checks must pass: the detaching row is a video holder, playback is still on,
        // and the adapter's video at that position has the manager's current key. A detaching
        // image post or a different video leaves playback running. If the view has no adapter
        // position, RecyclerView returns NO_POSITION, the holder lookup gives null, and the
        // instanceof check fails.
        if (detachingChildViewHolder instanceof PostAdapter.VideoPostViewHolder && videoPlayerManager.isPlaying && holder.adapter.getVideo(indexOfDetachingChild).getId().equals(videoPlayerManager.currentKey)) {
            videoPlayerManager.detachAndSavePosition();

        }
    }
}
