/*
 * Drives the attendance idle reminder under Robolectric without real waiting. The first test
 * builds and starts the service for a signed-in account, runs its notification task by hand
 * instead of letting the timer fire, then replays the notification's saved tap intent through the
 * click receiver to see which activity starts. The second test records a resume action and
 * destroys the service. It then picks the restart broadcast out of everything the application sent
 * and hands it to the starter receiver. Accounts and the context come from AppTestBase.
 */
package mobi.calrono.app.systemapps.attendance.notifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import mobi.calrono.app.AppTestBase;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.systemapps.attendance.AttendanceMainActivity;
import mobi.calrono.app.systemapps.attendance.IdleTimerNotfClickListener;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The idle reminder: IdleTimerService, as the resumed attendance screen starts it, notifies at the account's interval; the tap opens the screen; stopped while the day runs after a resume, it is started again. */
public class IdleReminderTest extends AppTestBase {

    @Test
    public void reminderAtTheAccountsIntervalOpensTheAttendanceScreen() {
        String accountId = signIn("user-ben-nw");
        Intent start = new Intent(context(), IdleTimerService.class).putExtra("accountId", accountId);
        // No start flags and start id 1; the intent carries the signed-in account's id under the
        // accountId extra.
        ServiceController<IdleTimerService> controller = Robolectric.buildService(IdleTimerService.class, start).create().startCommand(0, 1);
        IdleTimerService service = controller.get();
        // Northwind's idle_time_duration of 20 minutes, as the sign-in stored it.
        assertEquals(20, service.reminderMinutes);

        // What the service's timer runs once the interval has passed.
        new PausedNotificationTask(service).run();
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up under the id the service itself holds, so the test keeps
        // no copy of that number.
        Notification shown = shadowOf(manager).getNotification(service.notificationId);
        assertEquals("Your attendance has been paused for more than 20 minutes", shadowOf(shown).getContentText().toString());

        // getSavedIntent yields the intent wrapped in the content PendingIntent; passing it to the
        // receiver replays what the system would deliver on a tap.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        new IdleTimerNotfClickListener().onReceive(context(), tap);
        // Read from the application's shadow, which records activity starts made through the
        // application.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AttendanceMainActivity.class.getName(), opened.getComponent().getClassName());
        controller.destroy();
    }

    @Test
    public void stoppedWhileTheDayRunsAfterAResumeTheReminderStartsAgain() throws Exception {
        String accountId = signIn("user-ben-nw");
        // A saved resume action with sequence 2 puts the account's day in the running state that
        // the restart depends on.
        DatabaseHelper.getInstance(context()).saveAttendanceAction(new JSONObject().put("action", "resume").put("action_sequence", 2)
                .put("action_time", "16-12-2026 09:30:00.000"), accountId, false);
        // This start has no accountId extra; create, start and destroy run in one chain, so only
        // what destroy broadcast is checked afterwards.
        Robolectric.buildService(IdleTimerService.class, new Intent(context(), IdleTimerService.class)).create().startCommand(0, 1).destroy();

        Intent restart = null;
        // Scans every broadcast the application sent; if several carry the restart action the last
        // one is kept, and if none does, restart stays null and the assertion fails.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("attendance_idle_service_restarter_action".equals(sent.getAction())) {
                restart = sent;
            }
        }
        assertNotNull(restart);
        // Delivering the broadcast to the starter by hand checks that it restarts IdleTimerService
        // from that intent alone.
        new IdleServiceStarter().onReceive(context(), restart);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(IdleTimerService.class.getName(), started.getComponent().getClassName());
    }
}
