/*
 * Lists channels in two tabs, followed and suggested, each a ChannelListFragment given the
 * intent's "action" and a "type" of "following" or "suggested". onCreate binds views, reads extras
 * and sets up the toolbar and theme before building the tabs, because the tabs read themeConfig.
 * The search item opens channel search scoped to the selected tab. A result with request code 3
 * and "data" 1 refreshes the following list.
 */
package mobi.calrono.app.feedsV2;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.Navigator;
import mobi.calrono.appsv2.ToolbarStyler;
import mobi.calrono.appsv2.theme.SharedTheme;
import mobi.calrono.appsv2.tabfonts.TabStyler;

public class ChannelListActivity extends BaseCalronoActivity {
    TabLayout tabLayout;
    ViewPager viewPager;
    FloatingActionButton fab;
    Toolbar toolbar;
    View divider;
    String[] tabTitles;
    SharedTheme themeConfig;
    ChannelListFragment followingFragment;
    List<Fragment> fragments = new ArrayList<Fragment>();
    String action, type;

    /**
     * Appends both pages to the fragments field in tab order, matching tabTitles; page 0 is also
     * kept in followingFragment.
     */
    private List<Fragment> createFragments() {
        followingFragment = new ChannelListFragment();
        Bundle followingBundle = new Bundle();
        followingBundle.putString("action", action);
        followingBundle.putString("type", "following");
        followingFragment.setArguments(followingBundle);
        fragments.add(followingFragment);

        Bundle suggestedBundle = new Bundle();
        Fragment suggestedFragment = new ChannelListFragment();
        suggestedBundle.putString("action", action);
        suggestedBundle.putString("type", "suggested");
        suggestedFragment.setArguments(suggestedBundle);
        fragments.add(suggestedFragment);
        return fragments;
    }

    private void readIntentExtras() {
        action = getIntent().getStringExtra("action");
        type = getIntent().getStringExtra("type");
        tabTitles = new String[]{getString(R.string.following), getString(R.string.explore)};
    }

    private void bindViews() {
        toolbar = findViewById(R.id.tool_bar);
        divider = findViewById(R.id.toolbarDivider);
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tab);
        fab = findViewById(R.id.fab_btn);
        divider.setVisibility(View.GONE);
    }

    private void setupTabs() {
        // A limit of 2 is more than the single other page, so neither tab is destroyed while
        // switching.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new TabsAdapter(this.getSupportFragmentManager(), createFragments()));
        tabLayout.setSelectedTabIndicatorColor(themeConfig.textColor);
        tabLayout.setTabTextColors(themeConfig.subtitleColor, themeConfig.textColor);
        tabLayout.setBackgroundColor(themeConfig.backgroundColor);
        tabLayout.setTabGravity(tabLayout.GRAVITY_FILL);
        tabLayout.setupWithViewPager(viewPager);
        TabStyler.setTabTitles(tabLayout, getApplicationContext(), tabTitles, 0, themeConfig);
    }

    private void setListeners() {
        fab.setOnClickListener(new NewChannelClickListener(this));
        viewPager.addOnPageChangeListener(new ChannelTabPageListener(this));
    }

    @Override
    public String getScreenName() {
        return null;
    }

    public void setupActionBar() {
        setSupportActionBar(toolbar);
        // Creates the theme and actionBarHelper here, so this must run before setupTabs, which
        // reads themeConfig.
        themeConfig = SharedTheme.getInstance(getApplicationContext(), 1);
        actionBarHelper = new ToolbarStyler(toolbar,themeConfig);
        setStatusAndNavBarColor(themeConfig.surfaceColor);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3 && resultCode == RESULT_OK) {
            int flag = data.getIntExtra("data", 0);
            if (flag == 1) {
                // After the activity is recreated, FragmentPagerAdapter reattaches restored
                // fragments instead of calling getItem, so the field may not hold the instance on
                // screen. This search by the "type" argument finds the attached one; with no
                // match, the field is used as it is.
                for (Fragment f : getSupportFragmentManager().getFragments()) {
                    if (f instanceof ChannelListFragment && f.getArguments() != null
                            && "following".equals(f.getArguments().getString("type"))) {
                        followingFragment = (ChannelListFragment) f;
                    }
                }
                followingFragment.refreshData();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_list);
        bindViews();
        readIntentExtras();
        setupActionBar();
        setupTabs();
        setListeners();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_search_redirect, menu);
        getActionBarHelper().setNavigationIconTinted(androidx.core.content.ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_back));
        getActionBarHelper().setTitleStyled(getString(R.string.channels));
        getActionBarHelper().setNavigationClickListener(view -> this.finish());
        // Clears any click handler on the toolbar itself; the navigation icon keeps its own
        // listener that finishes the screen.
        getToolbar().setOnClickListener(null);
        getActionBarHelper().tintMenuIcons(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            // The search scope follows the selected tab: position 0 gives "following" and any
            // other position gives "suggested". Every item returns true.
            Navigator.openSearch("channels", this, tabLayout.getSelectedTabPosition() == 0 ? "following" : "suggested");
        }
        return true;
    }

    class TabsAdapter extends FragmentPagerAdapter {
        public List<Fragment> fragments;

        public TabsAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            // Fixed at two, matching the two fragments and the two titles.
            return 2;
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

}
