/*
 * Robolectric tests that drive the attendance screen's slide buttons with synthetic touch events
 * and check which attendance actions reach the test server's store for user-ben-nw. Each test
 * signs in, opens the screen and usually calls locate before sliding, because a slide made before
 * any fix records nothing (noSlideBeforeTheDeviceHasAFix). startOffline cuts the network and moves
 * the server URL so a login is only kept on the device, then restores both values it saved,
 * leaving the next action or the breakup's retry to send it. The static slide helpers are also
 * used from other attendance tests.
 */
package mobi.calrono.app.systemapps.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.geofence.GeofenceTransitionsTest;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.tracking.trackingpointslog.RawTrackingPointsActivity;
import mobi.calrono.app.systemapps.attendance.history.daybreakup.DayBreakup;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The day's actions with the slide buttons of the attendance screen, and an action taken offline (sent with the next, or by the breakup's retry). */
public class AttendanceDayTest extends AttendanceTestBase {

    /** Drags the view from x to each of the later x's, then lets the slide animation end. */
    static void drag(View view, float... xs) {
        // Every event carries the same down time so the view reads them as one gesture, and y
        // stays at 5 px so the drag is purely horizontal.
        long down = SystemClock.uptimeMillis();
        float y = 5f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, xs[0], y, 0));
        // The loop starts at 1 because xs[0] is the press point. No ACTION_UP is dispatched;
        // settle then runs whatever the slide left pending.
        for (int i = 1; i < xs.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, xs[i], y, 0));
        }
        settle();
    }

    /**
     * Start slides leftwards from the last pixel inside the screen to x 0, with the end point
     * repeated as a second move; at a width of 1080 the drag goes 1079, 0, 0.
     */
    static void slideStart(AttendanceMainActivity activity) {
        View start = activity.findViewById(R.id.start_btn);
        float right = activity.displayMetrics.widthPixels - 1;
        drag(start, right, 0f, 0f);
    }

    /**
     * Stop is the mirror: from x 1 to the full screen width, with that end point repeated.
     */
    public static void slideStop(AttendanceMainActivity activity) {
        View stop = activity.findViewById(R.id.stop_btn);
        drag(stop, 1f, activity.displayMetrics.widthPixels, activity.displayMetrics.widthPixels);
    }

    /**
     * Locked on the store as every other reader here is, since the server can write to it while
     * waitFor polls from the test thread.
     */
    List<JSONObject> heldActions() {
        synchronized (server.store()) {
            return server.store().findAll("attendanceActions", "userId", "user-ben-nw");
        }
    }

    @Test
    public void startAndEndTheDayAtTheOffice() {
        String accountId = signIn("user-ben-nw");
        AttendanceMainActivity activity = openAttendance(accountId);
        // The fix is placed at the seeded office's coordinates, so the screen should name that
        // office.
        locate(12.9717, 77.5947);
        assertEquals("Northwind office", ((TextView) activity.findViewById(R.id.geoLocationTxt)).getText().toString());
        // At rest the Start label shows at the screen's right edge, where the slide's touch begins.
        Rect label = new Rect();
        assertTrue(activity.findViewById(R.id.start_btn_text).getGlobalVisibleRect(label));
        // The label's visible right edge equals the screen width, so slideStart's first touch at
        // width minus 1 lands on it.
        assertEquals(activity.displayMetrics.widthPixels, label.right);

        slideStart(activity);
        waitFor("the login on the server", () -> heldActions().size() == 1);
        JSONObject login = heldActions().get(0);
        assertEquals("login", login.optString("action"));
        assertEquals("office-nw-mg-road", login.optJSONObject("office").optString("_id"));
        assertEquals(12.9717, login.optDouble("latitude"), 1e-6);
        // Lets the start's changes to the screen finish before the stop is dragged.
        settle();

        slideStop(activity);
        waitFor("the logout on the server", () -> heldActions().size() == 2);
        assertEquals("logout", heldActions().get(1).optString("action"));
    }

    /** Starts the day with the network down, sees the login kept on the device, then brings the network back. */
    void startOffline(AttendanceMainActivity activity, String accountId) {
        // The current URL and network info are saved so the last two lines can put them back.
        String url = AppConstants.websiteUrl;
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A disconnected wifi network is set, and the server URL is moved away from the test
        // server, so the slide cannot reach it (heldActions stays empty below).
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        AppConstants.setServerUrl("http://127.0.0.1:9/");
        slideStart(activity);
        // Both conditions are needed: one kept pending report, and firstLoad set again on the
        // activity.
        waitFor("the login tried and kept on the device", () -> activity.database.getPendingActionReports(accountId).length() == 1 && activity.firstLoad);
        assertTrue(heldActions().isEmpty());

        // Without this restore, the following slides and retries in the calling test would also
        // stay offline.
        shadowOf(cm).setActiveNetworkInfo(online);
        AppConstants.setServerUrl(url);
    }

    @Test
    public void actionTakenOfflineIsSentWithTheNext() {
        String accountId = signIn("user-ben-nw");
        AttendanceMainActivity activity = openAttendance(accountId);
        locate(12.9717, 77.5947);
        startOffline(activity, accountId);
        settle();
        slideStop(activity);
        // The kept login and the new logout both arrive, in that order, once the network is back.
        waitFor("both actions on the server", () -> heldActions().size() == 2);
        assertEquals("login", heldActions().get(0).optString("action"));
        assertEquals("logout", heldActions().get(1).optString("action"));
    }

    /** The attendance menu's Tracking log opens the raw tracking points of the account. */
    @Test
    public void menuOpensTheTrackingLog() {
        String accountId = signIn("user-ben-nw");
        AttendanceMainActivity activity = openAttendance(accountId);
        shadowOf(activity).clickMenuItem(R.id.tracking_logs);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RawTrackingPointsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(accountId, next.getStringExtra("accountId"));
    }

    @Test
    public void dayStartedOfflineIsSentByTheBreakupsRetry() {
        String accountId = signIn("user-ben-nw");
        AttendanceMainActivity activity = openAttendance(accountId);
        locate(12.9717, 77.5947);
        startOffline(activity, accountId);

        shadowOf(activity).clickMenuItem(R.id.action_history);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The breakup is built from the very intent the menu started, so it gets the same extras.
        DayBreakup breakup = Robolectric.buildActivity(DayBreakup.class, next).setup().get();
        settle();
        // The note shows because the offline login is still pending on the device.
        waitFor("the retry note", () -> breakup.retryMessage.getVisibility() == View.VISIBLE);
        assertEquals(breakup.getString(R.string.you_have_pending_actions_to_send), breakup.retryButton.getText().toString());
        assertTrue(heldActions().isEmpty());

        breakup.retryButton.performClick();
        waitFor("the login on the server", () -> heldActions().size() == 1);
        assertEquals("login", heldActions().get(0).optString("action"));
        // The retry must also empty the device's pending list, and only then does the note hide.
        waitFor("nothing left to send", () -> activity.database.getPendingActionReports(accountId).length() == 0);
        waitFor("the retry note gone", () -> breakup.retryMessage.getVisibility() == View.GONE);
    }

    @Test
    public void noSlideBeforeTheDeviceHasAFix() {
        String accountId = signIn("user-ben-nw");
        AttendanceMainActivity activity = openAttendance(accountId);
        // With no locate call, the restricted-swipe text is visible, and the slide below must
        // leave neither a server action nor a pending one.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.restrictedAttendanceSwipeTxt).getVisibility());
        slideStart(activity);
        settle();
        assertTrue(heldActions().isEmpty());
        assertEquals(0, activity.database.getPendingActionReports(accountId).length());
    }

    /** A check-in account (Ben's) whose day was started at a fix: its attendance screen. */
    private AttendanceMainActivity startCheckInDay() throws Exception {
        // The seeded attendance app is switched to swipe with check-in before signIn, so the
        // account picks up these settings.
        server.store().find("apps", "_id", "app-attendance").put("attendanceType", "swipe").put("checkin_enabled", true);
        AttendanceMainActivity activity = openAttendance(signIn("user-ben-nw"));
        locate(12.9717, 77.5947);
        slideStart(activity);
        waitFor("the login on the server", () -> heldActions().size() == 1);
        settle();
        return activity;
    }

    /** A check-in account's day, opened again after a check-in: the screen's fixes find that check-in (since the day's login). */
    @Test
    public void aDayOpenedAgainShowsItsCheckIn() throws Exception {
        AttendanceMainActivity first = startCheckInDay();
        // A marker click with a null marker is the check-in this test later expects the reopened
        // screen to find.
        first.onMarkerClick(null);

        AttendanceMainActivity again = openAttendance(first.getAccountId());
        // geofenceEnabled marks the day as open on the second screen; the fix comes only after it.
        waitFor("the open day", () -> again.geofenceEnabled);
        locate(12.9718, 77.5948);
        assertTrue(again.checkedIn);
    }

    /** A check-in account: the start and the end are logged as events, with the device leaving the day's fence between them. */
    @Test
    public void leavingTheDaysFenceIsLoggedAndSentWithTheEnd() throws Exception {
        AttendanceMainActivity activity = startCheckInDay();

        // The device is inside the fence the start set around it (750 m), then leaves it: its geofencing starts the transitions' service.
        locate(12.9900, 77.6200);
        GeofenceTransitionsTest.deliverSent();

        slideStop(activity);
        // Four check-in records are expected: the start, the fence entry, the fence exit and the
        // stop.
        waitFor("the day's events on the server", () -> {
            synchronized (server.store()) {
                return server.store().findAll("checkins", "userId", "user-ben-nw").size() == 4;
            }
        });
        // Each event becomes "type/sub_type " in store order; an event with no sub_type yields
        // e.g. "startAtt/ ".
        StringBuilder events = new StringBuilder();
        synchronized (server.store()) {
            for (JSONObject event : server.store().findAll("checkins", "userId", "user-ben-nw")) {
                events.append(event.optString("type")).append('/').append(event.optString("sub_type")).append(' ');
            }
        }
        assertEquals("startAtt/ attendance/geofenceEntry attendance/geofenceExit stopAtt/ ", events.toString());
    }
}
