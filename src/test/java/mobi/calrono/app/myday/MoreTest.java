/*
 * Drives the home screen's More tab under Robolectric through helpers inherited from HomeTestBase:
 * each test signs in a seeded user, opens the home, switches to the tab and clicks views by id.
 * Row taps are checked through the component and extras of the next intent the home starts. The
 * log-out tests go through a confirmation dialog, which they reach through the static
 * FeedUtils.currentDialog field. A running trip or a checked-in attendance saved before the home
 * opens turns that dialog into a warning, and its confirm button then opens the blocking screen
 * instead of signing out.
 */
package mobi.calrono.app.myday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import mobi.calrono.app.StartActivity;
import mobi.calrono.app.ViewIds;
import mobi.calrono.app.WebLoginSessionsActivity;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.feeds.NewPost;
import mobi.calrono.app.feedsV2.AppsListActivity;
import mobi.calrono.app.feedsV2.ChannelListActivity;
import mobi.calrono.app.feedsV2.EventsListActivity;
import mobi.calrono.app.feedsV2.GroupsListActivity;
import mobi.calrono.app.feedsV2.MyFeedsActivity;
import mobi.calrono.app.landing.CalronoAboutActivity;
import mobi.calrono.app.landing.CalronoLandingFragmentActivity;
import mobi.calrono.app.landing.HomeTestBase;
import mobi.calrono.app.misdashboard.DashboardActivity;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.attendance.AttendanceMainActivity;
import mobi.calrono.app.systemapps.messaging.MessagesInbox;
import mobi.calrono.app.systemapps.tripmeter_v2.TripMeterV2Main;
import mobi.calrono.appsv2.TrackingHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** More (the home screen's last tab): each row opens its screen; log out, warned while a trip runs. */
public class MoreTest extends HomeTestBase {

    /**
     * Clicking R.id.tab_more switches the already opened home to the More page; the returned
     * activity is the one that every later lookup and intent check uses.
     */
    private CalronoLandingFragmentActivity openMore(String accountId) {
        CalronoLandingFragmentActivity home = openHome(accountId);
        home.findViewById(R.id.tab_more).performClick();
        return home;
    }

    /**
     * Each tap must start some screen, so the assertion fails with "nothing opened" before any
     * caller dereferences the intent, rather than with a NullPointerException on getComponent.
     */
    private Intent tapRow(CalronoLandingFragmentActivity home, int rowId) {
        page(home, MoreFragment.class).findViewById(rowId).performClick();
        Intent next = nextStarted(home);
        assertTrue("nothing opened", next != null);
        return next;
    }

    @Test
    public void eachRowOpensItsScreen() {
        String accountId = signIn("user-ben-nw");
        CalronoLandingFragmentActivity home = openMore(accountId);
        // The name view's text is trimmed before comparing, so padding around the displayed name
        // does not fail the check.
        assertEquals("Ben Okafor", ((TextView) page(home, MoreFragment.class).findViewById(ViewIds.name)).getText().toString().trim());

        assertEquals(ChannelListActivity.class.getName(), tapRow(home, ViewIds.channelSection).getComponent().getClassName());
        assertEquals(GroupsListActivity.class.getName(), tapRow(home, ViewIds.groupSection).getComponent().getClassName());
        assertEquals(EventsListActivity.class.getName(), tapRow(home, ViewIds.eventSection).getComponent().getClassName());
        assertEquals(MyFeedsActivity.class.getName(), tapRow(home, ViewIds.socialSection).getComponent().getClassName());
        // For the polls row only a non-null component is required; the target class is not pinned.
        Intent polls = tapRow(home, ViewIds.pollsSection);
        assertTrue(polls.getComponent() != null);
        // The two arrays are matched by index, so row i must open screens[i], and adding a row
        // means adding its screen at the same position; each of these rows must also pass the
        // home's account details as the "accountDetailsDto" string extra.
        int[] rows = {ViewIds.appsSection, ViewIds.messageSection, ViewIds.aboutSection, ViewIds.webloginSection};
        Class<?>[] screens = {AppsListActivity.class, MessagesInbox.class, CalronoAboutActivity.class, WebLoginSessionsActivity.class};
        for (int i = 0; i < rows.length; i++) {
            Intent next = tapRow(home, rows[i]);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals(home.accountDetails.toString(), next.getStringExtra("accountDetailsDto"));
        }
        // The about row is tapped again so its intent can build a real activity; setup() takes it
        // through resume, which fills in its version label.
        CalronoAboutActivity about = org.robolectric.Robolectric.buildActivity(CalronoAboutActivity.class, tapRow(home, ViewIds.aboutSection)).setup().get();
        assertEquals("1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
        Intent feedback = tapRow(home, ViewIds.feedbackSection);
        assertEquals(NewPost.class.getName(), feedback.getComponent().getClassName());
        // Because getBooleanExtra defaults to false here, the check passes only when the row
        // explicitly sets "isFeedback" to true.
        assertTrue(feedback.getBooleanExtra("isFeedback", false));
        // The More tab opens it without waiting for a result: the screen itself uploads the feedback.
        NewPost post = org.robolectric.Robolectric.buildActivity(NewPost.class, feedback).setup().get();
        ((TextView) post.findViewById(R.id.postText)).setText("The app works well");
        post.findViewById(R.id.submit).performClick();
        // Polls the test server's "posts" collection until a post with the typed text appears, so
        // the upload is checked end to end rather than by a result code.
        waitFor("the feedback on the server", () -> !server.store().findAll("posts", "text", "The app works well").isEmpty());
        // The account has dashboards, so their row shows; the help row stays hidden.
        View more = page(home, MoreFragment.class);
        // The dashboards row becomes visible only after the account's dashboards load, so its
        // visibility is polled rather than asserted at once.
        waitFor("the dashboards row", () -> more.findViewById(ViewIds.dashboardSection).getVisibility() == View.VISIBLE);
        assertEquals(DashboardActivity.class.getName(), tapRow(home, ViewIds.dashboardSection).getComponent().getClassName());
        assertEquals(View.GONE, more.findViewById(ViewIds.helpSection).getVisibility());
    }

    @Test
    public void logOutAfterConfirmingSignsOut() {
        String accountId = signIn("user-ben-nw");
        CalronoLandingFragmentActivity home = openMore(accountId);
        // The page scrolls, so the last row keeps its room on a small screen.
        assertTrue(home.findViewById(ViewIds.logout_textView).getHeight() > 0);
        home.findViewById(ViewIds.logout_textView).performClick();
        waitFor("the warning", () -> FeedUtils.currentDialog != null && FeedUtils.currentDialog.isShowing());
        // The dialog is reached through a static field, so these text checks read whichever dialog
        // was stored there last.
        assertEquals("Are you sure you want to log out?", ((TextView) FeedUtils.currentDialog.findViewById(R.id.message)).getText().toString());
        assertEquals("Cancel", ((TextView) FeedUtils.currentDialog.findViewById(R.id.btn_cancel).findViewById(R.id.tvCancel)).getText().toString());
        // btDone is the confirming button; the cancel button is only checked for its label.
        FeedUtils.currentDialog.findViewById(R.id.btDone).performClick();
        // Other screens may have been started before (the home's own work); the start screen is among them,
        // opened once the account is signed out (else it would open the home again).
        waitFor("the start screen", () -> {
            // Each getNextStartedActivity call removes one intent from the application's queue, so
            // the loop drains everything started so far, and a later poll sees only intents
            // started after it.
            for (Intent started; (started = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (started.getComponent() != null && StartActivity.class.getName().equals(started.getComponent().getClassName())) {
                    // The account id is checked at the moment the start screen is found, so that
                    // screen must not open before the cached "currentAccountId" is cleared.
                    assertNull(DataCache.getString(context(), "currentAccountId"));
                    return true;
                }
            }
            // Returning false makes waitFor poll again once more work has run.
            return false;
        });
    }

    @Test
    public void aRunningTripStopsTheLogOut() {
        String accountId = signIn("user-ben-nw");
        // The trip is saved with the true flag before the home opens, so the log-out check finds
        // it.
        TrackingHelper.saveTrackingDetails(accountId, context(), true, "15-12-2026 09:00:00", "trip_meter");
        CalronoLandingFragmentActivity home = openMore(accountId);
        // The dialog field is static and may still hold a dialog from earlier work; clearing it
        // makes the wait below pass only for the dialog this click opens.
        FeedUtils.currentDialog = null;
        home.findViewById(ViewIds.logout_textView).performClick();
        waitFor("the warning", () -> FeedUtils.currentDialog != null && FeedUtils.currentDialog.isShowing());
        assertEquals("Complete the running trip before logging out of Northwind Traders",
                ((TextView) FeedUtils.currentDialog.findViewById(R.id.message)).getText().toString());
        // Confirming the warning opens the trip screen instead of signing out, so the cached
        // account id must stay unchanged.
        FeedUtils.currentDialog.findViewById(R.id.btDone).performClick();
        Intent trip = nextStarted(home);
        assertEquals(TripMeterV2Main.class.getName(), trip.getComponent().getClassName());
        assertEquals(accountId, DataCache.getString(context(), "currentAccountId"));
    }

    @Test
    public void aCheckedInAttendanceStopsTheLogOut() throws Exception {
        String accountId = signIn("user-ben-nw");
        // A pending attendance "login" action saved before the home opens is what turns the
        // log-out into the attendance warning here.
        DatabaseHelper.getInstance(context()).savePendingAttendanceAction(
                new org.json.JSONObject().put("action", "login").put("action_sequence", 1), accountId, true);
        CalronoLandingFragmentActivity home = openMore(accountId);
        FeedUtils.currentDialog = null;
        home.findViewById(ViewIds.logout_textView).performClick();
        waitFor("the warning", () -> FeedUtils.currentDialog != null && FeedUtils.currentDialog.isShowing());
        // The expected message is the resource text followed directly by the account name, with no
        // separator added by the test.
        assertEquals(context().getString(R.string.logout_from_attendance_warning) + "Northwind Traders",
                ((TextView) FeedUtils.currentDialog.findViewById(R.id.message)).getText().toString());
        FeedUtils.currentDialog.findViewById(R.id.btDone).performClick();
        Intent attendance = nextStarted(home);
        assertEquals(AttendanceMainActivity.class.getName(), attendance.getComponent().getClassName());
        // The attendance screen receives the account id as the "accountId" extra, and the user
        // stays signed in.
        assertEquals(accountId, attendance.getStringExtra("accountId"));
        assertEquals(accountId, DataCache.getString(context(), "currentAccountId"));
    }
}
