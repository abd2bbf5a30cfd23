/*
 * Tests that feed "attendance" pushes straight into MyGcmListenerService while an attendance
 * screen is open, then check that screen's pages, the idle reminder service and the stored resume
 * total. holdLoginAnHourAgo seeds a session on the server before sign-in, so each screen opens on
 * its stop page. push builds the bundle a message from the app's sender would carry and runs
 * settle so the screen has reacted before the asserts. One test seeds a pause of its own in the
 * store, and the last one follows the push's notification back to the screen it opens.
 */
package mobi.calrono.app.systemapps.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import mobi.calrono.app.gcm.MyGcmListenerService;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.attendance.notifier.IdleTimerService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * A pause and a resume taken elsewhere reach the open attendance screen as "attendance" pushes: the
 * pause page with its resume row shows, and on resume it goes and the idle reminder starts.
 */
public class AttendancePauseTest extends AttendanceTestBase {

    /** Delivers an attendance push with the action, as the messaging service does, from the app's sender. */
    static void push(String accountId, String action) throws Exception {
        // The message carries accountId, action and text, with text set to the action, so the
        // notification shown for a "pause" push reads "pause".
        Bundle bundle = new Bundle();
        bundle.putString("from", context().getString(R.string.calrono_fcm_calrono_sender_key_prod));
        bundle.putString("type", "attendance");
        bundle.putString("message", new JSONObject().put("accountId", accountId).put("action", action).put("text", action).toString());
        // The service is created by Robolectric and its handler called directly, and settle then
        // lets the work it posted run.
        Robolectric.setupService(MyGcmListenerService.class).onMessageReceived(new RemoteMessage(bundle));
        settle();
    }

    /**
     * Checks every service start recorded so far for an IdleTimerService component; intents
     * without a component are skipped.
     */
    boolean idleReminderStarted() {
        for (Intent started : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            if (started.getComponent() != null && IdleTimerService.class.getName().equals(started.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void pauseShowsTheResumePageAndResumeStartsTheIdleReminder() throws Exception {
        holdLoginAnHourAgo("user-ben-nw");
        String accountId = signIn("user-ben-nw");
        AttendanceMainActivity activity = openAttendance(accountId);
        // The stop page appears only once the session held on the server has been loaded.
        waitFor("the stop page", () -> activity.findViewById(R.id.stop_page).getVisibility() == View.VISIBLE);
        View resumePage = activity.findViewById(R.id.resume_page);
        assertEquals(View.INVISIBLE, resumePage.getVisibility());

        push(accountId, "pause");
        assertEquals(View.VISIBLE, resumePage.getVisibility());
        // After the pause the resume button sits at its rest position, with no slide offset.
        assertEquals(0f, activity.findViewById(R.id.resume_btn).getTranslationX(), 0f);
        assertFalse(idleReminderStarted());

        push(accountId, "resume");
        assertEquals(View.INVISIBLE, resumePage.getVisibility());
        assertEquals("Idle reminder set for 20 minutes", ((TextView) activity.findViewById(R.id.reminder_info)).getText().toString());
        assertTrue(idleReminderStarted());
    }

    /** A successful report after a resume adds only the resumed session to the stored total. */
    @Test
    public void aReportAfterAResumeAddsOnlyThatSessionToTheTotal() throws Exception {
        holdLoginAnHourAgo("user-ben-nw");
        String accountId = signIn("user-ben-nw");
        AttendanceMainActivity activity = openAttendance(accountId);
        waitFor("the stop page", () -> activity.findViewById(R.id.stop_page).getVisibility() == View.VISIBLE);
        push(accountId, "pause");
        push(accountId, "resume");

        // The login was an hour ago, so a total under a minute shows that only the time since the
        // resume was added.
        activity.attendanceTimer.onServerReport(true);
        long total = AttendanceHelper.getPrefLong(activity, "total_resume_time", accountId);
        assertTrue("total " + total, total >= 0 && total < 60_000L);
    }

    /** The screen has no pause page of its own: a day left paused opens resumed, the resume kept to be sent. */
    @Test
    public void aDayPausedEarlierOpensResumed() throws Exception {
        holdLoginAnHourAgo("user-ben-nw");
        // A pause ten minutes ago (600000 ms), stored as the day's second action in the same date
        // format the tests use elsewhere.
        String time = new java.text.SimpleDateFormat("dd-MM-yyyy HH:mm:ss.SSS", java.util.Locale.US).format(new java.util.Date(System.currentTimeMillis() - 600_000L));
        JSONObject pause = new JSONObject().put("action", "pause").put("action_time", time).put("action_sequence", 2)
                .put("user", "user-ben-nw").put("userId", "user-ben-nw").put("accountId", "acc-northwind").put("latitude", 12.9717).put("longitude", 77.5947);
        synchronized (server.store()) {
            server.store().add("attendanceActions", pause);
        }
        String accountId = signIn("user-ben-nw");
        AttendanceMainActivity activity = openAttendance(accountId);
        waitFor("the stop page", () -> activity.findViewById(R.id.stop_page).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.resume_page).getVisibility());
        // The screen creates the resume itself, numbered 3, one past the stored pause, and also
        // keeps it on the device to be sent.
        JSONObject last = activity.pendingActions.optJSONObject(activity.pendingActions.length() - 1);
        assertEquals("resume", last.optString("action"));
        assertEquals(3, last.optInt("action_sequence"));
        JSONObject pending = activity.database.getPendingActionReports(accountId).optJSONObject(0);
        assertEquals("resume", pending.optString("action"));
    }

    @Test
    public void thePushsNotificationOpensTheAttendanceScreenOfItsAccount() throws Exception {
        String accountId = signIn("user-ben-nw");
        push(accountId, "pause");
        // The notification shown last is the one this push produced.
        java.util.List<Notification> shown = shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        Notification notification = shown.get(shown.size() - 1);
        assertEquals("pause", shadowOf(notification).getContentText().toString());

        // The notification's saved content intent is handed straight to the click receiver, in
        // place of a tap.
        new IdleTimerNotfClickListener().onReceive(context(), shadowOf(notification.contentIntent).getSavedIntent());
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AttendanceMainActivity.class.getName(), opened.getComponent().getClassName());
        // The account arrives inside the JSON string extra accountDetailsDto.
        assertEquals(accountId, new JSONObject(opened.getStringExtra("accountDetailsDto")).optString("accountId"));
    }
}
