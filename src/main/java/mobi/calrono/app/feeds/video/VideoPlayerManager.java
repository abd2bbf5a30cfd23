/*
 * Keeps one shared ExoPlayer and one inflated PlayerView, both built lazily through
 * getOrCreatePlayer. The view is expected to sit in a parent that also holds thumbPrev and
 * btn_playVideo. Detaching it makes those two visible again, stops the player, and resets the key,
 * flag and index. detachAndSavePosition first stores the position under currentUrl. The inner
 * listener forwards events to whichever PlayerListener was passed last. When playback ends, it
 * drops the saved position and detaches the view. The mute state is static, so a newly built
 * player starts muted if it was muted before.
 */
package mobi.calrono.app.feeds.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

import com.google.android.exoplayer2.ui.PlayerView;

import java.util.HashMap;

import mobi.calrono.app.svasa.R;

public class VideoPlayerManager {

    /**
     * Null before the first getOrCreatePlayer and after release. The next getOrCreatePlayer then
     * builds a new one.
     */
    public SimpleExoPlayer player;

    public boolean isPlaying = false;

    /**
     * Maps a URL to its playback position in milliseconds. An entry goes away when that URL
     * finishes playing.
     */
    public HashMap<String,Long> savedPositions = new HashMap<>();

    /**
     * Replaced on every getOrCreatePlayer call, so only the latest caller receives events.
     */
    private PlayerListener listener;

    /**
     * Key for saving and removing positions; this class reads it but never assigns it.
     */
    public String currentUrl = "";

    public String currentKey = "";

    private static VideoPlayerManager instance;

    public PlayerView playerView;

    public static Player.EventListener playerListener;

    /**
     * Toggled by the sound button. initPlayer sets volume 0 on a new player while it is true.
     */
    private static boolean muted = false;

    /**
     * Volume captured at the moment of muting and restored on unmute.
     */
    static float volumeBeforeMute;

    public RelativeLayout soundContainer;

    public ImageView soundIcon;

    /**
     * -1 means no item is playing; every successful detach resets it to -1.
     */
    public static int  playingIndex = -1;

    /**
     * Set by a holder once it has attached the player and started a video.
     */
    public boolean playing;

    public static synchronized VideoPlayerManager getInstance() {
        if (instance == null) {
            instance = new VideoPlayerManager();
        }
        return instance;
    }

    /**
     * playerView is kept, so a later getOrCreatePlayer pairs the reused view with a fresh player.
     */
    public void release(){
        player.release();
        player = null;
    }

    /**
     * Does nothing when the view is missing or has no parent. The player is stopped only if the
     * view was actually removed.
     */
    public void removePlayerView(){
        if(playerView == null) return;
        ViewGroup parent = (ViewGroup) playerView.getParent();
        if(parent == null) return;
        int index = parent.indexOfChild(playerView);
        if (index >= 0) {
            parent.removeViewAt(index);
            // The parent must contain views with these ids, since findViewById returns null
            // otherwise.
            parent.findViewById(R.id.thumbPrev).setVisibility(View.VISIBLE);
            parent.findViewById(R.id.btn_playVideo).setVisibility(View.VISIBLE);
            if (player != null) {
                currentKey = "";
                // stop(true) also clears the loaded media, so the next playback must prepare a
                // source again.
                player.stop(true);
                isPlaying = false;
                playingIndex = -1;
            }
        }

    }

    public void detachAndSavePosition() {
        if(playerView == null) return;
        ViewGroup parent = (ViewGroup) playerView.getParent();
        if(parent == null) return;
        int index = parent.indexOfChild(playerView);
        if (index >= 0) {
            parent.removeViewAt(index);
            parent.findViewById(R.id.thumbPrev).setVisibility(View.VISIBLE);
            parent.findViewById(R.id.btn_playVideo).setVisibility(View.VISIBLE);
            if (player != null) {
                // Must come before stop(true), which resets the position and would lose it.
                savePosition(currentUrl);
                currentKey = "";
                player.stop(true);
                isPlaying = false;
                playingIndex = -1;
            }
        }
    }

    public SimpleExoPlayer getOrCreatePlayer(Context context, PlayerListener listener) {
        // Set before the null check, so an existing player also forwards to the new listener.
        this.listener = listener;
        if (player == null) {
            initPlayer(context);
        }
        return player;
    }

    /**
     * Builds the player with adaptive track selection and default load control. It stays paused
     * until a caller sets playWhenReady.
     */
    private void initPlayer(Context context) {
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(new AdaptiveTrackSelection.Factory());
        player = new SimpleExoPlayer.Builder(context, new DefaultRenderersFactory(context)).setTrackSelector(trackSelector).setLoadControl(new DefaultLoadControl()).setBandwidthMeter(new DefaultBandwidthMeter()).build();
        playerListener = new PlayerEventListener();
        // Reuses an already inflated view if one exists.
        playerView = getPlayerView(context);
        player.addListener(playerListener);
        playerView.setUseController(true);
        player.setPlayWhenReady(false);
        if (muted) {
            player.setVolume(0.0F);
        }
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    /**
     * Inner, not static, so it reaches this instance's listener, currentUrl and removal methods.
     */
    private class PlayerEventListener implements Player.EventListener {
        @Override
        public void onSeekProcessed() {
        }

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // Forwarded before the ended cleanup, so the callback sees the state before the view
            // is removed.
            listener.onPlayerStateChanged(playWhenReady, playbackState);
            // 4: playback ended
            if (playbackState == 4) {
                // Dropping the position first makes a finished video start from zero next time.
                removePosition(currentUrl);
                removePlayerView();
            }
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffle) {
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            listener.onPlayerError(error);
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
        }
    }

    /**
     * Inflates only once. Later calls return the same view whatever context is passed.
     */
    public PlayerView getPlayerView(Context context){
        if(playerView == null){
            LayoutInflater mInflater = LayoutInflater.from(context);
            View customView = mInflater.inflate(R.layout.simple_exo_player, null,false);
            if(customView != null) {
                // getRootView of a detached inflated view is the view itself, so the layout's root
                // must be a PlayerView.
                playerView = (PlayerView) customView.getRootView();
                soundContainer = playerView.findViewById(R.id.exo_sound);
                soundIcon = playerView.findViewById(R.id.img_sound);
                // The lambda keeps the first context for drawables and reads the player field at
                // click time, so it acts on the current player.
                soundContainer.setOnClickListener(x -> {

                    muted = !muted;
                    if (muted) {
                        soundContainer.findViewById(R.id.exo_fullscreen_icon);
                        volumeBeforeMute = player.getVolume();
                        soundIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_mute));
                        player.setVolume(0.0F);
                    }
                    else {
                        player.setVolume(volumeBeforeMute);
                        soundIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_volume));
                    }


                });

            }
        }

        return this.playerView;
    }

    public void savePosition(String url){
        // Overwrites any earlier entry for the same URL.
        savedPositions.put(url, player.getCurrentPosition());
    }

    public void removePosition(String url){
        savedPositions.remove(url);
    }
}
