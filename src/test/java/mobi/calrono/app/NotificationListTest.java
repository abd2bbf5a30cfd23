/*
 * Checks NotificationListActivity end to end against the test server. The seeded notification plus
 * twenty added ones for Asha are loaded, then refreshed with a newer one, paged to the end, and
 * one is tapped to mark it read and open its claim. The helpers read the adapter's data array
 * directly: day header rows carry sub_section, so counts and positions skip them. The refresh and
 * scroll listeners are built and called by hand instead of through real gestures.
 */
package mobi.calrono.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AbsListView;

import mobi.calrono.app.landing.CalronoLandingFragmentActivity;
import mobi.calrono.app.landing.HomeTestBase;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.AppFieldDisplyActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Job: the notifications list: load, refresh, page, mark read, open (NotificationListActivity). */
public class NotificationListTest extends HomeTestBase {

    /** Rows of the list that are notifications (not day headers). */
    static int entries(NotificationListActivity activity) {
        JSONArray data = activity.notificationAdapter.data;
        int count = 0;
        for (int i = 0; i < data.length(); i++) {
            // A header row adds 0 and a notification row adds 1.
            count += data.optJSONObject(i).optBoolean("sub_section") ? 0 : 1;
        }
        return count;
    }

    static int positionOf(NotificationListActivity activity, String id) {
        JSONArray data = activity.notificationAdapter.data;
        for (int i = 0; i < data.length(); i++) {
            if (id.equals(data.optJSONObject(i).optString("_id"))) {
                return i;
            }
        }
        // Returns -1 when the id is not yet in the list, which is why the refresh wait checks for
        // >= 0.
        return -1;
    }

    /** Adds a claim notification for Asha on the server (the seed has one, seq_id 1). */
    void addNotification(int seq) throws Exception {
        // report_id and the signed-in account are what the tap at the end is checked against.
        JSONObject message = new JSONObject().put("action", "approved").put("name", "Claim " + seq)
                .put("by", new JSONObject().put("name", "Ben Okafor")).put("report_id", "claim-ben-taxi")
                .put("accountId", "acc-northwind").put("at", "12-12-2026 09:00:00");
        // read and seq_id are stored as strings; the _id ends with the sequence number so a later
        // step can find the entry.
        server.store().add("notifications", new JSONObject().put("_id", "notification-asha-" + seq).put("userId", "user-asha-nw")
                .put("account", "acc-northwind").put("type", "reimbursement").put("message", message)
                .put("read", "false").put("seq_id", String.valueOf(seq)));
    }

    @Test
    public void listLoadsRefreshesPagesMarksReadAndOpens() throws Exception {
        String accountId = signIn("user-asha-nw");
        // Together with the seeded seq 1 this makes 21 notifications; a first page of 20 leaves
        // one for paging.
        for (int seq = 2; seq <= 21; seq++) {
            addNotification(seq);
        }
        // Home's bell opens the list.
        CalronoLandingFragmentActivity home = openHome(accountId);
        home.findViewById(R.id.ivNotification).performClick();
        Intent open = nextStarted(home);
        assertEquals(NotificationListActivity.class.getName(), open.getComponent().getClassName());
        NotificationListActivity activity = Robolectric.buildActivity(NotificationListActivity.class, open).setup().get();
        waitFor("the first page", () -> entries(activity) == 20);
        // Index 1 rather than 0, because the day header comes first; the newest entry, seq 21,
        // leads.
        assertEquals("notification-asha-21", activity.notificationAdapter.data.optJSONObject(1).optString("_id"));

        // Refresh: a notification that arrived meanwhile comes to the top.
        addNotification(22);
        // The spinner is set as a swipe would set it, before the listener is called directly.
        activity.notificationsRefresh.setRefreshing(true);
        new NotificationRefreshListener(activity).onRefresh();
        waitFor("the refreshed list", () -> positionOf(activity, "notification-asha-22") >= 0);
        assertTrue(positionOf(activity, "notification-asha-22") < positionOf(activity, "notification-asha-21"));
        // Still 20 entries: the refresh reloads the first page, now 22 down to 3, instead of
        // adding to it.
        assertEquals(20, entries(activity));
        assertTrue("the refreshed list starts with its day", activity.notificationAdapter.data.optJSONObject(0).optBoolean("sub_section"));

        // Paging: scrolling to the end asks for the entries after the last one.
        NotificationScrollListener scroll = new NotificationScrollListener(activity);
        // The list is given a size so that it can report its rows to the scroll listener.
        activity.notificationList.layout(0, 0, 480, 4000);
        // The listener is put into a scrolling state first, as a real fling would do, before it
        // hears the scroll.
        scroll.onScrollStateChanged(activity.notificationList, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        int total = activity.notificationList.getAdapter().getCount();
        // A first visible row of 0 with the visible and total counts equal means the last row is
        // on screen.
        scroll.onScroll(activity.notificationList, 0, total, total);
        // 20 plus the remaining seq 2 and seq 1 gives 22.
        waitFor("the next page", () -> entries(activity) == 22);
        // A second scroll to the end receives an empty page, which sets isAtEnd.
        scroll.onScroll(activity.notificationList, 0, activity.notificationList.getAdapter().getCount(), activity.notificationList.getAdapter().getCount());
        waitFor("the end of the list", () -> activity.isAtEnd);

        // Tapping an unread entry marks it read on the server and opens its claim.
        int position = positionOf(activity, "notification-asha-1");
        // The seeded unread seq 1 arrived on the last page, so its position is only known after
        // paging.
        activity.notificationList.performItemClick(null, position, position);
        waitFor("read on the server", () -> "true".equals(server.store().find("notifications", "_id", "notification-asha-1").optString("read")));
        // The row's local copy is updated too, not just the server's.
        assertEquals("true", activity.notificationAdapter.data.optJSONObject(position).optString("read"));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppFieldDisplyActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getStringExtra("notification_data").contains("claim-ben-taxi"));
        // The claim screen knows the signed-in user (its own step shows as "you").
        assertEquals("user-asha-nw", new JSONObject(opened.getStringExtra("accountDetailsDto")).optString("userId"));
    }
}
