/*
 * Shows events in two swipeable tabs, upcoming and past. Each tab is a FeedsFragment created with
 * that mode, and the floating button opens NewEventActivity. onCreate must find the views first,
 * because the theme styles the toolbar. The theme must then be set before the tabs, which take
 * their colors from it. Tab titles come from string resources, and the pager adapter returns the
 * title with the same index as the fragment.
 */
package mobi.calrono.app.feedsV2;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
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
import mobi.calrono.appsv2.ToolbarStyler;
import mobi.calrono.appsv2.theme.SharedTheme;
import mobi.calrono.appsv2.tabfonts.TabStyler;

public class EventsListActivity extends BaseCalronoActivity {

    TabLayout tabLayout;
    ViewPager viewPager;
    FloatingActionButton fab;
    Toolbar toolbar;
    String[] tabTitles;
    SharedTheme theme;
    @Override
    public String getScreenName() {
        // Returns no screen name for this activity.
        return null;
    }

    private List<Fragment> buildFragments() {
        List<Fragment> fragments = new ArrayList<>();
        // The order here must match tabTitles: index 0 is upcoming and index 1 is past.
        fragments.add(FeedsFragment.newInstance("upcoming"));
        fragments.add(FeedsFragment.newInstance("past"));
        return fragments;
    }

    private void initViews() {
        this.tabLayout = (TabLayout) this.findViewById(R.id.tabLayout);
        this.viewPager = (ViewPager) this.findViewById(R.id.viewpager);
        this.fab = (FloatingActionButton) this.findViewById(R.id.fab_btn);
        this.toolbar = (Toolbar) this.findViewById(R.id.tool_bar);
        this.tabTitles = new String[] { this.getString(R.string.upcoming_event), this.getString(R.string.past_event)};
        this.setSupportActionBar(this.toolbar);
    }

    private void setupTabs() {
        // A limit of 2 covers both pages, so neither tab's fragment view is torn down while the
        // user switches.
        this.viewPager.setOffscreenPageLimit(2);

        // The fragment list is built afresh whenever the tabs are set up.
        this.viewPager.setAdapter(new EventsListActivity.EventsPagerAdapter(this.getSupportFragmentManager(), buildFragments()));

        tabLayout.setSelectedTabIndicatorColor(theme.textColor);
        tabLayout.setTabTextColors(theme.subtitleColor, theme.textColor);
        tabLayout.setBackgroundColor(theme.backgroundColor);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // setupWithViewPager takes the tab labels from the adapter's getPageTitle. TabStyler then
        // restyles them with the theme.
        tabLayout.setupWithViewPager(this.viewPager);
        TabStyler.setTabTitles(tabLayout, this.getApplicationContext(), tabTitles, 0, theme);

    }

    public void setupTheme() {
        theme = SharedTheme.getInstance(getApplicationContext(), 1);
        actionBarHelper = new ToolbarStyler(toolbar, theme);
        setStatusAndNavBarColor(theme.surfaceColor);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_events_list);
        this.initViews();
        this.setupTheme();
        this.setupTabs();
        this.fab.setOnClickListener((view) -> {
            Intent newEventIntent = new Intent(this, NewEventActivity.class);
            startActivity(newEventIntent);
        });
        // Page changes are passed to EventsPageChangeListener, which gets this activity.
        this.viewPager.addOnPageChangeListener(new EventsPageChangeListener(this));
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only the toolbar's back icon, title and back action are set here. The method returns
        // true to show the menu.
        getActionBarHelper().setNavigationIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_back));
        getActionBarHelper().setTitle(this.getString(R.string.events));
        getActionBarHelper().setNavigationClickListener((view) -> {
            this.finish();
        });

        return true;
    }

    /**
     * The adapter serves a fixed fragment list, and getPageTitle reads the outer tabTitles array.
     * Adding a fragment needs a matching title, or getPageTitle goes past the end of that array.
     */
    class EventsPagerAdapter extends FragmentPagerAdapter {


        public List<Fragment> fragments;

        public EventsPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return this.fragments == null ? 0 : this.fragments.size();
        }

        @Override
        public Fragment getItem(int i) {
            return this.fragments.get(i);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}
