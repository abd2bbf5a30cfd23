package mobi.calrono.app.feeds.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import c.f.a.a.B;
import c.f.a.a.J;
import c.f.a.a.L;
import c.f.a.a.k.m_2;
import c.f.a.a.z;

import com.google.android.exoplayer2.ui.PlayerView;

import java.util.HashMap;

import mobi.calrono.app.svasa.R;

/**
 * Process-wide singleton holding one player and one PlayerView that move between list items. Its
 * public state fields are read and written directly by callers.
 */
public class VideoPlayerManager {

    public J player;

    public boolean isPlaying = false;

    public HashMap<String,Long> savedPositions = new HashMap<>();

    private PlayerListener listener;

    public String currentUrl = "";

    public String currentKey = "";

    private static VideoPlayerManager instance;

    public PlayerView playerView;

    public static B.b_2 playerListener;

    /**
     * Mute state and the saved volume are static, so they carry over to every video played through
     * this manager.
     */
    private static boolean muted = false;

    static float volumeBeforeMute;

    public RelativeLayout soundContainer;

    public ImageView soundIcon;

    /**
     * -1 means nothing is playing. Both detach methods reset it.
     */
    public static int  playingIndex = -1;

    public static synchronized VideoPlayerManager getInstance() {
        if (instance == null) {
            instance = new VideoPlayerManager();
        }
        return instance;
    }

    /**
     * Requires a non-null player. Afterwards getOrCreatePlayer builds a new one.
     */
    public void release(){
        player.release();
        player = null;
    }

    /**
     * Detaches the shared view and restores its old parent's thumbnail and play button. Does
     * nothing when the view is not attached. No position is saved; see detachAndSavePosition.
     */
    public void removePlayerView(){
        if(playerView == null) return;
        ViewGroup parent = (ViewGroup) playerView.getParent();
        if(parent == null) return;
        int index = parent.indexOfChild(playerView);
        if (index >= 0) {
            parent.removeViewAt(index);
            // The former parent must contain thumbPrev and btn_playVideo.
            parent.findViewById(R.id.thumbPrev).setVisibility(View.VISIBLE);
            parent.findViewById(R.id.btn_playVideo).setVisibility(View.VISIBLE);
            if (player != null) {
                currentKey = "";
                player.b(true);
                isPlaying = false;
                playingIndex = -1;
            }
        }

    }

    /**
     * Like removePlayerView, but first stores the player's position in savedPositions under
     * currentUrl.
     */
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
                savePosition(currentUrl);
                currentKey = "";
                player.b(true);
                isPlaying = false;
                playingIndex = -1;
            }
        }
    }

    public J getOrCreatePlayer(Context context, PlayerListener listener) {
        // Replaced on every call, even when the player already exists, so events go to the most
        // recent caller.
        this.listener = listener;
        if (player == null) {
            initPlayer(context);
        }
        return player;
    }

    private void initPlayer(Context context) {
        c.f.a.a.j.d_2 trackSelector = new c.f.a.a.j.d_2(new c.f.a.a.j.a_2.a_3(new m_2()));
        player = c.f.a.a.j_2.a(new c.f.a.a.g_2(context), trackSelector, new c.f.a.a.e_2());
        // Static, so it is overwritten each time a player is created.
        playerListener = new PlayerEventListener();
        // Reuses an already inflated view if there is one.
        playerView = getPlayerView(context);
        player.a(playerListener);
        playerView.setUseController(true);
        player.c(false);
    }

    public J getPlayer() {
        return player;
    }

    private class PlayerEventListener implements B.b_2 {
        @Override
        public void a() {
        }

        @Override
        public void a(L timeline, Object manifest, int reason) {
        }

        @Override
        public void a(c.f.a.a.h.B trackGroups, c.f.a.a.j.j_2 trackSelections) {
        }

        @Override
        public void a(boolean isLoading) {
        }

        @Override
        public void a(boolean playWhenReady, int playbackState) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
            // 4: playback ended
            if (playbackState == 4) {
                // Drops the finished video's saved position, then detaches through
                // removePlayerView, which saves nothing.
                removePosition(currentUrl);
                removePlayerView();
            }
        }

        @Override
        public void b(boolean shuffle) {
        }

        @Override
        public void a(z playbackParameters) {
        }

        @Override
        public void b(int repeatMode) {
        }

        @Override
        public void a(c.f.a.a.h_2 error) {
            listener.onPlayerError(error);
        }

        @Override
        public void a(int reason) {
        }
    }

    public PlayerView getPlayerView(Context context){
        if(playerView == null){
            LayoutInflater mInflater = LayoutInflater.from(context);
            View customView = mInflater.inflate(R.layout.simple_exo_player, null,false);
            if(customView != null) {
                // The inflated view is unattached, so getRootView returns the layout root. That
                // root must be a PlayerView.
                playerView = (PlayerView) customView.getRootView();
                soundContainer = playerView.findViewById(R.id.exo_sound);
                soundIcon = playerView.findViewById(R.id.img_sound);
                soundContainer.setOnClickListener(x -> {

                    muted = !muted;
                    if (muted) {
                        soundContainer.findViewById(R.id.exo_fullscreen_icon);
                        // The volume read here is restored on unmute, so a second mute before
                        // unmuting is impossible: the toggle alternates.
                        volumeBeforeMute = player.s();
                        soundIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_mute));
                        player.a(0.0F);
                    }
                    else {
                        player.a(volumeBeforeMute);
                        soundIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_volume));
                    }


                });

            }
        }

        return this.playerView;
    }

    public void savePosition(String url){
        // Requires a live player. Overwrites any earlier entry for the same url.
        savedPositions.put(url, player.getCurrentPosition());
    }

    public void removePosition(String url){
        savedPositions.remove(url);
    }
}
