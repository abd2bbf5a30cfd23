/*
 * Drives the attendance reminder chain under Robolectric. A reminder intent like the scheduler's
 * is passed straight to NotifierReceiver.onReceive, and the service start it records is read back
 * from the shadow application. NotifierService is built from that intent so its foreground
 * notification can be inspected. Pending intents are unwrapped with getSavedIntent to see whether
 * the notification, its Snooze action or a snoozed alarm targets the screen, the account selector,
 * SnoozeReceiver or NotifierReceiver. The snooze test first cancels the alarms the sign-in set, so
 * the next scheduled alarm is the snooze's. The two-account test feeds both reminders into one
 * service, so its last notification covers both accounts.
 */
package mobi.calrono.app.systemapps.attendance.notifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import android.widget.ListView;

import java.util.HashMap;

import mobi.calrono.app.AppTestBase;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.landing.CalronoLoginActivity;
import mobi.calrono.app.network.AccountLoginTask;
import mobi.calrono.server.LoginEndpoints;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.systemapps.attendance.AttendanceMainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The attendance reminder: the alarm AttendanceScheduler sets fires, its notification opens the screen (or lets the user choose the account); snooze sets it again. */
public class AttendanceReminderAlarmTest extends AppTestBase {

    /** The intent AttendanceScheduler.scheduleAlarm gives the alarm. */
    static Intent reminder(String accountId, String action) {
        // The receiver's extras: the action key ("from_time" in each test here), the message the
        // notification shows, and the account it reminds.
        Intent intent = new Intent(context(), NotifierReceiver.class);
        intent.putExtra("attendance_notification_action_key", action);
        intent.putExtra("attendance_notification_string_key", "Time to start your day");
        intent.putExtra("accountId", accountId);
        return intent;
    }

    @Test
    public void alarmShowsTheReminderThatOpensTheAttendanceScreen() throws Exception {
        String accountId = signIn("user-ben-nw");
        // The receiver does not notify by itself; it starts NotifierService, whose recorded intent
        // is read next.
        new NotifierReceiver().onReceive(context(), reminder(accountId, "from_time"));
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(NotifierService.class.getName(), service.getComponent().getClassName());

        // create then startCommand(0, 1) runs onCreate and onStartCommand with flags 0 and start
        // id 1, after which the reminder is the service's last foreground notification.
        NotifierService notifier = Robolectric.buildService(NotifierService.class, service).create().startCommand(0, 1).get();
        Notification shown = shadowOf(notifier).getLastForegroundNotification();
        assertEquals("Time to start your day", shadowOf(shown).getContentText().toString());
        // The tap opens the screen flagged fromNotification, with accountDetailsDto JSON naming
        // the signed-in account.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(AttendanceMainActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("fromNotification", false));
        assertEquals(accountId, new JSONObject(open.getStringExtra("accountDetailsDto")).optString("accountId"));
    }

    @Test
    public void startReminderIsDroppedOnceTheDayHasStarted() throws Exception {
        String accountId = signIn("user-ben-nw");
        // A login stored on the device as the account's latest action, so the day counts as
        // started.
        JSONObject login = new JSONObject().put("action", "login").put("action_time", "01-01-2026 09:00:00.000").put("action_sequence", 1);
        DatabaseHelper.getInstance(context()).saveAttendanceAction(login, accountId, true);
        new NotifierReceiver().onReceive(context(), reminder(accountId, "from_time"));
        // No service start was recorded, so no reminder is shown.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void snoozeSetsTheReminderAgainLater() {
        String accountId = signIn("user-ben-nw");
        // The reminder's Snooze button.
        new NotifierReceiver().onReceive(context(), reminder(accountId, "from_time"));
        NotifierService notifier = Robolectric.buildService(NotifierService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1).get();
        Notification.Action button = shadowOf(notifier).getLastForegroundNotification().actions[0];
        assertEquals("Snooze", button.title.toString());
        Intent snooze = shadowOf(button.actionIntent).getSavedIntent();
        assertEquals(SnoozeReceiver.class.getName(), snooze.getComponent().getClassName());
        // The reminders that the sign-in set are put aside, so the snooze's alarm is the one left.
        AlarmManager alarms = (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
        // Each alarm is cancelled by its own PendingIntent.
        for (ShadowAlarmManager.ScheduledAlarm set : shadowOf(alarms).getScheduledAlarms()) {
            alarms.cancel(set.operation);
        }
        // Taken before the snooze, so the measured delay includes any time the receiver takes.
        long before = System.currentTimeMillis();
        new SnoozeReceiver().onReceive(context(), snooze);
        // The reminder goes away: its service stops for the only account it reminds.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(notifier).isStoppedBySelf());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertNotNull(alarm);
        // Integer division floors, so a trigger 599_999 ms after before gives 9 and one exactly
        // 600_000 ms after gives 10; both pass.
        long minutes = (alarm.getTriggerAtMs() - before) / 60_000L;
        assertTrue("snoozed " + minutes + " min", minutes >= 9 && minutes <= 10);
        PendingIntent fire = alarm.operation;
        assertEquals(NotifierReceiver.class.getName(), shadowOf(fire).getSavedIntent().getComponent().getClassName());

        // The snoozed alarm fires: the reminder comes back with its message.
        new NotifierReceiver().onReceive(context(), shadowOf(fire).getSavedIntent());
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(NotifierService.class.getName(), service.getComponent().getClassName());
        // The snoozed reminder carries its own message, not the original "Time to start your day".
        assertEquals("Time to start your attendance", service.getStringExtra("attendance_notification_string_key"));
    }

    /** Signs Asha in to both her accounts, as AccountLoginTask does with a two-account answer; the attendance app is cached for each and the last day ended with a logout. */
    void signInToBothAccounts() throws Exception {
        // A device token is stored in the "gcm" preferences before the login task runs.
        context().getSharedPreferences("gcm", Context.MODE_PRIVATE).edit().putString("newGcmToken", "device-token").commit();
        // A two-account answer is built from the store's two user records for Asha, in the form
        // LoginEndpoints gives.
        JSONArray accounts = new JSONArray()
                .put(LoginEndpoints.accountEntry(server.store(), server.store().find("users", "_id", "user-asha-nw")))
                .put(LoginEndpoints.accountEntry(server.store(), server.store().find("users", "_id", "user-asha-bb")));
        CalronoLoginActivity login = Robolectric.buildActivity(CalronoLoginActivity.class).setup().get();
        new AccountLoginTask(login, new JSONObject().put("success", true).put("result", accounts)).execute();
        // Polls until the task has cached both accounts under accountDetails; the null check
        // avoids calling length on a missing entry.
        waitFor("both accounts", () -> DataCache.getJsonArray(context(), "accountDetails") != null && DataCache.getJsonArray(context(), "accountDetails").length() == 2);
        // The user opened the first account from the list the sign-in shows.
        DataCache.putValue(context(), "currentAccountId", "acc-northwind");
        // For each account, the attendance app's metadata is saved, and a logout is stored as the
        // last action so the day is not started and a start reminder is not dropped.
        for (String accountId : new String[]{"acc-northwind", "acc-bluebird"}) {
            HashMap<String, String> meta = new HashMap<>();
            meta.put("_id", "app-attendance");
            meta.put("metaData", new JSONObject().put("app_code", "attendance").toString());
            meta.put("version", "1");
            DatabaseHelper.getInstance(context()).saveAppMetaData(meta, accountId);
            JSONObject logout = new JSONObject().put("action", "logout").put("action_time", "14-12-2026 18:00:00.000").put("action_sequence", 2);
            DatabaseHelper.getInstance(context()).saveAttendanceAction(logout, accountId, true);
        }
    }

    @Test
    public void remindersOfTwoAccountsLetTheUserChooseWhichToOpen() throws Exception {
        signInToBothAccounts();
        // One service is built without a start intent; each reminder is then passed to the same
        // instance's onStartCommand.
        NotifierService notifier = Robolectric.buildService(NotifierService.class).create().get();
        for (String accountId : new String[]{"acc-northwind", "acc-bluebird"}) {
            new NotifierReceiver().onReceive(context(), reminder(accountId, "from_time"));
            notifier.onStartCommand(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(), 0, 1);
        }
        Intent open = shadowOf(shadowOf(notifier).getLastForegroundNotification().contentIntent).getSavedIntent();
        // With reminders for two accounts, the tap opens NotifierAccountSelector instead of the
        // attendance screen.
        assertEquals(NotifierAccountSelector.class.getName(), open.getComponent().getClassName());

        NotifierAccountSelector selector = Robolectric.buildActivity(NotifierAccountSelector.class, open).setup().get();
        ListView list = selector.findViewById(mobi.calrono.app.svasa.R.id.list_view);
        waitFor("both accounts listed", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Position 1 picks the second row, expected to be acc-bluebird as the check below shows.
        list.performItemClick(null, 1, 1);
        Intent chosen = shadowOf(selector).getNextStartedActivity();
        assertEquals(AttendanceMainActivity.class.getName(), chosen.getComponent().getClassName());
        assertEquals("acc-bluebird", new JSONObject(chosen.getStringExtra("accountDetailsDto")).optString("accountId"));
    }
}
