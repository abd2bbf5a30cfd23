/*
 * Shared base for feed screens: it holds the list, empty-state and error views, the feed adapter,
 * id-keyed caches and a media player, and provides helpers that subclasses call. onCreate creates
 * the theme services before measuring screen width, and setupToolbar reads those services, so
 * subclasses call it only after super.onCreate. onPause pauses playback, saves the position and
 * marks playerController unloaded. onActivityResult passes every child result on as this
 * activity's own result. hideEmptyState and showEmptyState do nothing until emptyImage is
 * assigned.
 */
package mobi.calrono.app.feeds;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.HashMap;
import java.util.Timer;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.ToolbarStyler;
import mobi.calrono.appsv2.theme.AccentTheme;
import mobi.calrono.appsv2.theme.SharedTheme;

import org.json.JSONObject;

public class FeedBaseActivity extends BaseCalronoActivity implements Animation.AnimationListener {
    public ListView listView;
    public SwipeRefreshLayout swipeRefresh;
    public View errorView, progressView;
    public ImageView emptyImage, emptyImageSecondary;
    public TextView emptyTitle, emptyLabel, emptySubtitle;
    public boolean isLoading = false, isRefreshing = false, isPaused = false, isEmpty = false;
    protected boolean isError = false;
    static int REQUEST_FIRST = 1, REQUEST_SECOND = 4, REQUEST_THIRD = 12;
    public FeedAdapter feedAdapter;
    public AccentTheme sessionStore;
    public SharedTheme imageLoader;
    public ImageView topImage, bottomImage, sideImage, feedImage;
    public Timer timer;
    public FeedItemInfo playerController;
    public MediaPlayer mediaPlayer;
    /**
     * Playback offset in milliseconds, saved by pausePlayback from MediaPlayer.getCurrentPosition.
     */
    public int playbackPosition;
    public String searchText = "", feedType;
    protected int currentPage, screenWidth;
    /**
     * Pending posts keyed by the temp_id that FeedActivity.addNewPost assigns.
     */
    public HashMap<String, JSONObject> postCache = new HashMap<>();
    public HashMap<String, ChannelInfo> itemCache = new HashMap<>();
    public HashMap<String, GroupInfo> sectionCache = new HashMap<>();
    public int pendingCount;
    /**
     * Upload threads keyed by the same temp_id as postCache, one thread per pending post.
     */
    public HashMap<String, Thread> uploadThreads = new HashMap<>();
    public HashMap<String, FeedItemInfo> playerCache = new HashMap<>();

    protected Toolbar toolbar;
    protected TextView titleView, subtitleView;
    protected FeedLikesAdapter listAdapter;

    /**
     * Uses the view's window token to close the soft keyboard; it does nothing when the input
     * service is unavailable.
     */
    protected void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    @Override
    public String getScreenName() {
        return AppConstants.ModuleNames.feedsModule;
    }

    /**
     * Toggles only the image, title and subtitle; emptyLabel and emptyImageSecondary are left
     * alone. INVISIBLE keeps their layout space.
     */
    public void hideEmptyState() {
        if(emptyImage != null){
            emptyImage.setVisibility(View.INVISIBLE);
            emptyTitle.setVisibility(View.INVISIBLE);
            emptySubtitle.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on as this activity's own result, so a screen started for a
        // result hands the child's code and data back to its caller.
        setResult(resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setupToolbar, which reads sessionStore and imageLoader.
        initServices();
        screenWidth = FeedUtils.getScreenWidth((this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        pausePlayback();

        // Marks the current player unloaded and redraws so its row shows that state; this path
        // expects feedAdapter to be set whenever playerController is.
        if (playerController != null) {
            playerController.setLoaded(false);
            feedAdapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void showEmptyState() {
        if(emptyImage != null) {
            emptyImage.setVisibility(View.VISIBLE);
            emptyTitle.setVisibility(View.VISIBLE);
            emptySubtitle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Hook for subclasses; empty by default.
     */
    public void onDataLoaded() {

    }

    /**
     * The position is read after pausing, so it records exactly where playback stopped. A null
     * player leaves playbackPosition unchanged.
     */
    public void pausePlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            playbackPosition = mediaPlayer.getCurrentPosition();
        }
    }

    public void initServices() {
        sessionStore = new AccentTheme(getApplicationContext());
        imageLoader = SharedTheme.getInstance(this.getApplicationContext(), 1);
    }

    /**
     * Picks image, title and subtitle by feedType, ignoring case. A null or unmatched type leaves
     * the views unchanged, and "like" and "maybe" show the same content as "feeds". Unlike the
     * show and hide helpers it does not check for null views, so it must run after they are bound.
     */
    public void showEmptyMessage() {
        if (feedType != null) {
            if (feedType.equalsIgnoreCase("event")) {
                emptyImage.setImageResource(R.drawable.empty_event_vector);
                emptyTitle.setText("You have no events here");
                emptySubtitle.setText(getString(R.string.new_event_info));
            } else if (feedType.equalsIgnoreCase("poll")) {
                emptyImage.setImageResource(R.drawable.empty_poll_vector);
                emptyTitle.setText("You have no polls here");
                emptySubtitle.setText(getString(R.string.new_poll_info));
            } else if (feedType.equalsIgnoreCase("channel")) {
                emptyImage.setImageResource(R.drawable.empty_channel_vector);
                emptyTitle.setText("You have no channel here");
                emptySubtitle.setText(getString(R.string.new_channel_info));
            } else if (feedType.equalsIgnoreCase("group")) {
                emptyImage.setImageResource(R.drawable.empty_group_vector);
                emptyTitle.setText("You have no group here");
                emptySubtitle.setText(getString(R.string.new_group_info));
            } else if (feedType.equalsIgnoreCase("feeds")) {
                emptyImage.setImageResource(R.drawable.empty_feed_vector);
                emptyTitle.setText("No activity in here yet");
                emptySubtitle.setText(getString(R.string.new_feed_info));
            } else if (feedType.equalsIgnoreCase("like")) {
                emptyImage.setImageResource(R.drawable.empty_feed_vector);
                emptyTitle.setText("No activity in here yet");
                emptySubtitle.setText(getString(R.string.new_feed_info));
            } else if (feedType.equalsIgnoreCase("maybe")) {
                emptyImage.setImageResource(R.drawable.empty_feed_vector);
                emptyTitle.setText("No activity in here yet");
                emptySubtitle.setText(getString(R.string.new_feed_info));
            } else if (feedType.equalsIgnoreCase("user_profile")) {
                emptyImage.setImageResource(R.drawable.empty_post_vector);
                emptyTitle.setText("No activity in here yet");
                emptySubtitle.setText(getString(R.string.new_feed_info));
                emptySubtitle.setVisibility(View.GONE);
            } else if (feedType.equalsIgnoreCase("channel_details")) {
                emptyImage.setImageResource(R.drawable.empty_post_vector);
                emptyTitle.setText("No posts currently exist for the Channel.");
                emptySubtitle.setText(getString(R.string.new_feed_info));
            } else if (feedType.equalsIgnoreCase("group_details")) {
                emptyImage.setImageResource(R.drawable.empty_post_vector);
                emptyTitle.setText("No posts currently exist for the Group.");
                emptySubtitle.setText(getString(R.string.new_feed_info));
            }
        }
    }

    /**
     * Runs only when errorView is set; it changes the title and image but leaves the subtitle and
     * the other empty views as they are.
     */
    public void showNetworkError() {
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
            emptyTitle.setText("Network error");
            emptyImage.setImageResource(R.drawable.network_error_vector);
        }
    }

    /**
     * Runs a SectionBuilder task only when feedImage is bound; otherwise it does nothing.
     */
    public void refreshFeed() {
        if (feedImage != null) {
            SectionBuilder feedImageVisibilityTask = new SectionBuilder(this);
            feedImageVisibilityTask.execute();
        }
    }

    protected void setupToolbar(String title, View.OnClickListener clickListener) {
        actionBarHelper = new ToolbarStyler(toolbar, imageLoader);
        setSupportActionBar(toolbar);
        // After the action bar is set, so a screen's later setTitle still replaces it.
        actionBarHelper.setTitleStyled(title);
        getActionBarHelper().setNavigationClickListener(clickListener);

        // The status and navigation bar colors come from sessionStore, so initServices must
        // already have run.
        Drawable iconBack = ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_back);
        getActionBarHelper().setNavigationIconTinted(iconBack);
        setStatusAndNavBarColor(sessionStore.surfaceColor);
        setLightStatusBar(sessionStore.fadeLevel);
    }
}
