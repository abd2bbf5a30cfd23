package mobi.calrono.app.landing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.JsonHitsComparator;
import mobi.calrono.app.NotificationListActivity;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.leaderboard.LeaderboardActivity;
import mobi.calrono.app.misdashboard.DashboardActivity;
import mobi.calrono.app.myday.AppsBottomSheet;
import mobi.calrono.app.myday.CalronoMyDayFragment;
import mobi.calrono.app.myday.MoreFragment;
import mobi.calrono.app.newfeeds.FeedsFragment;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.messaging.MessageInboxFragment;
import mobi.calrono.app.util.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The home screen after login: a pager of My Day, the social feed, the app grid, messages and
 * More, a tab row under it, the account bar on top (tap it to switch account; its bell opens the
 * notifications, its star the leaderboards) and a quick-create
 * button. The app list comes from the account's cached apps (eirisPref_<accountId>) and is shown
 * again whenever an app sync broadcasts "update-app-list".
 */
public class CalronoLandingFragmentActivity extends BaseCalronoActivity implements LandingDataListener {

    public JSONObject userDetails;
    /** Every signed-in account, as cached under "accountDetails". */
    public JSONArray accounts;
    public View fakeShadow;
    public View profileSection;
    public boolean hasDashboardAccess;
    /** The app grid page. */
    public AppListFragment fragment;
    public List<JSONObject> sortedAppsList = new ArrayList<>();

    NonSwipeableViewPager viewPager;
    TextView titleView;
    private final int[] tabIds = {R.id.tab_my_day, R.id.tab_feeds, R.id.tab_apps, R.id.tab_messages, R.id.tab_more};
    private final BroadcastReceiver appListReceiver = new AppListUpdateReceiver(this);
    private final BroadcastReceiver userDetailsReceiver = new UserDetailsReloadReceiver(this);

    @Override
    public String getScreenName() {
        return "Landing";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calrono_landing);
        profileSection = findViewById(R.id.profileSection);
        fakeShadow = findViewById(R.id.shadow);
        titleView = findViewById(R.id.action_bar_title);
        viewPager = findViewById(R.id.viewPager);

        userDetails = DataCache.getJsonObject(getApplicationContext(), "userDetails_" + getAccountId());
        accounts = DataCache.getJsonArray(getApplicationContext(), "accountDetails");
        sortedAppsList = getAppList();
        hasDashboardAccess = userDetails != null && userDetails.optBoolean("hasDashboardAccess");

        fragment = new AppListFragment();
        final Fragment[] pages = {new CalronoMyDayFragment(), new FeedsFragment(), fragment, newInboxFragment(), new MoreFragment()};
        viewPager.setOffscreenPageLimit(pages.length);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        for (int i = 0; i < tabIds.length; i++) {
            final int page = i;
            findViewById(tabIds[i]).setOnClickListener(v -> selectTab(page));
        }
        selectTab(0);

        profileSection.setOnClickListener(v -> showAccountSwitcher());
        findViewById(R.id.fab).setOnClickListener(v -> showQuickCreate());
        findViewById(R.id.ivNotification).setOnClickListener(v -> startActivity(new Intent(this, NotificationListActivity.class)));
        findViewById(R.id.leaderboardGridImage).setOnClickListener(v -> startActivity(new Intent(this, LeaderboardActivity.class)));
        updateLogo();

        new BackgroundInitTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new LandingLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        if (userDetails != null) {
            new LoginDetailsTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getApplicationContext(), userDetails, getAccountId());
        }
        if (accounts != null) {
            new LeaveSyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getApplicationContext(), accounts);
        }
        // A dashboard push's tap (DashboardNotification) opens home with type "dashboard": home opens the dashboards.
        if ("dashboard".equals(getIntent().getStringExtra("type"))) {
            startActivity(new Intent(this, DashboardActivity.class));
        }
    }

    /** LoginDetailsTask's answer: the stored unread message count, shown on the messages tab. */
    @Override
    public void onDataLoaded(JSONObject jsonObject) {
        int unread = jsonObject.optInt("unread");
        TextView badge = findViewById(R.id.msg_unread_count);
        badge.setText(String.valueOf(unread));
        badge.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
    }

    private Fragment newInboxFragment() {
        MessageInboxFragment inbox = new MessageInboxFragment();
        Bundle args = new Bundle();
        args.putString("account", accountDetails.toString());
        inbox.setArguments(args);
        return inbox;
    }

    void selectTab(int page) {
        viewPager.setCurrentItem(page, false);
        for (int i = 0; i < tabIds.length; i++) {
            findViewById(tabIds[i]).setSelected(i == page);
        }
        fakeShadow.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        broadcastManager.registerReceiver(appListReceiver, new IntentFilter("update-app-list"));
        broadcastManager.registerReceiver(userDetailsReceiver, new IntentFilter("app-updated"));
        new PendingAppsLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        broadcastManager.unregisterReceiver(appListReceiver);
        broadcastManager.unregisterReceiver(userDetailsReceiver);
    }

    @Override
    public void onBackPressed() {
        if (viewPager.getCurrentItem() != 0) {
            selectTab(0);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The cached apps of the account, in JsonHitsComparator order. Each preference value of
     * eirisPref_<accountId> is one app record as JSON text; other values are skipped.
     */
    public static List<JSONObject> loadCachedApps(SharedPreferences preferences, Context context, String accountId) {
        List<JSONObject> apps = new ArrayList<>();
        if (preferences == null) {
            return apps;
        }
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            if (entry.getValue() instanceof String) {
                JSONObject app = AppHelper.parseJsonObject((String) entry.getValue());
                if (app != null && app.length() > 0) {
                    apps.add(app);
                }
            }
        }
        Collections.sort(apps, new JsonHitsComparator());
        return apps;
    }

    public List<JSONObject> getAppList() {
        return loadCachedApps(AppHelper.getEirisPreferences(getApplicationContext(), getAccountId()), getApplicationContext(), getAccountId());
    }

    /**
     * Reads the app list again; runs off the main thread (LandingLoadTask), so the grid is
     * updated on the main thread.
     */
    public void loadAppList() {
        final List<JSONObject> apps = getAppList();
        runOnUiThread(() -> {
            sortedAppsList = apps;
            if (fragment != null && fragment.isAdded()) {
                fragment.displayApps(apps);
            }
        });
    }

    /**
     * After an app sync: the account's user details and apps are read again and the grid shows
     * the new list.
     */
    public void loadAccountSummary() {
        userDetails = DataCache.getJsonObject(getApplicationContext(), "userDetails_" + getAccountId());
        hasDashboardAccess = userDetails != null && userDetails.optBoolean("hasDashboardAccess");
        sortedAppsList = getAppList();
        if (fragment != null && fragment.isAdded()) {
            fragment.displayApps(sortedAppsList);
        }
        updateLogo();
    }

    /**
     * Shows the current account's name, its organisation's logo (org_logo of the user details) and
     * the user's picture in the account bar.
     */
    public void updateLogo() {
        String accountName = "";
        if (accounts != null) {
            for (int i = 0; i < accounts.length(); i++) {
                JSONObject account = accounts.optJSONObject(i);
                if (account != null && account.optString("accountId").equals(getAccountId())) {
                    accountName = account.optString("name");
                }
            }
        }
        titleView.setText(accountName);
        ImageLoader.loadImage(FeedUtils.getOrgLogo(this), (ImageView) findViewById(R.id.logo));
        JSONObject owner = FeedUtils.buildUserTagJson(this, getAccountId()).optJSONObject("owner");
        if (owner != null) {
            FeedUtils.bindProfilePic(profileSection, owner);
        }
    }

    /**
     * Makes accountId the current account and opens its home in place of this one.
     */
    public void switchAccount(String accountId) {
        DataCache.putValue(getApplicationContext(), "currentAccountId", accountId);
        accountDetails = AppHelper.buildAccountPayload(this, accountId);
        Intent intent = new Intent(this, CalronoLandingFragmentActivity.class);
        intent.putExtra("calronoLandingPage", true);
        intent.putExtra("accountDetailsDto", accountDetails.toString());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void showAccountSwitcher() {
        if (accounts == null || accounts.length() < 2) {
            return;
        }
        AccountSwitcherDialog dialog = new AccountSwitcherDialog();
        Bundle args = new Bundle();
        args.putFloat("height", profileSection.getHeight());
        args.putFloat("position_y", profileSection.getY());
        args.putString("accounts", accounts.toString());
        args.putString("current_account", getAccountId());
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), "account_switcher");
    }

    /**
     * The quick-create sheet: new post, event and poll, then one entry for each app of the
     * account, typed by its app_code ("app" for custom apps: those without a code or with pages, which
     * the grid opens in the generic field display).
     */
    private void showQuickCreate() {
        JSONArray items = new JSONArray();
        String[] feedTypes = {"post", "event", "poll"};
        String[] feedNames = {getString(R.string.new_post), getString(R.string.new_event), getString(R.string.new_poll)};
        for (int i = 0; i < feedTypes.length; i++) {
            JSONObject item = new JSONObject();
            AppHelper.putJsonValue(item, "name", feedNames[i]);
            AppHelper.putJsonValue(item, "type", feedTypes[i]);
            items.put(item);
        }
        for (JSONObject app : sortedAppsList) {
            String appCode = app.optString("app_code");
            if (appCode.equals("projects")) {
                // The sheet creates a task or a project for the projects app (LandingShortcutAdapter).
                String[] projectTypes = {"task", "project"};
                String[] projectNames = {getString(R.string.new_task), getString(R.string.new_project)};
                for (int i = 0; i < projectTypes.length; i++) {
                    JSONObject item = new JSONObject();
                    AppHelper.putJsonValue(item, "name", projectNames[i]);
                    AppHelper.putJsonValue(item, "type", projectTypes[i]);
                    items.put(item);
                }
                continue;
            }
            JSONObject item = new JSONObject();
            AppHelper.putJsonValue(item, "name", app.optString("appname"));
            AppHelper.putJsonValue(item, "type", appCode.isEmpty() || app.has("pages") ? "app" : appCode);
            AppHelper.putJsonValue(item, "_id", app.optString("_id"));
            items.put(item);
        }
        AppsBottomSheet sheet = new AppsBottomSheet();
        Bundle args = new Bundle();
        args.putString("name", getString(R.string.start_new));
        args.putString("accountId", getAccountId());
        args.putString("items", items.toString());
        sheet.setArguments(args);
        sheet.show(getSupportFragmentManager(), "quick_create");
    }
}
