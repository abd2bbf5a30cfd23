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

import mobi.calrono.app.AppTestBase;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.systemapps.attendance.AttendanceMainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The attendance reminder: the alarm AttendanceScheduler sets fires, its notification opens the screen; snooze sets it again. */
public class AttendanceReminderAlarmTest extends AppTestBase {

    /** The intent AttendanceScheduler.scheduleAlarm gives the alarm. */
    static Intent reminder(String accountId, String action) {
        Intent intent = new Intent(context(), NotifierReceiver.class);
        intent.putExtra("attendance_notification_action_key", action);
        intent.putExtra("attendance_notification_string_key", "Time to start your day");
        intent.putExtra("accountId", accountId);
        return intent;
    }

    @Test
    public void alarmShowsTheReminderThatOpensTheAttendanceScreen() throws Exception {
        String accountId = signIn("user-ben-nw");
        new NotifierReceiver().onReceive(context(), reminder(accountId, "from_time"));
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(NotifierService.class.getName(), service.getComponent().getClassName());

        NotifierService notifier = Robolectric.buildService(NotifierService.class, service).create().startCommand(0, 1).get();
        Notification shown = shadowOf(notifier).getLastForegroundNotification();
        assertEquals("Time to start your day", shadowOf(shown).getContentText().toString());
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(AttendanceMainActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("fromNotification", false));
        assertEquals(accountId, new JSONObject(open.getStringExtra("accountDetailsDto")).optString("accountId"));
    }

    @Test
    public void startReminderIsDroppedOnceTheDayHasStarted() throws Exception {
        String accountId = signIn("user-ben-nw");
        JSONObject login = new JSONObject().put("action", "login").put("action_time", "01-01-2026 09:00:00.000").put("action_sequence", 1);
        DatabaseHelper.getInstance(context()).saveAttendanceAction(login, accountId, true);
        new NotifierReceiver().onReceive(context(), reminder(accountId, "from_time"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void snoozeSetsTheReminderAgainLater() {
        String accountId = signIn("user-ben-nw");
        Intent snooze = new Intent(context(), SnoozeReceiver.class).setAction("attendance_snooze_receive_action");
        snooze.putExtra("accountId", accountId);
        snooze.putExtra("attendance_notification_action_key", "from_time");
        long before = System.currentTimeMillis();
        new SnoozeReceiver().onReceive(context(), snooze);
        AlarmManager alarms = (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertNotNull(alarm);
        long minutes = (alarm.getTriggerAtMs() - before) / 60_000L;
        assertTrue("snoozed " + minutes + " min", minutes >= 9 && minutes <= 10);
        PendingIntent fire = alarm.operation;
        assertEquals(NotifierReceiver.class.getName(), shadowOf(fire).getSavedIntent().getComponent().getClassName());
    }
}
