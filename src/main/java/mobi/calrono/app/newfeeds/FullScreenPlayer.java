/*
 * Plays one video full screen from the launching intent's "uri", "video_id" and "volume" extras,
 * then hands its position back to the caller. onCreate builds the window, player, media source and
 * controls, and seeks to any position the shared VideoPlayerManager has saved for the same id.
 * onBackPressed, also reached when playback ends, releases the player and returns either result
 * code 105 (playback ended) or RESULT_OK with a "pausepos" extra. onPause and onResume only toggle
 * playWhenReady, and views are looked up through a lazily filled cache.
 */
package mobi.calrono.app.newfeeds;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import com.google.android.exoplayer2.ui.PlayerView;

import java.util.HashMap;

import mobi.calrono.app.ViewIds;
import mobi.calrono.app.feeds.video.VideoPlayerManager;
import mobi.calrono.app.svasa.R;

public final class FullScreenPlayer extends androidx.appcompat.app.AppCompatActivity {
    private static final String TAG = "mediaPlayer";
    private com.google.android.exoplayer2.SimpleExoPlayer player;
    private float savedVolume;
    private String videoId = "";
    private boolean playbackEnded;
    private HashMap viewCache;

    /**
     * Builds the player only once; a call while a player exists does nothing. The player uses
     * adaptive track selection and the default load control, gets a PlayerEventListener, and
     * starts as soon as it is ready.
     */
    private final void initPlayer() {
        if (player == null) {
            com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory trackChoice = new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory();
            this.player = new com.google.android.exoplayer2.SimpleExoPlayer.Builder(this.getApplicationContext(), new com.google.android.exoplayer2.DefaultRenderersFactory(this.getApplicationContext())).setTrackSelector(new DefaultTrackSelector(trackChoice)).setLoadControl(new DefaultLoadControl()).build();
            com.google.android.exoplayer2.SimpleExoPlayer current = this.player;
            if (current != null) {
                current.addListener(new FullScreenPlayer.PlayerEventListener());
            }

            current = this.player;
            if (current != null) {
                current.setPlayWhenReady(true);
            }
        }

    }

    public final void setPlaybackEnded(boolean ended) {
        this.playbackEnded = ended;
    }

    /**
     * Muting sets volume 0 and the mute icon. Unmuting restores savedVolume, read from the
     * intent's "volume" extra, and shows the volume icon. The icon changes even when there is no
     * player.
     */
    public final void setMuted(boolean muted) {
        if (muted) {
            ImageView soundIcon = (ImageView)this.findCachedView(ViewIds.img_sound);
            Context appContext = this.getApplicationContext();
            soundIcon.setImageDrawable(appContext.getResources().getDrawable(R.drawable.ic_mute));
            com.google.android.exoplayer2.SimpleExoPlayer current = this.player;
            if (current != null) {
                current.setVolume(0.0F);
            }
        } else {
            com.google.android.exoplayer2.SimpleExoPlayer current = this.player;
            if (current != null) {
                current.setVolume(this.savedVolume);
            }

            ImageView soundIcon = (ImageView)this.findCachedView(ViewIds.img_sound);
            Context appContext = this.getApplicationContext();
            soundIcon.setImageDrawable(appContext.getResources().getDrawable(R.drawable.ic_volume));
        }

    }

    public int getRequestedOrientation() {
        return super.getRequestedOrientation();
    }

    /**
     * Order matters here. The position is read into the result before release, and the field is
     * cleared after release, so later lifecycle callbacks and onDestroy find no player. When
     * playback ended and the id is known, the manager is told to remove that id's saved position.
     */
    public void onBackPressed() {
        VideoPlayerManager playerManager = VideoPlayerManager.getInstance();
        if (this.playbackEnded && this.videoId != null) {
            String id = this.videoId;
            playerManager.removePosition(id);
        }

        Intent data = new Intent();
        com.google.android.exoplayer2.SimpleExoPlayer current = this.player;
        // pausepos is a boxed Long, or null when there is no player; for example, a player at
        // 12,500 ms puts 12500L.
        data.putExtra("pausepos", current != null ? Long.valueOf(current.getCurrentPosition()) : null);
        com.google.android.exoplayer2.SimpleExoPlayer released = this.player;
        if (released != null) {
            released.release();
        }

        this.player = null;
        // An ended video returns result code 105 without the intent, so the caller gets no
        // pausepos. Otherwise the result is RESULT_OK (-1) with it.
        if (this.playbackEnded) {
            this.setResult(105);
        } else {
            this.setResult(-1, data);
        }

        this.finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // "ROTATED" is only ever written by `onSaveInstanceState`; a recreated activity still runs
        // the setup below because its new instance has no player yet.
        Boolean rotated;
        // rotated stays null when there is no saved state; the condition below tests
        // savedInstanceState first, so the null Boolean is never unboxed.
        if (savedInstanceState != null) {
            rotated = savedInstanceState.getBoolean("ROTATED", false);
        } else {
            rotated = null;
        }

        if (savedInstanceState == null || !rotated || this.player == null) {
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.setContentView(R.layout.activity_full_screen_player);
            this.initPlayer();
            ((ImageView)this.findCachedView(ViewIds.exo_fullscreen_icon)).setImageResource(R.drawable.ic_exit_fullscreen);
            String uri = this.getIntent().getStringExtra("uri");
            this.videoId = this.getIntent().getStringExtra("video_id");
            // A missing volume extra defaults to 0.0, which makes the player start muted below.
            this.savedVolume = this.getIntent().getFloatExtra("volume", 0.0F);
            ImageView soundIcon = (ImageView)this.findCachedView(ViewIds.img_sound);
            // The sound icon stays hidden; setMuted below still changes its drawable but never
            // makes it visible.
            soundIcon.setVisibility(View.GONE);
            // The media source comes from the shared VideoDataSource instance, keyed by the video
            // id when one is given.
            com.google.android.exoplayer2.source.MediaSource mediaSource = this.videoId != null ?
                    VideoDataSource.Companion.getInstance().createDataSource(Uri.parse(uri), this.videoId) :
                    VideoDataSource.Companion.getInstance().createDataSource(Uri.parse(uri),
                    null);

            com.google.android.exoplayer2.SimpleExoPlayer current = this.player;
            if (current != null) {
                // Preparing with resetPosition true starts at the default position, so the
                // saved-position seek must come after this call.
                current.prepare(mediaSource, true, false);
            }

            String id = this.videoId;
            // Seeks only when the manager holds a non-null position for this id; for example, a
            // saved 30,000 ms resumes thirty seconds in.
            if (id != null && VideoPlayerManager.getInstance().savedPositions.containsKey(id)) {
                Long savedPosition = VideoPlayerManager.getInstance().savedPositions.get(id);
                if (savedPosition != null) {
                    com.google.android.exoplayer2.SimpleExoPlayer seekPlayer = this.player;
                    if (seekPlayer != null) {
                        seekPlayer.seekTo(savedPosition.longValue());
                    }
                }
            }

            PlayerView playerView = (PlayerView) this.findCachedView(ViewIds.videoPlayer);
            playerView.setPlayer(this.player);
            playerView = (PlayerView)this.findCachedView(ViewIds.videoPlayer);
            playerView.setUseController(true);
            current = this.player;
            if (current != null) {
                current.setPlayWhenReady(true);
            }

            ((ImageView) this.findCachedView(ViewIds.exo_fullscreen_icon)).setOnClickListener(new PlayerBackClickListener(this));
            // A volume of exactly 0.0 starts muted; any other value unmutes to that volume.
            if (savedVolume == 0.0F) {
                setMuted(true);
            } else {
                setMuted(false);
            }
        }

    }


    /**
     * Pausing keeps the player and only stops playback, so onResume continues from the same
     * position.
     */
    protected void onPause() {
        super.onPause();
        com.google.android.exoplayer2.SimpleExoPlayer current = this.player;
        if (current != null) {
            current.setPlayWhenReady(false);
        }
    }

    protected void onResume() {
        super.onResume();
        com.google.android.exoplayer2.SimpleExoPlayer current = this.player;
        if (current != null) {
            current.setPlayWhenReady(true);
        }
    }

    /**
     * Releases the player only if onBackPressed has not already done so, since that method clears
     * the field after its own release.
     */
    protected void onDestroy() {
        com.google.android.exoplayer2.SimpleExoPlayer current = this.player;
        if (current != null) {
            current.release();
        }

        this.player = null;
        super.onDestroy();
    }

    /**
     * Every save is marked ROTATED, whatever caused it.
     */
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("ROTATED", true);
    }

    /**
     * Looks each id up once with findViewById and caches the result. A null result is also stored,
     * but it fails the null check and is looked up again on the next call.
     */
    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }

    public static final FullScreenPlayer.Companion Companion = new FullScreenPlayer.Companion();

    public static final class Companion {
        private Companion() {
        }

    }

    /**
     * Only state changes, errors and processed seeks have any effect; the other callbacks are
     * empty.
     */
    private final class PlayerEventListener implements com.google.android.exoplayer2.Player.EventListener {
        @Override
        public void onRepeatModeChanged(int repeatMode) {
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // State 4 is ExoPlayer's STATE_ENDED: the activity marks playback as ended and exits
            // through onBackPressed, which releases the player and returns result code 105.
            if (playbackState == 4) {
                FullScreenPlayer.this.setPlaybackEnded(true);
                FullScreenPlayer.this.onBackPressed();
            }

            ProgressBar loadingBar;
            // State 2 is STATE_BUFFERING; the loading bar shows only while buffering and is hidden
            // in every other state.
            if (playbackState == 2) {
                loadingBar = (ProgressBar) FullScreenPlayer.this.findCachedView(ViewIds.loadingProgress);
                loadingBar.setVisibility(View.VISIBLE);
            } else {
                loadingBar = (ProgressBar)FullScreenPlayer.this.findCachedView(ViewIds.loadingProgress);
                loadingBar.setVisibility(View.GONE);
            }
        }

        /**
         * An error only shows a short toast; the player is neither released nor retried here.
         */
        @Override
        public void onPlayerError(com.google.android.exoplayer2.ExoPlaybackException error) {
            Toast.makeText(FullScreenPlayer.this, "Player Error", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onTimelineChanged(com.google.android.exoplayer2.Timeline timeline, Object manifest, int reason) {
        }

        @Override
        public void onTracksChanged(com.google.android.exoplayer2.source.TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.TrackSelectionArray trackSelections) {
        }

        @Override
        public void onPlaybackParametersChanged(com.google.android.exoplayer2.PlaybackParameters playbackParameters) {
        }

        @Override
        public void onSeekProcessed() {
            Log.i("seek worked", "onSeekProcessed: ");
        }

        public PlayerEventListener() {
        }
    }
}
