/*
 * Shows one channel: a header with cover and profile images, name, follower count, follow or
 * following button and admin-only icons, above four tabbed pages built for the channel id.
 * onCreate runs its steps in a fixed order: views and toolbar, then the channel id from a
 * notification payload or the "_id" extra, the theme, a Room LiveData for that channel, the tabs,
 * and last the listeners that observe it. Listener and task classes are handed this activity, so
 * they can reach package-private methods such as bindChannel, followChannel and openImageViewer.
 * Server calls send JSON whose "url" is built on AppConstants.websiteUrl and run as AsyncTasks.
 */
package mobi.calrono.app.feedsV2;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.CalronoApplication;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.NetworkUtils;
import mobi.calrono.app.feeds.HttpRequestTask;
import mobi.calrono.app.feeds.ServerRequestTask;
import mobi.calrono.app.feedsV2.models.ChannelModel;
import mobi.calrono.app.newfeeds.NewFeedsFragment;
import mobi.calrono.app.room.CalronoDBTools;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.ImageLoader;
import mobi.calrono.appsv2.Navigator;
import mobi.calrono.appsv2.ToolbarStyler;
import mobi.calrono.appsv2.theme.SharedTheme;
import mobi.calrono.appsv2.tabfonts.TabStyler;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelDetailsActivity extends BaseCalronoActivity {

    String channelId;
    /**
     * Starts as an empty MutableLiveData, so reads before loadChannel see a null value rather than
     * a null field. loadChannel replaces it with the database LiveData, which is why setListeners
     * attaches the observer only afterwards.
     */
    LiveData<ChannelModel> channelLiveData = new MutableLiveData<>();
    ImageView coverPic, profilePic, editIcon, inviteIcon, adminIcon, orgChannelLabel;
    TextView channelName, followButton, followingButton, membersCount, title;
    TabLayout tabLayout;
    ViewPager viewPager;
    String[] tabTitles;
    SharedTheme themeConfig;
    NewFeedsFragment postsFragment;
    UsersListFragment infoFragment;
    final int requestCode = 1;
    Toolbar toolbar;
    AppBarLayout appBar;
    boolean isReady;
    private JSONArray pins;

    /**
     * Builds the four pages in tab order: posts, pinned posts, photos and members, so index i
     * pairs with tabTitles[i]. The posts and members pages both get the channel id with type
     * "channel" and are kept in fields for later updates. The pinned page gets an empty bundle
     * when no "pins" extra was given.
     */
    private List<Fragment> createTabFragments() {
        List<Fragment> fragmentList = new ArrayList<Fragment>();
        postsFragment = new NewFeedsFragment();
        Bundle data = new Bundle();
        data.putString("_id", channelId);
        data.putString("type", "channel");
        postsFragment.setArguments(data);

        fragmentList.add(postsFragment);
        ChannelTagsFragment pinnedPostsFragment = new ChannelTagsFragment();
        Bundle pinsBundle = new Bundle();
        if (pins != null) pinsBundle.putString("pins", pins.toString());
        pinnedPostsFragment.setArguments(pinsBundle);
        fragmentList.add(pinnedPostsFragment);
        fragmentList.add(ProfileImagesFragment.newInstance(channelId, "channel"));
        infoFragment = new UsersListFragment();
        Bundle infoBundle = new Bundle();
        infoBundle.putString("_id", channelId);
        infoBundle.putString("type", "channel");
        infoFragment.setArguments(infoBundle);
        fragmentList.add(infoFragment);
        // Skipped when the channel has not loaded yet; bindChannel applies the admin flag and
        // privacy to the members page each time a channel arrives.
        if (channelLiveData.getValue() != null) {
            infoFragment.setAdmin(channelLiveData.getValue().getAdmin());
        }
        return fragmentList;
    }

    private void readIntentExtras() {
        // A launch from a notification reads the id from a JSON string and starts fetchChannel at
        // once; other launches read "_id" and rely on the stored row that loadChannel observes.
        if (getIntent().hasExtra("notification")) {
            JSONObject notification = AppHelper.parseJsonObject(getIntent().getStringExtra("notification_data"));
            channelId = notification.optString("channel_id");
            fetchChannel();
        } else {
            channelId = getIntent().getStringExtra("_id");
        }
        if (getIntent().hasExtra("pins")) {
            pins = AppHelper.parseJsonArray(getIntent().getStringExtra("pins"));
        }
        tabTitles = new String[]{getString(R.string.post), getString(R.string.about),
                getString(R.string.photos), getString(R.string.members2)};
    }

    private void bindViews() {
        coverPic = (ImageView) findViewById(R.id.coverPic);
        profilePic = (ImageView) findViewById(R.id.profilePic);
        channelName = (TextView) findViewById(R.id.channelName);
        followButton = (TextView) findViewById(R.id.followButton);
        followingButton = (TextView) findViewById(R.id.followingButton);
        membersCount = (TextView) findViewById(R.id.members_count);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewpager);
        editIcon = findViewById(R.id.edit);
        inviteIcon = findViewById(R.id.inviteIcon);
        adminIcon = findViewById(R.id.adminIcon);
        orgChannelLabel = findViewById(R.id.orgChannelLbl);
        title = findViewById(R.id.title);
        toolbar = findViewById(R.id.toolbar);
        appBar = findViewById(R.id.htab_appbar);
        // setupTheme and onCreateOptionsMenu work on this toolbar as the action bar, so it is
        // installed here before either runs.
        setSupportActionBar(toolbar);
    }

    private void loadChannel() {
        // The Room query is keyed by channelId, so readIntentExtras must have run first. The
        // returned LiveData emits the stored row and emits again when the underlying table
        // changes.
        channelLiveData = CalronoDBTools.getInstance(getApplicationContext()).getPostDao().getChannelLiveData(channelId);
    }

    final void openUserSelection() {
        Intent intent = new Intent(this, UserSelectionActivity.class);
        intent.putExtra("_id", channelId);
        intent.putExtra("type", "channel");
        // Request code 1 is what onActivityResult matches to pass the picked users to
        // handleUserSelection.
        this.startActivityForResult(intent, 1);
    }

    private void setupTabs() {
        // A limit of 4 covers the three pages beside the current one, so no tab is destroyed and
        // rebuilt while swiping.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(new TabsAdapter(getSupportFragmentManager(), createTabFragments()));
        tabLayout.setSelectedTabIndicatorColor(themeConfig.textColor);
        tabLayout.setTabTextColors(themeConfig.subtitleColor, themeConfig.textColor);
        tabLayout.setBackgroundColor(themeConfig.backgroundColor);
        tabLayout.setTabGravity(tabLayout.GRAVITY_FILL);
        tabLayout.setupWithViewPager(viewPager);
        TabStyler.setTabTitles(tabLayout, getApplicationContext(), tabTitles, 0, themeConfig);
    }

    @Override
    public String getScreenName() {
        return null;
    }

    final void followChannel() {
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            JSONObject request = new JSONObject();
            // The id comes from the LiveData value rather than channelId, so the channel must
            // already be loaded. Without a network nothing is sent and a long toast reports the
            // problem.
            AppHelper.putJsonValue(request, "url", AppConstants.websiteUrl + "feeds/follow/channel/" + channelLiveData.getValue().getId() + "/");
            ServerRequestTask task = new ServerRequestTask(getApplicationContext(), 1, this.getAccountId());
            task.execute(request);
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.network_conn_problems), Toast.LENGTH_LONG).show();
        }
    }

    final void fetchChannel() {
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            JSONObject requestObj = new JSONObject();
            AppHelper.putJsonValue(requestObj, "url", AppConstants.websiteUrl + "feeds/channel/" + channelId + "/");
            HttpRequestTask task = new HttpRequestTask(getApplicationContext(), new ChannelSaveCallback(this), 1, getAccountId());
            // Without a network nothing happens and no message is shown. The response goes to
            // ChannelSaveCallback, and the thread-pool executor runs the request alongside other
            // AsyncTasks instead of queuing it on the default serial executor.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requestObj);
        }
    }

    private void setListeners() {
        // The observer is tied to this activity's lifecycle and stops receiving once it is
        // destroyed. Each follow button gets its own listener instance.
        channelLiveData.observe(this, new ChannelModelObserver(this));
        editIcon.setOnClickListener(new EditChannelClickListener(this));
        profilePic.setOnClickListener(new ChannelDetailsPrimaryClickListener(this));
        coverPic.setOnClickListener(new ChannelDetailsSecondaryClickListener(this));
        inviteIcon.setOnClickListener(new ChannelDetailsClickListener(this));
        followButton.setOnClickListener(createFollowClickListener());
        followingButton.setOnClickListener(createFollowClickListener());
        viewPager.addOnPageChangeListener(new ChannelPageChangeListener(this));
        appBar.addOnOffsetChangedListener(new HeaderOffsetListener(this));
    }

    final void refreshData() {
        ToggleFollowingTask task = new ToggleFollowingTask(this);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void setupTheme() {
        themeConfig = SharedTheme.getInstance(getApplicationContext(), 1);
        // Semi-transparent black status and navigation bars let the header image show through.
        setStatusAndNavBarColor(Color.parseColor("#60000000"));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * The list is the one from createTabFragments, and a null list gives zero pages. Titles come
     * from tabTitles by the same index, so the list and the array must stay the same length.
     */
    class TabsAdapter extends FragmentPagerAdapter {
        public List<Fragment> fragments;

        public TabsAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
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

    public View.OnClickListener createFollowClickListener() {
        return new ChannelFollowClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Code 1 returns from openUserSelection with the chosen members. Code 3 with a "data"
        // extra of 1 passes the same result on to this screen's caller and closes it. Any other
        // value, or a cancelled result, leaves the screen open.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            handleUserSelection(intent);
        }
        if (requestCode == 3 && resultCode == RESULT_OK) {
            int data = intent.getIntExtra("data", 0);
            if (data == 1) {
                setResult(RESULT_OK, intent);
                this.finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.channel_details);
        bindViews();
        readIntentExtras();
        setupTheme();
        loadChannel();
        setupTabs();
        setListeners();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.share_menu, menu);
        // Makes the toolbar transparent and routes the back icon to CloseButtonClickListener. The
        // title is also set here because the menu may be built before or after the channel first
        // loads.
        actionBarHelper = new ToolbarStyler(toolbar,  themeConfig);
        actionBarHelper.setToolbarBackground(Color.TRANSPARENT);
        toolbar.setNavigationIcon(androidx.core.content.ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_back_30));
        actionBarHelper.setNavigationClickListener(new CloseButtonClickListener(this));
        if (channelLiveData != null && channelLiveData.getValue() != null) {
            title.setText(channelLiveData.getValue().getName());
        } else {
            title.setText("");
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent sendIntent;
        if (item.getItemId() == R.id.share) {
            // Shares only a non-empty link, as plain text through the system chooser; a null or
            // empty link makes the item do nothing. The channel must be loaded, and the call still
            // falls through to the superclass.
            if(channelLiveData.getValue().getShare_link() != null && channelLiveData.getValue().getShare_link().length() != 0) {
                sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        channelLiveData.getValue().getShare_link());
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Send To"));
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Exactly one of the two buttons is visible: follow when the user does not follow the channel,
     * following when they do.
     */
    private void updateFollowButtons(ChannelModel model) {
        if (!model.getFollowing()) {
            followingButton.setVisibility(View.GONE);
            followButton.setVisibility(View.VISIBLE);
        } else {
            followingButton.setVisibility(View.VISIBLE);
            followButton.setVisibility(View.GONE);
        }
    }

    private void updateAdminControls(ChannelModel model) {
        if (model.getAdmin()) {
            editIcon.setVisibility(View.VISIBLE);
            inviteIcon.setVisibility(View.VISIBLE);
            adminIcon.setVisibility(View.VISIBLE);
        } else {
            editIcon.setVisibility(View.GONE);
            inviteIcon.setVisibility(View.GONE);
            adminIcon.setVisibility(View.GONE);
        }
        String privacy = model.getPrivacy();
        // Organization channels get both follow buttons disabled and the organization label shown.
        // Other privacy values leave those views as they are.
        if (privacy != null && privacy.equals("organization")) {
            followButton.setEnabled(false);
            followingButton.setEnabled(false);
            orgChannelLabel.setVisibility(View.VISIBLE);
        }
        updateFollowButtons(model);
    }

    void bindChannel(ChannelModel channel) {
        // Room gives null when no row matches the id, so nothing is bound until the channel is
        // stored.
        if (channel == null) return;
        if (channel.getCover_pic() != null)
            ImageLoader.loadSmallThumbnail(channel.getCover_pic(), coverPic);
        else coverPic.setImageResource(R.drawable.default_channel);
        if (channel.getProfile_pic_thumbnail() != null) {
            ImageLoader.loadSmallThumbnail(channel.getProfile_pic_thumbnail(), profilePic);
        } else profilePic.setImageResource(R.drawable.icon_channel);
        if (channel.getFollowers() != null) {
            // The plural form is chosen by the count and filled with it; for example, 1 gives the
            // singular follower string and 5 the plural one. A null count hides the view.
            membersCount.setText(getResources().getQuantityString(R.plurals.follower_with_count, channel.getFollowers(), channel.getFollowers()));
        } else membersCount.setVisibility(View.GONE);
        channelName.setText(channel.getName());
        if (infoFragment != null) {
            infoFragment.setAdmin(channel.getAdmin());
            infoFragment.setPrivacy(channel.getPrivacy());
        }
        updateAdminControls(channel);
        title.setText(channel.getName());
    }

    /**
     * Opens a one-image viewer at index 0. With primaryImage true, the profile picture is checked
     * by its thumbnail but opened at its original URL; with false, the cover is opened. Nothing
     * opens when the chosen image is absent.
     */
    void openImageViewer(ChannelModel channel, boolean primaryImage) {
        if (channel == null) return;
        JSONArray imagesArray = new JSONArray();
        if (primaryImage) {
            if (channel.getProfile_pic_thumbnail() != null) {
                imagesArray.put(channel.getProfile_pic_original());
                Navigator.openImageViewer(ChannelDetailsActivity.this, imagesArray, 0);
            }
        } else {
            if (channel.getCover_pic() != null) {
                imagesArray.put(channel.getCover_pic());
                Navigator.openImageViewer(ChannelDetailsActivity.this, imagesArray, 0);
            }
        }
    }

    /**
     * Sends the user ids picked in UserSelectionActivity to the add-members endpoint as a "data"
     * object holding "_id", type "channel" and "members". The channel must be loaded.
     */
    private void handleUserSelection(Intent data) {
        JSONArray identifiers = AppHelper.parseJsonArray(data.getStringExtra("selected_users"));
        JSONObject requestObj = new JSONObject();
        JSONObject payload = new JSONObject();
        AppHelper.putJsonValue(requestObj, "_id", channelLiveData.getValue().getId());
        AppHelper.putJsonValue(requestObj, "type", "channel");
        AppHelper.putJsonValue(requestObj, "members", identifiers);
        AppHelper.putJsonValue(payload, "data", requestObj);
        AppHelper.putJsonValue(payload, "url", AppConstants.websiteUrl + "feeds/add-members/");
        HttpRequestTask task = new HttpRequestTask(getApplicationContext(), (response, code) -> {
            // Only an HTTP 200 with "success" true changes anything. The follower count becomes
            // the server's "users_count", and the members page's paged data source is invalidated
            // so it reloads. The model is then written back to the database, and a failing write
            // is printed and ignored.
            if (code == HttpURLConnection.HTTP_OK) {
                JSONObject resultObj = AppHelper.parseJsonObject(response);
                if (resultObj.optBoolean("success")) {
                    channelLiveData.getValue().setFollowers(resultObj.optInt("users_count"));
                    if (infoFragment != null && infoFragment.viewModel.owners != null && infoFragment.viewModel.owners.getValue() != null) {
                        infoFragment.viewModel.owners.getValue().getDataSource().invalidate();
                    }
                    try {
                        CalronoDBTools.getInstance(CalronoApplication.getInstance().getApplicationContext()).getPostDao().updateChannel(channelLiveData.getValue());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 2);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, payload);
    }

}
