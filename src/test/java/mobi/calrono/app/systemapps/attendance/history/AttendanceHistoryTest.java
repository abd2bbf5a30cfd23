/*
 * Drives the attendance history screens under Robolectric against what the test server's store
 * holds. Each test holds attendance actions (once also a leave) in server.store(), signs a user in
 * and opens AttendanceMainActivity through openAttendance. It then clicks a toolbar item and
 * builds the captured next activity (DayBreakup, SessionBreakup or UserBreakup) itself, since
 * Robolectric only records the start. Asynchronous loads are met by polling waitFor, often with
 * settle() inside the condition so the main looper moves on between checks. hold adds a raw action
 * record under the store's lock, and pullToRefresh fires a swipe layout's refresh callback
 * directly.
 */
package mobi.calrono.app.systemapps.attendance.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.attendance.AttendanceDayTest;
import mobi.calrono.app.systemapps.attendance.AttendanceMainActivity;
import mobi.calrono.app.systemapps.attendance.AttendanceTestBase;
import mobi.calrono.app.systemapps.attendance.history.daybreakup.DayBreakup;
import mobi.calrono.app.systemapps.attendance.history.sessionbreakup.SessionBreakup;
import mobi.calrono.app.systemapps.attendance.history.userbreakup.UserBreakup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

/** History from the attendance screen's menu: the month's days and a day's sessions, and the manager's team view (its menu shown to managers only), from what the server holds. */
public class AttendanceHistoryTest extends AttendanceTestBase {

    /** The team menu (action_inbox) as the toolbar shows it: for managers only. */
    static boolean teamMenuShown(AttendanceMainActivity main) {
        // The answer depends on the options menu having been inflated, which the activity's setup
        // step does.
        Toolbar toolbar = main.findViewById(R.id.tool_bar);
        return toolbar.getMenu().findItem(R.id.action_inbox).isVisible();
    }

    /**
     * Ben is not a manager here, as the false teamMenuShown check shows; his one held login is the
     * month's only day at work.
     */
    @Test
    public void monthBreakupShowsTheDayAtWorkAndItsSessions() throws Exception {
        // The login is held before the screen opens, so the first loads from the server already
        // include it.
        holdLoginAnHourAgo("user-ben-nw");
        String accountId = signIn("user-ben-nw");
        AttendanceMainActivity main = openAttendance(accountId);
        assertFalse(teamMenuShown(main));
        // clickMenuItem only records the intent; the test checks its target and then builds that
        // activity itself.
        shadowOf(main).clickMenuItem(R.id.action_history);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DayBreakup.class.getName(), next.getComponent().getClassName());

        DayBreakup breakup = Robolectric.buildActivity(DayBreakup.class, next).setup().get();
        settle();
        // Exactly one item is expected: the day of the login held an hour ago.
        waitFor("the day at work", () -> breakup.workingDaysFragment.items.length() == 1);
        settle();
        assertEquals("1", breakup.atWorkCount.getText().toString());
        // The second settle gives the tab a layout pass, so a zero width would mean the count view
        // was squeezed out.
        assertTrue("the tab's count has room", breakup.atWorkCount.getWidth() > 0);

        // Clicking the first row starts SessionBreakup for that day, and the intent is read from
        // the breakup activity, not from main.
        breakup.workingDaysFragment.historyList.getChildAt(0).performClick();
        settle();
        Intent day = shadowOf(breakup).getNextStartedActivity();
        assertEquals(SessionBreakup.class.getName(), day.getComponent().getClassName());
        SessionBreakup sessions = Robolectric.buildActivity(SessionBreakup.class, day).setup().get();
        settle();
        // One session: the held login, not yet ended.
        assertEquals(1, ((ListView) sessions.findViewById(R.id.history_list)).getAdapter().getCount());

        // An approved sick leave on the month's first day (as the leave part keeps it) is on the month's leave tab.
        String first = new SimpleDateFormat("01-MM-yyyy", Locale.US).format(new Date());
        // In the pattern above, 01 is literal text, so on any day of month MM it gives 01-MM-yyyy,
        // the month's first day. The leave is added after the month has loaded, so only a refresh
        // can bring it onto the leave tab.
        server.store().add("leaves", new org.json.JSONObject().put("_id", "leave-ben-first").put("account", "acc-northwind")
                .put("user_id", "user-ben-nw").put("user", new org.json.JSONObject().put("_id", "user-ben-nw"))
                .put("type", new org.json.JSONObject().put("_id", "lt-sick-nw").put("type", "sick"))
                .put("applied_from", new org.json.JSONObject().put("date", first).put("half", "full"))
                .put("applied_to", new org.json.JSONObject().put("date", first).put("half", "full")).put("status", "approved"));
        // The refresh is fired on the working-days fragment, yet the wait below checks the leave
        // fragment, so one pull reloads the month's tabs.
        pullToRefresh(breakup.workingDaysFragment.swipeRefresh);
        // settle runs inside the condition so that each poll lets the list lay out its rows;
        // getChildCount counts only rows already laid out.
        waitFor("the day on leave", () -> {
            settle();
            return breakup.onLeaveFragment.historyList.getChildCount() == 1;
        });
        View leave = breakup.onLeaveFragment.historyList.getChildAt(0);
        assertEquals("sick", ((TextView) leave.findViewById(R.id.leaveType)).getText().toString());
        // A leave whose applied_from and applied_to are both half "full" is labelled "full day".
        assertEquals("full day", ((TextView) leave.findViewById(R.id.fifth_label)).getText().toString());
        // The tab count now counts the one day on leave.
        assertEquals("1", breakup.onLeaveCount.getText().toString());
    }

    /** Last month's days not at work follow the account's workdays: Bluebird works Saturday mornings. */
    @Test
    public void monthsNotAtWorkFollowTheAccountsWorkdays() throws Exception {
        // Same timestamp pattern as the held actions, so the records read like ones the device
        // sent.
        SimpleDateFormat stamp = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss.SSS", Locale.US);
        java.util.Calendar started = java.util.Calendar.getInstance();
        // The session is placed two months back, so the user's history starts before last month
        // and the one step back below reaches last month.
        started.add(java.util.Calendar.MONTH, -2);
        hold("user-asha-bb", "acc-bluebird", "login", 1, stamp.format(started.getTime()));
        // The logout lands one hour after the login and follows it in sequence (2 after 1).
        started.add(java.util.Calendar.HOUR_OF_DAY, 1);
        hold("user-asha-bb", "acc-bluebird", "logout", 2, stamp.format(started.getTime()));
        String accountId = signIn("user-asha-bb");
        AttendanceMainActivity main = openAttendance(accountId);
        shadowOf(main).clickMenuItem(R.id.action_history);
        DayBreakup breakup = Robolectric.buildActivity(DayBreakup.class, shadowOf(main).getNextStartedActivity()).setup().get();
        settle();
        // One step back shows last month, where the not-at-work tab should list its Saturdays.
        breakup.prevButton.performClick();
        // Steps from the 1st of last month a day at a time until DAY_OF_WEEK is SATURDAY; for
        // example, if the 1st is a Wednesday, three steps reach the 4th.
        java.util.Calendar saturday = java.util.Calendar.getInstance();
        saturday.add(java.util.Calendar.MONTH, -1);
        saturday.set(java.util.Calendar.DAY_OF_MONTH, 1);
        while (saturday.get(java.util.Calendar.DAY_OF_WEEK) != java.util.Calendar.SATURDAY) {
            saturday.add(java.util.Calendar.DATE, 1);
        }
        // US locale pins the month abbreviation to the form the item's "date" field is compared
        // with.
        String date = new SimpleDateFormat("dd MMM yyyy", Locale.US).format(saturday.getTime());
        // A one-element array so the lambda can write the index; -1 means not found yet, and the
        // loop keeps the last matching index.
        int[] row = {-1};
        waitFor("last month's days not at work", () -> {
            settle();
            for (int i = 0; i < breakup.notWorkingDaysFragment.items.length(); i++) {
                row[0] = date.equals(breakup.notWorkingDaysFragment.items.optJSONObject(i).optString("date")) ? i : row[0];
            }
            return row[0] >= 0;
        });
        // RecyclerView has view holders only for rows it has laid out, so the row is scrolled into
        // view first; otherwise findViewHolderForAdapterPosition can return null.
        breakup.notWorkingDaysFragment.historyList.scrollToPosition(row[0]);
        settle();
        View shown = breakup.notWorkingDaysFragment.historyList.findViewHolderForAdapterPosition(row[0]).itemView;
        // Bluebird's Saturday is a morning-only workday, so the day not at work shows "first
        // half".
        assertEquals("first half", ((TextView) shown.findViewById(R.id.fifth_label)).getText().toString());
    }

    /** The user pulls the list down to refresh it. */
    static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        // SwipeRefreshLayout keeps its OnRefreshListener in a private field, so reflection reads
        // it and onRefresh is called directly, the same callback a user's drag ends in.
        Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pull.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pull.get(layout)).onRefresh();
    }

    /** Holds an action of the user on the server, as the device sent it. */
    void hold(String userId, String account, String action, int sequence, String time) throws Exception {
        // Same fields as holdLoginAnHourAgo's record, but the account, action, sequence and time
        // come from the caller.
        org.json.JSONObject held = new org.json.JSONObject().put("action", action).put("action_time", time).put("action_sequence", sequence)
                .put("user", userId).put("userId", userId).put("accountId", account).put("latitude", 12.9717).put("longitude", 77.5947);
        // Added under the store's lock, as holdLoginAnHourAgo does.
        synchronized (server.store()) {
            server.store().add("attendanceActions", held);
        }
    }

    /** A day ended offline: the month kept from the server shows the day ended, from the end stored on the device. */
    @Test
    public void aDayEndedOfflineShowsEndedInTheKeptMonth() throws Exception {
        // The held login means that, once the screen opens, Ben's day is running.
        holdLoginAnHourAgo("user-ben-nw");
        String accountId = signIn("user-ben-nw");
        AttendanceMainActivity main = openAttendance(accountId);
        // The stop page shows only when the day is running, so this waits until the held login has
        // reached the device.
        waitFor("the stop page", () -> main.findViewById(R.id.stop_page).getVisibility() == View.VISIBLE);
        shadowOf(main).clickMenuItem(R.id.action_history);
        DayBreakup online = Robolectric.buildActivity(DayBreakup.class, shadowOf(main).getNextStartedActivity()).setup().get();
        settle();
        // The pull makes the month load from the server so that it is kept on the device; the wait
        // below polls for that kept copy.
        pullToRefresh(online.workingDaysFragment.swipeRefresh);
        String today = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).format(new Date());
        waitFor("the month kept", () -> {
            settle();
            return online.sessionData.getAttendanceHistory(0, "user-ben-nw", accountId, today) != null;
        });

        // A GPS fix at the held login's coordinates is given before the stop slide.
        locate(12.9717, 77.5947);
        // The network is reported down and the server URL moved to a local address, so the stop
        // has to take the offline path that the pending-report wait below expects.
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        AppConstants.setServerUrl("http://127.0.0.1:9/");
        AttendanceDayTest.slideStop(main);
        // Exactly one pending report: the logout from the slide, stored on the device.
        waitFor("the end kept on the device", () -> online.sessionData.getPendingActionReports(accountId).length() == 1);
        settle();

        shadowOf(main).clickMenuItem(R.id.action_history);
        // A fresh breakup with no refresh, so its day can only come from the kept month plus the
        // pending end.
        DayBreakup breakup = Robolectric.buildActivity(DayBreakup.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor("the day ended", () -> {
            settle();
            return breakup.workingDaysFragment.items.length() == 1
                    && "logout".equals(breakup.workingDaysFragment.items.optJSONObject(0).optString("display_action"));
        });
    }

    /**
     * Ben's login is held, but Asha signs in; she sees the team menu, as the assert shows, so her
     * team view lists Ben.
     */
    @Test
    public void teamViewListsWhoIsAtWorkToday() throws Exception {
        String held = holdLoginAnHourAgo("user-ben-nw");
        String accountId = signIn("user-asha-nw");
        AttendanceMainActivity main = openAttendance(accountId);
        assertTrue(teamMenuShown(main));
        shadowOf(main).clickMenuItem(R.id.action_inbox);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(UserBreakup.class.getName(), next.getComponent().getClassName());

        UserBreakup team = Robolectric.buildActivity(UserBreakup.class, next).setup().get();
        settle();
        // One item: Ben's day, the only action held today.
        waitFor("the team's day", () -> team.workingDaysFragment.items.length() == 1);
        assertEquals("user-ben-nw", team.workingDaysFragment.items.optJSONObject(0).optJSONObject("author").optString("_id"));
        assertEquals("login", team.workingDaysFragment.items.optJSONObject(0).optString("display_action"));
        settle();
        TextView worked = team.workingDaysFragment.historyList.getChildAt(0).findViewById(R.id.right_label);
        // For example, a login held 3_600_000 ms ago gives "1h". A login held at midnight less
        // than an hour ago gives "", which any label starts with.
        assertTrue(worked.getText().toString().startsWith(workedHours(held)));
    }

    /** A manager opens a member's month from the team view: the server's days of the member, never the manager's own on the device. */
    @Test
    public void teamMembersMonthShowsTheirDaysNotTheManagersOwn() throws Exception {
        // Ben started last month (a day there) and is paused now, half way since today's login.
        SimpleDateFormat stamp = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss.SSS", Locale.US);
        // Last month's day starts on the 10th and ends with a logout eight hours later (sequences
        // 1 and 2).
        java.util.Calendar lastMonth = java.util.Calendar.getInstance();
        lastMonth.add(java.util.Calendar.MONTH, -1);
        lastMonth.set(java.util.Calendar.DAY_OF_MONTH, 10);
        hold("user-ben-nw", "acc-northwind", "login", 1, stamp.format(lastMonth.getTime()));
        lastMonth.add(java.util.Calendar.HOUR_OF_DAY, 8);
        hold("user-ben-nw", "acc-northwind", "logout", 2, stamp.format(lastMonth.getTime()));
        // Only hour and minute are cleared here, so midnight keeps the current seconds; the max
        // clamps today's login to today, as in holdLoginAnHourAgo.
        java.util.Calendar midnight = java.util.Calendar.getInstance();
        midnight.set(java.util.Calendar.HOUR_OF_DAY, 0);
        midnight.set(java.util.Calendar.MINUTE, 0);
        long login = Math.max(System.currentTimeMillis() - 3_600_000L, midnight.getTimeInMillis());
        hold("user-ben-nw", "acc-northwind", "login", 3, stamp.format(new Date(login)));
        // The pause is held midway between the login and now; for a login an hour ago that is
        // about 30 minutes ago.
        hold("user-ben-nw", "acc-northwind", "pause", 4, stamp.format(new Date((login + System.currentTimeMillis()) / 2)));
        // Asha's own login puts her day on the device, which the stop page wait below confirms
        // before the team view opens.
        holdLoginAnHourAgo("user-asha-nw");
        String accountId = signIn("user-asha-nw");
        AttendanceMainActivity main = openAttendance(accountId);
        waitFor("the manager's own day on the device", () -> {
            settle();
            return main.findViewById(R.id.stop_page).getVisibility() == View.VISIBLE;
        });
        shadowOf(main).clickMenuItem(R.id.action_inbox);
        UserBreakup team = Robolectric.buildActivity(UserBreakup.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor("the team's day", () -> {
            settle();
            return team.workingDaysFragment.items.length() == 1;
        });
        // Ben's index in the team list and among the list's laid-out rows; it is the single item
        // checked above.
        int ben = 0;
        assertEquals("user-ben-nw", team.workingDaysFragment.items.optJSONObject(ben).optJSONObject("author").optString("_id"));
        settle();
        String paused = ((TextView) team.workingDaysFragment.historyList.getChildAt(ben).findViewById(R.id.third_label)).getText().toString();
        // Accepts forms such as "paused for 30m" or "paused for 1h 5m"; the day view below expects
        // a capital "Paused".
        assertTrue(paused, paused.matches("paused for (\\d+h )?\\d+m"));
        // Clicking Ben's row starts DayBreakup for him as the member.
        team.workingDaysFragment.historyList.getChildAt(ben).performClick();
        Intent member = shadowOf(team).getNextStartedActivity();
        assertEquals(DayBreakup.class.getName(), member.getComponent().getClassName());

        // The member's month comes from the server as it opens (no pull needed).
        DayBreakup month = Robolectric.buildActivity(DayBreakup.class, member).setup().get();
        // Waits until the day carries break_ups, then checks that its first break-up belongs to
        // Ben, not to Asha.
        waitFor("the member's day from the server", () -> {
            settle();
            return month.workingDaysFragment.items.length() == 1 && month.workingDaysFragment.items.optJSONObject(0).has("break_ups");
        });
        assertEquals("user-ben-nw", month.workingDaysFragment.items.optJSONObject(0).optJSONArray("break_ups").optJSONObject(0).optString("user"));
        // His latest action today is the pause, so the day's display action is "pause".
        assertEquals("pause", month.workingDaysFragment.items.optJSONObject(0).optString("display_action"));
        settle();
        String day = ((TextView) month.workingDaysFragment.historyList.getChildAt(0).findViewById(R.id.third_label)).getText().toString();
        assertTrue(day, day.matches("Paused for (\\d+h )?\\d+m"));

        // Ben's month steps back to the month he started in, and no further.
        month.prevButton.performClick();
        // The second step back leaves the month unchanged, since Ben's earliest held action is
        // last month's 10th.
        month.prevButton.performClick();
        java.util.Calendar started = java.util.Calendar.getInstance();
        started.add(java.util.Calendar.MONTH, -1);
        // The header reads like "Mar, 2024" for the month one before the current one.
        assertEquals(new SimpleDateFormat("MMM, yyyy", Locale.US).format(started.getTime()), month.currentMonth.getText().toString());
    }
}
