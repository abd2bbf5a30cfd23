/*
 * Toggles a post's audio on each tap, using the MediaPlayer, play icon and seek bar held on
 * NewPost. The first tap builds a player from post.audioPath, prepares it synchronously and starts
 * it; later taps pause or resume that same player.
 */
package mobi.calrono.app.feeds;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;

import java.io.IOException;

import mobi.calrono.app.svasa.R;

class AudioPlayClickListener implements View.OnClickListener {
    private final NewPost post;

    AudioPlayClickListener(NewPost post) {
        this.post = post;
    }

    @Override
    public void onClick(View view) {
        if (post.mediaPlayer == null) {
            post.mediaPlayer = new MediaPlayer();
            try {
                post.mediaPlayer.setDataSource(post.audioPath);
                post.playIcon.setImageResource(R.drawable.icon_pause);
            } catch (IOException e) {
                e.printStackTrace();
                post.mediaPlayer.release();
                post.mediaPlayer = null;
                return;
            }
            try {
                post.mediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                post.mediaPlayer.release();
                post.mediaPlayer = null;
                // The pause icon was already set before prepare, so a failed prepare puts the play
                // icon back; clearing the field lets the next tap retry from scratch.
                post.playIcon.setImageResource(R.drawable.icon_play);
                return;
            }
            post.mediaPlayer.start();
            // The seek bar maximum is the track duration in milliseconds, known only once prepare
            // has succeeded.
            post.seekBar.setMax(post.mediaPlayer.getDuration());
            post.scheduleToolbarUpdate();
        } else if (post.mediaPlayer.isPlaying()) {
            post.mediaPlayer.pause();
            post.playIcon.setImageResource(R.drawable.icon_play);
        } else if (!post.mediaPlayer.isPlaying()) {
            if (post.mediaPlayer != null) {
                post.mediaPlayer.start();
                post.playIcon.setImageResource(R.drawable.icon_pause);
            }
        }
        Log.v("calrono", "Audio recorded successfully");
    }
}
