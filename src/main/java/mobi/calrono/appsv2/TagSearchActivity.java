/*
 * Shows content filtered by a set of tags: a horizontal row of the chosen tags sits above a pager
 * whose pages depend on the "tagsType" extra. The tags JSONArray is the shared state. It starts
 * with the intent's "tag" and is changed by addTag, remove and picker results. After each change
 * the chip adapter is notified, the empty-state text is updated, and refreshFragments pushes the
 * array into every built page.
 */
package mobi.calrono.appsv2;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.CalronoTagsActivity;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feedsV2.ChannelListFragment;
import mobi.calrono.app.feedsV2.ChannelSearchAdapter;
import mobi.calrono.app.feedsV2.FeedsFragment;
import mobi.calrono.app.feedsV2.NewChannelFragment;
import mobi.calrono.app.feedsV2.TagListAdapter;
import mobi.calrono.app.newfeeds.NewFeedsFragment;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.theme.SharedTheme;
import mobi.calrono.appsv2.tabfonts.TabStyler;

import org.json.JSONArray;

public class TagSearchActivity extends BaseCalronoActivity implements TagListAdapter.TagListener {
    SharedTheme theme;
    View divider;
    RecyclerView tagsRecycler;
    ChannelSearchAdapter tagsAdapter;
    TextView noneSelectedText;
    View insideView;
    ViewPager pager;
    TabLayout tabs;
    String[] tabTitles;
    List<String> tabLabels = new ArrayList<String>();
    Toolbar toolbar;
    TextView fromNameText;
    ImageView addTagsButton;
    FeedsFragment allFeed;
    ChannelListFragment followingFeed;
    NewFeedsFragment tagFeed;
    /**
     * Which pages exist depends on type: pollFragment only for "poll", tagFeed otherwise, and
     * allFeed and followingFeed only for "wall". The others stay null, which refreshFragments
     * checks.
     */
    FeedListFragment pollFragment;
    /**
     * Current tag filter. addTag and remove change it in place, while onActivityResult may replace
     * it with a new array and then reassigns the chip adapter's items to match.
     */
    public JSONArray tags = new JSONArray();
    String type;
    private String sourceId;
    String fromName = null;

    /**
     * Opens the tag picker with the current list under TAGS_REQUEST. The result is a complete
     * list, which onActivityResult uses to replace tags rather than merge into it.
     */
    private void setupAddTagButton() {
        addTagsButton.setOnClickListener(view -> {
            Intent i = new Intent(TagSearchActivity.this, CalronoTagsActivity.class);
            if (tags != null) {
                i.putExtra("tags", tags.toString());
            }
            i.putExtra("select", "");
            i.putExtra("type", "channel");
            startActivityForResult(i, NewChannelFragment.TAGS_REQUEST);
        });
    }

    /**
     * Pages are added in tab order and must match the labels built in setupPager. Example: "poll"
     * gives one poll list. "group" gives one tag feed with _id set to source_id and name "Search
     * Tags". "wall" gives the tag feed plus an all-feed and a following-channel list, three pages
     * in all. Only "wall" keeps the tab strip visible.
     */
    private List<Fragment> buildFragments() {
        List<Fragment> fragments = new ArrayList<>();
        if (type.equals("poll")) {

            pollFragment = new FeedListFragment();
            pollFragment.customFactory = true;
            pollFragment.setItems(tags);
            fragments.add(pollFragment);
        } else {
            tagFeed = new NewFeedsFragment();
            tagFeed.hasPreloadedPosts = true;
            tagFeed.setPreloadedPosts(tags);
            Bundle args = new Bundle();
            // A "wall" feed is scoped to the signed-in user's id from accountDetails; other types
            // use the source_id extra.
            if (type.equals("wall")) {
                args.putString("_id", getUserId());
            } else {
                args.putString("_id", sourceId);
            }

            if (type.equals("group")) {
                args.putString("name", "Search Tags");
            }
            args.putString("type", type);
            if (type != null)
                args.putString("tagsType", type);
            tagFeed.setArguments(args);
            fragments.add(tagFeed);
        }
        if (type.equals("wall")) {
            allFeed = FeedsFragment.newInstance("all");
            allFeed.hasInitialData = true;
            allFeed.setInitialData(tags);
            followingFeed = new ChannelListFragment();
            followingFeed.hasInitialData = true;
            followingFeed.setInitialData(tags);
            Bundle bundle = new Bundle();
            bundle.putString("type", "following");
            followingFeed.setArguments(bundle);
            fragments.add(allFeed);
            fragments.add(followingFeed);

        } else {
            tabs.setVisibility(View.GONE);

        }

        return fragments;
    }

    /**
     * The single "tag" extra becomes the first tag. "name" is read only for types other than
     * "wall", so fromName stays null there.
     */
    private void readIntentExtras() {
        if (getIntent() != null) {

            tags.put(getIntent().getStringExtra("tag"));
            type = getIntent().getStringExtra("tagsType");
            sourceId = getIntent().getStringExtra("source_id");
            if (!type.equals("wall")) {
                fromName = getIntent().getStringExtra("name");
            }

        }
    }

    private void bindViews() {
        tagsRecycler = (RecyclerView) findViewById(R.id.tags);
        noneSelectedText = (TextView) findViewById(R.id.noneselected);
        insideView = (View) findViewById(R.id.inside);
        pager = (ViewPager) findViewById(R.id.pager);
        fromNameText = (TextView) findViewById(R.id.fromName);
        addTagsButton = (ImageView) findViewById(R.id.addTags);
        tabs = (TabLayout) findViewById(R.id.tabs);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        divider = this.findViewById(R.id.toolbarDivider);
        divider.setVisibility(View.GONE);

    }

    /**
     * Must run after every change or replacement of tags, so each built page receives the current
     * array and reloads through its own method; pages not built for this type are null and
     * skipped.
     */
    private void refreshFragments() {
        if (allFeed != null) {
            allFeed.setInitialData(tags);
            allFeed.refresh();
        }

        if (followingFeed != null) {
            followingFeed.setInitialData(tags);
            followingFeed.reloadChannels();
        }

        if (tagFeed != null) {
            tagFeed.setPreloadedPosts(tags);
            tagFeed.refreshFeeds();

        }
        if (pollFragment != null) {
            pollFragment.setItems(tags);
            pollFragment.refresh();
        }
    }

    private void setupTagList() {
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        tagsRecycler.setLayoutManager(layoutManager);
        tagsAdapter = new ChannelSearchAdapter(tags);
        tagsRecycler.setAdapter(tagsAdapter);
    }

    /**
     * Labels are added in the same order buildFragments adds pages, because getPageTitle looks
     * them up by index: "poll" gives [Polls], "wall" gives [Feeds, Events, Channels], and any
     * other type gives [Feeds]. The offscreen limit of 3 covers the three-page "wall" case.
     */
    private void setupPager() {
        if (type.equals("poll")) {
            tabLabels.add("Polls");
        } else {
            tabLabels.add("Feeds");

        }
        if (type.equals("wall")) {
            tabLabels.add("Events");
            tabLabels.add("Channels");
        }
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(new TagsPagerAdapter(getSupportFragmentManager(), buildFragments()));
        tabs.setSelectedTabIndicatorColor(theme.textColor);
        tabs.setTabTextColors(theme.subtitleColor, theme.textColor);
        tabs.setBackgroundColor(theme.backgroundColor);
        tabs.setTabGravity(TabLayout.GRAVITY_FILL);

        // setupWithViewPager creates the tabs from the adapter, so TabStyler.setTabTitles runs
        // after it, once the tabs exist.
        tabs.setupWithViewPager(pager);
        if (tabLabels != null) {
            tabTitles = new String[tabLabels.size()];
            for (int j = 0; j < tabLabels.size(); j++) {
                tabTitles[j] = tabLabels.get(j);
            }
            TabStyler.setTabTitles(tabs, getApplicationContext(), tabTitles, 0, theme);
            pager.addOnPageChangeListener(new TagPageChangeListener(this));

        }
        tabs.addOnTabSelectedListener(new TagSearchTabListener(this));
    }

    private void updateHeader() {
        if (type.equals("wall")) {
            insideView.setVisibility(View.GONE);
        }
        fromNameText.setText(fromName);
    }

    /**
     * Linear scan comparing each entry's string form with tag; a null tag matches nothing.
     * Example: with tags ["a","b"], hasTag("b") returns true at index 1.
     */
    public boolean hasTag(String tag) {
        for (int i = 0; i < tags.length(); i++) {
            if (tags.optString(i).equals(tag)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getUserId() {
        if (accountDetails != null) {
            return accountDetails.optString("userId");
        } else {
            return null;
        }
    }

    /**
     * Sets theme, which setupPager later reads for tab colors, and creates the actionBarHelper
     * that onCreateOptionsMenu styles the toolbar through.
     */
    public void setupToolbar() {
        setSupportActionBar(toolbar);
        theme =
                SharedTheme.getInstance(getApplicationContext(), 1);
        setStatusAndNavBarColor(Color.parseColor("#60000000"));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        actionBarHelper = new ToolbarStyler(toolbar, theme);
    }

    void updateEmptyState() {
        if (tags.length() == 0) {
            noneSelectedText.setVisibility(View.VISIBLE);
        } else {
            noneSelectedText.setVisibility(View.GONE);
        }

    }

    /**
     * TAGS_REQUEST returns a whole list that replaces tags; the adapter gets the new array and is
     * reattached before the pages and empty state follow. Request codes 1, 10 and 3 are handled
     * alike: the boolean "type" extra, which defaults to true, chooses addTag or remove for the
     * "pin" string. Example: type false with pin "news" calls remove("news"). Results that are not
     * RESULT_OK, or that carry no data, are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == NewChannelFragment.TAGS_REQUEST && resultCode
                == RESULT_OK && data != null) {
            tags = AppHelper.parseJsonArray(data.getStringExtra(
                    "tags"));
            tagsAdapter.items = tags;
            tagsAdapter.notifyDataSetChanged();
            tagsRecycler.setAdapter(tagsAdapter);
            refreshFragments();
            updateEmptyState();
        } else if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            boolean added = data.getBooleanExtra("type", true);
            if (added) {
                addTag(data.getStringExtra("pin"));
            } else {
                remove(data.getStringExtra("pin"));
            }
        } else if (requestCode == 10 && resultCode == RESULT_OK && data != null) {
            boolean added = data.getBooleanExtra("type", true);
            if (added) {
                addTag(data.getStringExtra("pin"));
            } else {
                remove(data.getStringExtra("pin"));
            }
        } else if (requestCode == 3 && resultCode == RESULT_OK && data != null) {
            boolean added = data.getBooleanExtra("type", true);
            if (added) {
                addTag(data.getStringExtra("pin"));
            } else {
                remove(data.getStringExtra("pin"));
            }
        }
    }

    /**
     * Order matters here. The layout is set before bindViews. Extras are read before setupPager
     * uses type. setupToolbar runs before setupPager reads theme. updateHeader comes last, once
     * fromName is known.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_search);
        bindViews();
        readIntentExtras();
        setupToolbar();
        setupTagList();
        setupPager();
        setupAddTagButton();
        updateHeader();
    }

    /**
     * The back icon finishes the activity, and the title is always the fixed "Search Tags" text.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_search, menu);
        this.getActionBarHelper().setNavigationIconTinted(androidx.core.content.ContextCompat.getDrawable(getApplicationContext(),
                R.drawable.icon_back));
        this.getActionBarHelper().setTitleStyled("Search Tags");
        this.getActionBarHelper().setNavigationClickListener(view -> finish());
        this.getActionBarHelper().tintMenuIcons(menu);
        return super.onCreateOptionsMenu(menu);

    }

    /**
     * Acts only when hasTag finds the tag, so removing an absent tag reloads nothing; otherwise
     * the same notify, empty-state and refresh steps as addTag follow.
     */
    @Override
    public void remove(String tag) {
        if (tags != null && hasTag(tag)) {
            int l = tags.length();
            for (int i = 0; i < l; i++) {
                if (tags.optString(i).equals(tag)) {
                    tags.remove(i);
                }
            }
            tagsAdapter.notifyDataSetChanged();
            updateEmptyState();
            refreshFragments();
        }
    }

    /**
     * Duplicates are ignored through hasTag. Example: with tags ["a"], addTag("a") does nothing,
     * while addTag("b") gives ["a","b"], hides the empty text and reloads every built page.
     */
    @Override
    public void addTag(String tag) {
        if (tags != null && !hasTag(tag)) {
            tags.put(tag);
            tagsAdapter.notifyDataSetChanged();
            updateEmptyState();
            refreshFragments();
        }
    }


    @Override
    public String getScreenName() {
        return null;
    }

    /**
     * Serves the fixed page list from buildFragments. Titles come from the outer tabLabels by
     * position, so both lists must line up in order and length.
     */
    class TagsPagerAdapter extends FragmentPagerAdapter {
        public List<Fragment> fragments;

        public TagsPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabLabels == null ? "" : tabLabels.get(position);
        }
    }

}
