/*
 * Screen that hosts FeedListFragment in the holder container under the tag "poll", with a toolbar
 * styled from SharedTheme. onCreate sets the layout, hides the toolbar divider and finds the
 * toolbar before initViews, which needs it. Then it puts the fragment in place. The options menu
 * callback sets the navigation icon and title, and makes the navigation button finish the
 * activity; it inflates no menu items.
 */
package mobi.calrono.app.feedsV2;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.FeedListFragment;
import mobi.calrono.appsv2.ToolbarStyler;
import mobi.calrono.appsv2.theme.SharedTheme;

public class PollsActivity extends BaseCalronoActivity {
    SharedTheme pollsConfig;

    public void initViews() {
        setSupportActionBar(this.toolbar);
        // pollsConfig supplies the surface color used for the status and navigation bars.
        this.pollsConfig = SharedTheme.getInstance(this.getApplicationContext(), 1);
        this.actionBarHelper = new ToolbarStyler(this.toolbar, this.pollsConfig);
        this.setStatusAndNavBarColor(this.pollsConfig.surfaceColor);
    }

    @Override
    public String getScreenName() {
        return null;
    }

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_polls);
        View divider = this.findViewById(R.id.toolbarDivider);
        divider.setVisibility(View.GONE);
        // Must be assigned before initViews, because setSupportActionBar and ToolbarStyler both
        // use it.
        this.toolbar = (Toolbar) this.findViewById(R.id.tool_bar);
        initViews();
        Fragment fragment = new FeedListFragment();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.holder, fragment, "poll");
        transaction.commit();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Relies on the action bar helper set in initViews, which runs in onCreate before the
        // options menu is created.
        this.getActionBarHelper().setNavigationIconTinted(ContextCompat.getDrawable(this.getApplicationContext(), R.drawable.icon_back));
        this.getActionBarHelper().setTitleStyled(this.getString(R.string.polls));
        this.getActionBarHelper().setNavigationClickListener(view -> finish());

        return true;
    }

}
