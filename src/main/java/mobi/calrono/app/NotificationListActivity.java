/*
 * Shows the user's notifications in a list broken up by day: cached notifications from the local
 * database appear first, and server results are fetched after. The adapter's data array mixes real
 * items with header objects built by groupByDate, which carry sub_section true and a formatted
 * day. Code that walks the data, such as applyAccountId, checks sub_section to skip the headers.
 * When online, fetchNotifications posts to the notifications endpoint through HttpRequestTask;
 * when offline, it regroups the database notifications into the adapter. An item is marked read by
 * storing the string "true" under read, and isUnread looks for the string "false".
 */
package mobi.calrono.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.NetworkUtils;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.feeds.FeedDateUtils;
import mobi.calrono.app.feeds.FeedBaseActivity;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.feeds.HttpRequestTask;
import mobi.calrono.app.feeds.ResponseCallback;
import mobi.calrono.app.gcm.handlers.NotificationFactory;
import mobi.calrono.app.misdashboard.DashboardUtils;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationListActivity extends FeedBaseActivity implements Animation.AnimationListener {

    public boolean isLoading = false;
    View footerView;
    int page;
    boolean isAtEnd;
    boolean hasMore;
    Animation zoomInAnimation;
    SwipeRefreshLayout notificationsRefresh;
    ImageView notificationsEmptyImage;
    TextView infoText;
    TextView addInfoText;
    public View emptyView;

    ListView notificationList;
    NotificationListAdapter notificationAdapter;
    DatabaseHelper notificationStore;


    /**
     * Here sno is a position in the adapter data; the database row is found by that item's own
     * "sno" field.
     */
    final void dismissNotification(int sno) {
        DatabaseHelper.getInstance(getApplicationContext()).markNotifications(notificationAdapter.data.optJSONObject(sno).optInt("sno"));
    }

    final void markRead(int position) {
        // The flag is stored as a string to match what isUnread compares against.
        AppHelper.putJsonValue(notificationAdapter.data.optJSONObject(position), "read", "true");
        notificationAdapter.notifyDataSetChanged();
    }

    private View.OnClickListener createNavClickListener() {
        return new ExitClickListener(this);
    }

    @Override
    public String getScreenName() {
        return AppConstants.ModuleNames.calronoModule;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.notification);

        notificationStore = DatabaseHelper.getInstance(getApplicationContext());


        toolbar = findViewById(R.id.tool_bar);
        setupToolbar(getString(R.string.notification_title), createNavClickListener());

        notificationsEmptyImage = findViewById(R.id.emptyImage);

        infoText = findViewById(R.id.info);
        addInfoText = findViewById(R.id.addInfo);

        emptyView = findViewById(R.id.empty_list);
        notificationsEmptyImage.setImageResource(R.drawable.empty_notification_vector);
        infoText.setText("");

        addInfoText.setText("");

        notificationsRefresh = findViewById(R.id.swipeRefresh);
        zoomInAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
        zoomInAnimation.setAnimationListener(this);

        footerView = getLayoutInflater().inflate(R.layout.feed_footer_loader, null);
        notificationList = findViewById(R.id.notificationList);
        notificationList.addFooterView(footerView);
        // notificationAdapter is still null during this groupByDate call, so the grouping starts
        // fresh with a header for the first day.
        notificationAdapter = new NotificationListAdapter(NotificationListActivity.this, groupByDate(notificationStore.getOfflineNotifications()));
        notificationList.setAdapter(notificationAdapter);
        notificationsRefresh.post(new NotificationRefreshRunnable(this));

        // The server fetch starts right after the cached list is set. The empty params object
        // means no seq_id is sent.
        fetchNotifications(createFetchCallback(), new JSONObject());

        notificationList.setOnItemClickListener(new NotificationItemClickListener(this));
        notificationList.setOnScrollListener(new NotificationScrollListener(this));
        notificationsRefresh.setOnRefreshListener(new NotificationRefreshListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getActionBarHelper().setTitleStyled(getString(R.string.notification_title));
        return super.onCreateOptionsMenu(menu);
    }


    public ResponseCallback createFetchCallback() {
        return new NotificationsResultCallback(this);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }


    boolean isUnread(JSONObject item) {
        // Only the exact string "false" counts as unread; a missing read field gives an empty
        // string, so the item counts as read.
        return item.optString("read").equals("false");
    }

    final void openNotification(JSONObject item) {
        final String type = item.optString("type");
        // Notification types outside the module list are ignored and open nothing.
        if (!AppConstants.moduleList.contains(type)) return;
        JSONObject message = item.optJSONObject("message");
        AppHelper.putJsonValue(message, "notification_id", item.optString("_id"));
        Intent intent = NotificationFactory.createNotification(this, message, type).getIntent();
        // The factory may produce no intent, and then nothing is started.
        if (intent != null) {
            startActivity(intent);
        }
    }

    void fetchNotifications(ResponseCallback responseCallback, JSONObject params) {
        if (NetworkUtils.isConnected(getApplicationContext())) {
            String url = AppConstants.websiteUrl + "calrono/notifications/";
            JSONObject postData = new JSONObject();
            JSONObject raw = new JSONObject();

            if (params.has("seq_id")) {
                // seq_id is copied as a string, whatever type it had in params.
                AppHelper.putJsonValue(postData, "seq_id", params.optString("seq_id"));
            }
            AppHelper.putJsonValue(postData, "accountId", FeedUtils.getCurrentAccountId(NotificationListActivity.this));
            AppHelper.putJsonValue(postData, "userId", FeedUtils.getCurrentUserId(getApplicationContext()));
            AppHelper.putJsonValue(raw, "data", postData);
            AppHelper.putJsonValue(raw, "url", url);
            // The request is tagged with the account id from accountDetails, while the body uses
            // FeedUtils' current account id.
            new HttpRequestTask(NotificationListActivity.this, responseCallback, 2, accountDetails.optString("accountId")).execute(raw);
        } else {
            notificationAdapter.data = new JSONArray();
            // Because data was just emptied, groupByDate sees no previous item and starts the
            // regrouped list with a day header.
            notificationAdapter.data=groupByDate(notificationStore.getOfflineNotifications());
            notificationAdapter.notifyDataSetChanged();
        }
    }

    void applyAccountId(JSONObject account) {
        String accountId = account.optString("accountId");
        int count = notificationAdapter.data.length();
        for (int i = 0; i < count; i++) {
            // Day headers have sub_section true and no message, so only real notifications get the
            // account id.
            if (!notificationAdapter.data.optJSONObject(i).optBoolean("sub_section")) {
                AppHelper.putJsonValue(notificationAdapter.data.optJSONObject(i).optJSONObject("message"), "accountId", accountId);
            }
        }
    }

    /**
     * Returns a new array with a day header inserted wherever the day changes. The first header
     * depends on the last item already in the adapter, so a page added to existing data gets a
     * leading header only when its first day differs. Example: the adapter ends on a day D1 item
     * and the array holds items from D1, D1 and D2. The result is item, item, header D2, item.
     * With an empty adapter, the same array gives header D1, item, item, header D2, item.
     */
    public JSONArray groupByDate(JSONArray array) {
        JSONArray json = new JSONArray();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        Date prev = null, next = null;
        try {
            if (array != null && array.length() > 0) {
                if (notificationAdapter != null && notificationAdapter.data.length() > 0)
                    prev = sdf.parse(FeedDateUtils.toDayString(notificationAdapter.data.optJSONObject(notificationAdapter.data.length() - 1).optJSONObject("message").optString("at")));

                next = sdf.parse(FeedDateUtils.toDayString(array.optJSONObject(0).optJSONObject("message").optString("at")));


                if (prev != null && prev.compareTo(next) != 0) {
                    addDateHeader(json, next);
                } else if (prev == null) {
                    addDateHeader(json, next);
                }

                for (int i = 0; i < array.length(); i++) {
                    // Null or empty entries are skipped without adding a row or a header.
                    if (array.optJSONObject(i) != null && array.optJSONObject(i).length() > 0) {
                        Date itemDay = sdf.parse(FeedDateUtils.toDayString(array.optJSONObject(i).optJSONObject("message").optString("at")));

                        // next tracks the day of the latest header or item, so a header is added
                        // only when the day changes.
                        if (next.compareTo(itemDay) != 0) {
                            JSONObject dayHeader = new JSONObject();
                            AppHelper.putJsonValue(dayHeader, "sub_section", true);
                            AppHelper.putJsonValue(dayHeader, "day", DashboardUtils.formatRelativeDate(itemDay, getApplicationContext()));
                            json.put(dayHeader);
                            next = itemDay;
                        }
                        json.put(array.optJSONObject(i));
                    }
                }
            }
        } catch (ParseException e) {
            // On a parse error, the rows added so far are returned, so the list can stop short.
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Builds the same header shape as the loop in groupByDate: sub_section true plus the relative
     * day text.
     */
    private void addDateHeader(JSONArray json, Date next) {
        JSONObject dayHeader = new JSONObject();
        AppHelper.putJsonValue(dayHeader, "sub_section", true);
        AppHelper.putJsonValue(dayHeader, "day", DashboardUtils.formatRelativeDate(next, getApplicationContext()));
        json.put(dayHeader);
    }
}
