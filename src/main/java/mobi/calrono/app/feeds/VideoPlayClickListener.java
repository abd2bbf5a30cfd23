/*
 * Opens the full-screen player for a new post's video when the play view is clicked. It only
 * launches if the holder has a video URI.
 */
package mobi.calrono.app.feeds;

import android.content.Intent;
import android.view.View;

import mobi.calrono.app.newfeeds.FullScreenPlayer;

class VideoPlayClickListener implements View.OnClickListener {
    final NewPost.VideoLoadTask holder;

    VideoPlayClickListener(NewPost.VideoLoadTask holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

        Intent launchIntent = new Intent(holder.newPost.getApplicationContext(),
                FullScreenPlayer.class);
        // The Intent is built before the check, but nothing starts while videoUri is null, for
        // example before the video has loaded.
        if (holder.videoUri != null) {
            launchIntent.putExtra("uri", holder.videoUri);
            holder.newPost.startActivity(launchIntent);
        }
    }
}
