/*
 * Runs a tabbed search screen whose tabs depend on the intent's "action" extra: "select" gives
 * channel and group tabs, the two poll actions give voter tabs, and any other value gives user,
 * channel and group tabs. onCreate wires the search box, a ViewPager with SearchPagerAdapter and a
 * TabLayout in a fixed order, because later steps read views and the action set by earlier ones.
 * Searches reach the list fragments through applySearch, and onTabLeave re-runs a tab's search
 * only when the box's text differs from the last query recorded for that tab.
 */
package mobi.calrono.app.feeds;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import mobi.calrono.app.StartActivity;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.feedsV2.ChannelListFragment;
import mobi.calrono.app.feedsV2.GroupsListFragment;
import mobi.calrono.app.svasa.R;

public class GlobalSearchFragmentActivity extends FeedBaseActivity implements Animation.AnimationListener {

    EditText searchEditText;
    ViewPager viewPager;
    ImageView searchImage, closeImage;
    Animation zoomInAnimation;
    ProgressBar progressBar;
    TabLayout tabLayout;
    String[] tabTitles;

    View line1, line2,line3;

    String action, itemId;
    GlobalSearchFragmentActivity activity;

    public String pollResultAction = "pollResult";
    String pollAction = "poll";
    /**
     * The backtick start values make the first comparison in the apply*Search methods differ from
     * any text other than a lone backtick, so the first search on each tab always runs.
     */
    String lastPeopleQuery = "`";
    String lastChannelQuery = "`";

    String lastGroupQuery = "`";
    int currentTab = 0;
    Handler mHandler = new Handler();
    Handler pendingHandler = new Handler();

    /**
     * Holds the channel list at index 0 and the group list at index 1; applySearch casts by these
     * indexes.
     */
    List<Fragment> fragments = new ArrayList<>();

    @Override
    public String getScreenName() {
        return AppConstants.ModuleNames.feedsModule;
    }


    private TextWatcher searchWatcher = new SearchTextWatcher(this);

    Runnable searchRunnable = new SearchTypeRunnable(this);

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Leaves at once when feeds are unavailable for the current account, before any layout is
        // set.
        if (FeedFileUtils.isFeedsUnavailable(getApplicationContext(), getAccountId())) {
            finish();
            return;
        }

        // A non-null saved state means the activity is being recreated. Instead of restoring, it
        // relaunches StartActivity in a fresh task and finishes, so this screen never rebuilds
        // from saved state.
        if (savedInstanceState != null) {
            Intent restartIntent = new Intent(this, StartActivity.class);
            restartIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(restartIntent);
            finish();
            return;
        }
        setContentView(R.layout.feed_global_search);

        // Order matters: readIntentExtras sets action, which setupTabTitles and the adapter read,
        // and bindViews must run before setupToolbar and setupTabTitles, which touch the bound
        // views. The "action" extra must be present, since setupTabTitles calls equals on it.
        readIntentExtras();

        bindViews();

        setupToolbar("", createSearchClickListener());

        setupTabTitles();

        // A limit of 3 keeps every page of this pager alive, so switching tabs does not recreate
        // the list fragments.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new SearchPagerAdapter(getSupportFragmentManager(), createFragments()));


        searchEditText.addTextChangedListener(searchWatcher);

        searchEditText.setCursorVisible(true);

        // Sets TextView's private mCursorDrawableRes field by reflection to use the black cursor;
        // any failure is printed and the default cursor stays.
        try {
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(searchEditText, R.drawable.black_cursor); //This sets the cursor resource ID
        } catch (Exception e) {
            e.printStackTrace();
        }

        zoomInAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
        zoomInAnimation.setDuration(500);
        zoomInAnimation.setAnimationListener(this);

        // Tab colours come from imageLoader's theme colours, matching the tinting done in
        // setupToolbar.
        tabLayout.setSelectedTabIndicatorColor(imageLoader.textColor);
        tabLayout.setTabTextColors(imageLoader.subtitleColor, imageLoader.textColor);
        tabLayout.setBackgroundColor(imageLoader.backgroundColor);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new PageChangeListener(this));

        closeImage.setOnClickListener(new ClearSearchClickListener(this));
    }

    private View.OnClickListener createSearchClickListener() {

        return new AnimatedClickListener(this);
    }

    /**
     * Both list fragments receive the activity's action in their arguments; the order they are
     * added here fixes the indexes applySearch relies on.
     */
    private List<Fragment> createFragments() {

        Bundle bundle = new Bundle();
        Bundle channelArgs = new Bundle();
        Bundle groupArgs = new Bundle();

        bundle.putString("action", "people");
        channelArgs.putString("action", action);
        groupArgs.putString("action", action);

        ChannelListFragment channelFragment = new ChannelListFragment();
        channelFragment.setArguments(channelArgs);
        fragments.add(channelFragment);

        GroupsListFragment groupsFragment = new GroupsListFragment();
        groupsFragment.setArguments(groupArgs);
        fragments.add(groupsFragment);


        return fragments;
    }

    private void readIntentExtras() {
        action = getIntent().getStringExtra("action");
        itemId = getIntent().getStringExtra("_id");

        activity = this;

    }

    public void loadTab(String filter) {


    }

    private void bindViews() {
        toolbar = (Toolbar) findViewById(R.id.profile_toolbar);
        searchEditText = (EditText) findViewById(R.id.search);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        searchImage = (ImageView) findViewById(R.id.ivSearch);
        closeImage = (ImageView) findViewById(R.id.ivClose);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        tabLayout = (TabLayout) findViewById(R.id.tab);

        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        line3 = findViewById(R.id.line3);

    }

    /**
     * Searches the channel or group list for the box's text.
     */
    public void applySearch(String action) {
        // Only "channel" and "group" are acted on. The channel list gets the text as its phrase
        // and reloads through refreshData; the group list gets it as its name filter and reloads
        // through refresh.
        String text = searchEditText.getText().toString();
        if (action.equals("channel")) {
            ChannelListFragment list = (ChannelListFragment) fragments.get(0);
            list.listModel.setPhrase(text);
            list.refreshData();
        } else if (action.equals("group")) {
            GroupsListFragment list = (GroupsListFragment) fragments.get(1);
            list.filter.setName(text);
            list.refresh();
        }
    }

    private void applyPeopleSearch() {

        // The comparison ignores case: with a last query of "news" and box text "NEWS", no search
        // runs, but the hint is still changed.
        if (!lastPeopleQuery.equalsIgnoreCase(searchEditText.getText().toString())) {
            applySearch("people");
        }
        searchEditText.setHint(R.string.search_user);
    }

    private void applyChannelSearch() {

        if (!lastChannelQuery.equalsIgnoreCase(searchEditText.getText().toString())) {

            applySearch("channel");
        }
        searchEditText.setHint(R.string.search_channel);

    }

    private void applyGroupSearch() {

        if (!lastGroupQuery.equalsIgnoreCase(searchEditText.getText().toString())) {

            applySearch("group");
        }
        searchEditText.setHint(R.string.search_group);
    }


    private void setupTabTitles() {
        // Titles must line up with SearchPagerAdapter.getCount: two for "select" and three for
        // every other action.
        if (action.equals("select")) {
            tabTitles = new String[]{getString(R.string.channels), getString(R.string.groups)};
            searchEditText.setHint(R.string.search_channel);
        } else if(action.equals(pollAction)){
            tabTitles = new String[]{getString(R.string.voted), getString(R.string.yet_to_vote), getString(R.string.invited)};
        } else if(action.equals(pollResultAction)){
            tabTitles = new String[]{getString(R.string.voted), getString(R.string.didnt_vote), getString(R.string.invited)};
        } else {
            tabTitles = new String[]{getString(R.string.users), getString(R.string.channels), getString(R.string.groups)};
        }
    }

    @Override
    protected void setupToolbar(String screenTitle, View.OnClickListener profile) {
        // Needs bindViews to have run, since it tints the bound icons, box text and hint, divider
        // lines and spinner.
        super.setupToolbar(screenTitle, profile);
        closeImage.setColorFilter(imageLoader.textColor);
        searchImage.setColorFilter(imageLoader.textColor);
        searchEditText.setTextColor(imageLoader.titleColor);
        searchEditText.setHintTextColor(imageLoader.chipColor);
        line1.setBackgroundColor(imageLoader.chipColor);
        line2.setBackgroundColor(imageLoader.chipColor);
        line3.setBackgroundColor(imageLoader.chipColor);
        progressBar.getIndeterminateDrawable().setColorFilter(imageLoader.textColor, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Maps a tab position to its search type, which shifts with the action: in "select" mode 0 is
     * channels and 1 is groups, otherwise 0 is users, 1 is channels and 2 is groups. After
     * applying, it records the box's text as that tab's last query, so an unchanged box skips the
     * next search.
     */
    final void onTabLeave(int position) {
        switch (position) {
            case 0:
                if (action.equals("select")) {
                    applyChannelSearch();
                    lastChannelQuery = searchEditText.getText().toString();
                } else {
                    applyPeopleSearch();
                    lastPeopleQuery = searchEditText.getText().toString();
                }
                break;
            case 1:
                if (action.equals("select")) {
                    applyGroupSearch();
                    lastGroupQuery = searchEditText.getText().toString();
                } else {
                    applyChannelSearch();
                    lastChannelQuery = searchEditText.getText().toString();
                }
                break;

            case 2:
                applyGroupSearch();
                lastGroupQuery = searchEditText.getText().toString();
                break;
        }

    }

    /**
     * Maps poll tab positions 0, 1 and 2 to the "voted", "not_voted" and "invited" filters passed
     * to loadTab; other positions do nothing.
     */
    final void loadTabData(int position) {
        switch (position) {
            case 0:
                loadTab("voted");
                break;
            case 1:
                loadTab("not_voted");
                break;
            case 2:
                loadTab("invited");
                break;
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
     * Serves fragments by position and titles from tabTitles; getCount depends only on action, so
     * tabTitles must hold at least that many entries.
     */
    class SearchPagerAdapter extends FragmentPagerAdapter {

        public List<Fragment> fragments;

        public SearchPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            if (action.equals("select"))
                return 2;
            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

    }
}
