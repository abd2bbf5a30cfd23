package mobi.calrono.app.newfeeds;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.feeds.video.VideoPlayerManager;

class ChildAttachListener
    implements RecyclerView.OnChildAttachStateChangeListener
{

    final FeedsFragment fragment;

    ChildAttachListener(FeedsFragment feedsfragment)
    {
        super();
        fragment = feedsfragment;
    }

    @Override
    public void onChildViewDetachedFromWindow(View view)
    {
        VideoPlayerManager videoplayermanager = VideoPlayerManager.getInstance();
        // Nothing to stop when no video is playing.
        if (!videoplayermanager.isPlaying)
        {
            return;
        }
        if (view.getTag() instanceof VideoViewHolder)
        {
            Log.i("postHeight", "onChildViewDetachedFromWindow: ");
        }
        int i = fragment.recyclerView.getChildAdapterPosition(view);
        // Stop the playing video once its row leaves the window
        if (fragment.recyclerView.findViewHolderForAdapterPosition(i) instanceof VideoViewHolder && videoplayermanager.isPlaying && fragment.adapter.getCurrentList().get(i).getId().equals(videoplayermanager.currentKey))
        {
            videoplayermanager.detachAndSavePosition();
        }
    }

    @Override
    public void onChildViewAttachedToWindow(View view)
    {
        // Resets the thumbnail and play button, so the row shows its idle look again.
        if (view.getTag() instanceof VideoViewHolder)
        {
            VideoViewHolder holder = (VideoViewHolder)view.getTag();
            holder.thumbPreview.setVisibility(View.VISIBLE);
            holder.playButton.setVisibility(View.VISIBLE);
        }
    }
}
