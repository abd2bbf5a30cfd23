/*
 * Hosts a tabbed search screen whose tabs and list fragments depend on the "action" intent extra.
 * "poll" shows voted, not-voted and invited user lists for the poll in "_id"; "search" shows
 * users, channels and groups; anything else shows channels and groups. onCreate binds views,
 * themes the toolbar, reads the extras and builds the ViewPager tabs, but the search box only
 * exists once onCreateOptionsMenu has inflated the SearchView and attached a TextWatcher to it.
 * propagateSearchText pushes the current text into each live fragment's filter and invalidates its
 * paged data source so the list reloads. A result code of 1 from a child started with request code
 * 1 is passed back to this activity's caller.
 */
package mobi.calrono.app.feedsV2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.UserProfileActivity;
import mobi.calrono.appsv2.ToolbarStyler;
import mobi.calrono.appsv2.tabfonts.TabStyler;
import mobi.calrono.appsv2.theme.SharedTheme;

public class CalronoSearchActivity extends BaseCalronoActivity {

    TabLayout tabLayout;
    ViewPager viewPager;
    EditText searchText;
    ImageView searchIcon;
    ImageView closeIcon;
    /**
     * Tab fragments; each stays null unless the current action builds it, and propagateSearchText
     * relies on that null to skip tabs that do not exist.
     */
    UsersListFragment usersFragment;
    ChannelListFragment channelsFragment;
    GroupsListFragment groupsFragment;
    UsersListFragment pollVotedFragment;
    UsersListFragment pollNotVotedFragment;
    UsersListFragment pollInvitedFragment;
    protected Toolbar toolbar;
    String action;
    /**
     * Titles by tab position; setupTabs fills them so their order and count match the fragments
     * list given to the adapter.
     */
    String[] tabTitles;
    String itemId;
    View divider1;
    View divider2;
    View divider3;
    ProgressBar progressBar;
    SharedTheme settings;
    /**
     * Request code checked in onActivityResult; a child's result is only forwarded when it came
     * back under this code.
     */
    final int requestCode = 1;
    /**
     * Shared by both builders, which append to it and return this same list to the adapter; it
     * starts empty and is filled once in onCreate.
     */
    List<Fragment> fragments = new ArrayList<>();

    Handler mHandler = new Handler();

    private TextWatcher searchWatcher =  new SearchTextWatcher(this);

    /**
     * Package-private so it can be called from outside the activity. For each fragment that exists
     * and whose paged data source has been created, it copies the current search text into that
     * fragment's query object (title, name or phrase) and then invalidates the source, so the
     * replacement source the paging library builds reads the new text. Fragments not built for
     * this action, or whose source does not exist yet, are skipped and keep their old filter.
     */
    final void propagateSearchText() {
        if (this.usersFragment != null && this.usersFragment.viewModel.dataSource != null
                && this.usersFragment.viewModel.dataSource.dataSource != null ) {
            this.usersFragment.feedsParams.setTitle(this.searchText.getText().toString());
            this.usersFragment.viewModel.dataSource.dataSource.invalidate();
        }
        if (this.groupsFragment != null && this.groupsFragment.viewModel.dataSourceLiveData != null && this.groupsFragment.viewModel.dataSourceLiveData.getValue() != null) {
            this.groupsFragment.filter.setName(this.searchText.getText().toString());
            this.groupsFragment.viewModel.dataSourceLiveData.getValue().invalidate();
        }
        if (this.channelsFragment != null && this.channelsFragment.viewModel.dataSourceLiveData != null && this.channelsFragment.viewModel.dataSourceLiveData.getValue() != null) {
            this.channelsFragment.listModel.setPhrase(this.searchText.getText().toString());
            this.channelsFragment.viewModel.dataSourceLiveData.getValue().invalidate();
        }
        if (this.pollVotedFragment != null  && this.pollVotedFragment.viewModel.dataSource != null && this.pollVotedFragment.viewModel.dataSource.dataSource != null) {
            this.pollVotedFragment.feedsParams.setTitle(this.searchText.getText().toString());
            this.pollVotedFragment.viewModel.dataSource.dataSource.invalidate();
        }
        if (this.pollNotVotedFragment != null && this.pollNotVotedFragment.viewModel.dataSource != null && this.pollNotVotedFragment.viewModel.dataSource.dataSource != null) {
            this.pollNotVotedFragment.feedsParams.setTitle(this.searchText.getText().toString());
            this.pollNotVotedFragment.viewModel.dataSource.dataSource.invalidate();
        }
        if (this.pollInvitedFragment != null && this.pollInvitedFragment.viewModel.dataSource != null && this.pollInvitedFragment.viewModel.dataSource.dataSource != null) {
            this.pollInvitedFragment.feedsParams.setTitle(this.searchText.getText().toString());
            this.pollInvitedFragment.viewModel.dataSource.dataSource.invalidate();
        }

    }

    Runnable searchRunnable = new SearchRunner(this);

    /**
     * Appends the search-mode fragments to the shared list: a users tab first, only when action is
     * "search", then always a channels tab and a groups tab, each given the action. For channels,
     * "select" asks for type "admin" and "search" for "following"; any other action leaves type
     * unset. Example: action "select" gives [channels(admin), groups].
     */
    private List<Fragment> buildSearchFragments() {
        Bundle usersArgs = new Bundle();
        Bundle channelsArgs = new Bundle();
        Bundle groupsArgs = new Bundle();
        if (action != null && action.equals("search")) {
            usersArgs.putString("type", "profile");
            usersArgs.putString("sub_type", "all");
            usersArgs.putString("_id", getUserId());

            this.usersFragment = UsersListFragment.newInstance(usersArgs);
            this.usersFragment.setArguments(usersArgs);
            fragments.add(this.usersFragment);
        }
        channelsFragment = new ChannelListFragment();
        channelsArgs.putString("action", action);
        if (action != null && action.equals("select")) {
            channelsArgs.putString("type", "admin");
        } else if (action != null && action.equals("search")) {
            channelsArgs.putString("type", "following");
        }
        channelsFragment.setArguments(channelsArgs);
        fragments.add(channelsFragment);

        groupsFragment = new GroupsListFragment();
        groupsArgs.putString("action", action);
        groupsFragment.setArguments(groupsArgs);
        fragments.add(groupsFragment);

        return fragments;
    }

    /**
     * Must run before setupTabs, which picks tabs from action, and so before buildPollFragments,
     * which sends itemId as every poll list's "_id"; either extra may be null.
     */
    private void readIntentExtras() {
        action = getIntent().getStringExtra("action");
        itemId = getIntent().getStringExtra("_id");
    }

    /**
     * Builds three user lists for the same poll item, all of type "poll" and differing only in
     * sub_type, added in the same order as the poll tab titles.
     */
    private List<Fragment> buildPollFragments() {
        Bundle votedArgs = new Bundle();
        Bundle notVotedArgs = new Bundle();
        Bundle invitedArgs = new Bundle();
        votedArgs.putString("type", "poll");
        notVotedArgs.putString("type", "poll");
        invitedArgs.putString("type", "poll");

        votedArgs.putString("sub_type", "voted");
        notVotedArgs.putString("sub_type", "not_voted");
        invitedArgs.putString("sub_type", "invited");

        votedArgs.putString("_id", itemId);
        notVotedArgs.putString("_id", itemId);
        invitedArgs.putString("_id", itemId);

        pollVotedFragment = UsersListFragment.newInstance(votedArgs);
        fragments.add(pollVotedFragment);
        pollNotVotedFragment = UsersListFragment.newInstance(notVotedArgs);
        fragments.add(pollNotVotedFragment);
        pollInvitedFragment = UsersListFragment.newInstance(invitedArgs);
        fragments.add(pollInvitedFragment);

        return fragments;
    }

    private void addPageChangeListener() {
        this.viewPager.addOnPageChangeListener(new CalronoSearchPageListener(this));
    }

    /**
     * All views come from activity_calrono_search, so this must follow setContentView; the toolbar
     * becomes the support action bar here, before initAppBar styles it.
     */
    private void bindViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        searchIcon = (ImageView) findViewById(R.id.ivSearch);
        closeIcon = (ImageView) findViewById(R.id.ivClose);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        tabLayout = (TabLayout) findViewById(R.id.tab);
        divider1 = (View) findViewById(R.id.line1);
        divider2 = (View) findViewById(R.id.line2);
        divider3 = (View) findViewById(R.id.line3);
        setSupportActionBar(toolbar);
    }

    /**
     * Chooses titles and fragments together so tab positions line up; a null action or any action
     * other than "poll" and "search" falls to the two-tab channels and groups layout.
     */
    private void setupTabs() {
        if (action != null && action.equals("poll")) {
            tabTitles = new String[]{getString(R.string.voted), getString(R.string.not_voted), getString(R.string.invited)};
            viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), buildPollFragments()));
        } else if (action != null && action.equals("search")) {
            tabTitles = new String[]{getString(R.string.users), getString(R.string.channels), getString(R.string.groups)};
            viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), buildSearchFragments()));
        } else {
            tabTitles = new String[]{getString(R.string.channels), getString(R.string.groups)};
            viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), buildSearchFragments()));
        }
        // With at most three tabs, an offscreen limit of 3 keeps every tab's fragment alive while
        // another is shown, so text typed on one tab can still reach the others' data sources.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setSelectedTabIndicatorColor(settings.textColor);
        tabLayout.setTabTextColors(settings.subtitleColor, settings.textColor);
        tabLayout.setBackgroundColor(settings.backgroundColor);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // setupWithViewPager takes titles from the adapter's getPageTitle; TabStyler then applies
        // the same tabTitles array with the theme, starting at tab 0.
        tabLayout.setupWithViewPager(viewPager);
        UserProfileActivity.applyTabPadding(tabLayout, 10,20 );

        TabStyler.setTabTitles(tabLayout, getApplicationContext(), tabTitles, 0, settings);
    }

    /**
     * Loads the shared theme here because setupTabs reads its colors; it needs the toolbar from
     * bindViews.
     */
    public void initAppBar() {
        settings = SharedTheme.getInstance(getApplicationContext(), 1);
        actionBarHelper = new ToolbarStyler(toolbar, settings);
        setStatusAndNavBarColor(settings.surfaceColor);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 1 for the request sent with code 1 is handed back with its data,
        // and this activity then closes; other results go no further than the base class call
        // above.
        if (requestCode == this.requestCode && resultCode == 1) {
            setResult(1, data);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calrono_search);
        // Order matters: views before theming, theme and extras before tabs, and tabs before the
        // page listener.
        bindViews();
        initAppBar();
        readIntentExtras();
        setupTabs();
        addPageChangeListener();
    }

    /**
     * Reports every menu selection as handled without acting on it; leaving the screen goes
     * through the navigation click listener set in onCreateOptionsMenu.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.group_list, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        // Expansion is posted, so it runs after the current menu setup has finished.
        searchView.post(new ExpandSearchRunnable(this, searchView));
        if (searchView != null) {
            actionBarHelper.styleSearchView(searchItem);
            // searchText is only assigned here, so it stays null until the menu is created; the
            // watcher is attached only when the inner text field is found.
            searchText = (EditText) searchView.findViewById(R.id.search_src_text);
            if (searchText != null) {
                searchText.setHint(getString(R.string.search));
                searchText.addTextChangedListener(searchWatcher);
            }
            actionBarHelper.styleSearchView(searchItem);
        }
        getActionBarHelper().setNavigationIconTinted(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_back));
        getActionBarHelper().setNavigationIconColor("");
        getActionBarHelper().setNavigationClickListener(view -> {
                finish();
            }
        );

        // Clears any click listener on the toolbar itself, leaving the navigation icon as the way
        // to close the screen.
        getToolbar().setOnClickListener(null);
        getActionBarHelper().tintMenuIcons(menu);

        return true;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    /**
     * Pages are the fixed fragment list handed in; each position indexes both that list and the
     * outer tabTitles, so the two must have equal length.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        public List<Fragment> fragments;

        public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            // A null list gives zero pages instead of throwing.
            return (this.fragments != null) ? this.fragments.size() : 0;
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return CalronoSearchActivity.this.tabTitles[position];
        }

    }

}
