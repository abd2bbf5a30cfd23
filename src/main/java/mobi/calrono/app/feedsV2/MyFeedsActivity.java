/*
 * Shows the feed for the id returned by getUserId by hosting a NewFeedsFragment in R.id.holder
 * under the tag "feed". onCreate finds the toolbar, starts an orientation listener and styles the
 * bar before the fragment is added. onDestroy disables that listener and stops and releases the
 * shared video player.
 */
package mobi.calrono.app.feedsV2;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import androidx.fragment.app.FragmentTransaction;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.feeds.video.VideoPlayerManager;
import mobi.calrono.app.newfeeds.NewFeedsFragment;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.ToolbarStyler;
import mobi.calrono.appsv2.theme.SharedTheme;

public class MyFeedsActivity extends BaseCalronoActivity {

    NewFeedsFragment feedsFragment;
    SharedTheme theme;
    Toolbar toolbar;
    FeedsOrientationListener orientationListener;

    /**
     * This must run after toolbar is assigned. It also sets the inherited actionBarHelper that
     * onCreateOptionsMenu later reads through getActionBarHelper, and it colors the status and
     * navigation bars with the theme's surface color.
     */
    public void setupToolbar() {
        setSupportActionBar(toolbar);
        theme = SharedTheme.getInstance(getApplicationContext(), 1);
        actionBarHelper = new ToolbarStyler(toolbar, theme);
        setStatusAndNavBarColor(theme.surfaceColor);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_feeds);
        toolbar = (Toolbar)findViewById(R.id.tool_bar);
        findViewById(R.id.toolbarDivider).setVisibility(View.GONE);
        orientationListener = new FeedsOrientationListener(this, getApplicationContext());
        orientationListener.enable();
        setupToolbar();
        feedsFragment = new NewFeedsFragment();
        // The signed-in user's own posts: NewFeedsFragment needs the feed's "type" and "_id".
        Bundle args = new Bundle();
        args.putString("type", "user");
        args.putString("_id", getUserId());
        feedsFragment.setArguments(args);
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        fm.replace(R.id.holder, feedsFragment, "feed");
        // commit is asynchronous, so the fragment is attached after onCreate returns rather than
        // at once.
        fm.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu items are inflated. This hook only sets the navigation icon, the title and a
        // back action that finishes the activity.
        getActionBarHelper().setNavigationIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_back));
        getActionBarHelper().setTitle(getString(R.string.connect));
        getActionBarHelper().setNavigationClickListener(view -> { finish(); });
        return true;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(orientationListener != null) {
            orientationListener.disable();
        }
        // The player comes from a process-wide singleton. When no player has been created this
        // block is skipped; otherwise stop(true) runs before release.
        if(VideoPlayerManager.getInstance().getPlayer() != null) {
            VideoPlayerManager.getInstance().getPlayer().stop(true);
            VideoPlayerManager.getInstance().release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
