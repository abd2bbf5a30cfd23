package mobi.calrono.app.systemapps.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import java.util.HashMap;

import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.attendance.notifier.NotifierReceiver;
import mobi.calrono.app.systemapps.attendance.notifier.NotifierService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/**
 * The reminder settings of the attendance screen (AttendanceSettingsDialog) are kept on the server;
 * switched on, the reminder is set for the start of the work day (AttendanceScheduler) and fires.
 */
public class AttendanceRemindersTest extends AttendanceTestBase {

    JSONObject heldSettings() {
        synchronized (server.store()) {
            JSONObject record = server.store().find("attendanceSettings", "userId", "user-ben-nw");
            return record == null ? null : record.optJSONObject("attendance");
        }
    }

    /** The reminder alarm set for NotifierReceiver, or null. */
    static ShadowAlarmManager.ScheduledAlarm reminderAlarm() {
        ShadowAlarmManager.ScheduledAlarm alarm = null;
        for (ShadowAlarmManager.ScheduledAlarm set : shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (NotifierReceiver.class.getName().equals(shadowOf(set.operation).getSavedIntent().getComponent().getClassName())) {
                alarm = set;
            }
        }
        return alarm;
    }

    /** The attendance app among the account's apps (as the app sync keeps it). */
    static void attendanceAppKept(String accountId) throws Exception {
        HashMap<String, String> meta = new HashMap<>();
        meta.put("_id", "app-attendance");
        meta.put("metaData", new JSONObject().put("app_code", "attendance").toString());
        meta.put("version", "1");
        DatabaseHelper.getInstance(context()).saveAppMetaData(meta, accountId);
    }

    /** Switched on from the seeded account, the reminder is set at its work day's start or end (09:30 am, 06:30 pm). */
    @Test
    public void theReminderFollowsTheAccountsWorkHours() throws Exception {
        String accountId = signIn("user-ben-nw");
        attendanceAppKept(accountId);
        openAttendance(accountId).findViewById(R.id.settings_btn).performClick();
        settle();
        Switch reminder = ShadowDialog.getLatestDialog().findViewById(R.id.reminder_switch);
        reminder.performClick();
        reminder.performClick();
        ShadowAlarmManager.ScheduledAlarm alarm = reminderAlarm();
        assertNotNull(alarm);
        java.util.Calendar at = java.util.Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        int minute = at.get(java.util.Calendar.HOUR_OF_DAY) * 60 + at.get(java.util.Calendar.MINUTE);
        assertTrue(String.valueOf(minute), minute == 9 * 60 + 30 || minute == 18 * 60 + 30);
    }

    /** The sign-in sets the reminder of the account it caches, with no visit to the settings. */
    @Test
    public void signingInSetsTheReminder() {
        signIn("user-ben-nw");
        assertNotNull(reminderAlarm());
    }

    @Test
    public void switchingRemindersOffAndOnIsKeptAndSetsTheStartReminder() throws Exception {
        // Northwind's work day starts at 11:59 pm, every day of the week.
        synchronized (server.store()) {
            JSONArray days = new JSONArray();
            for (String day : new String[]{"sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday"}) {
                days.put(new JSONObject().put("day", day).put("session", "full").put("from_time", "11:59 PM").put("half_time", "11:59 PM").put("to_time", "11:59 PM"));
            }
            server.store().find("workdayProfiles", "_id", "wp-nw").put("workdays", days);
        }
        String accountId = signIn("user-ben-nw");
        attendanceAppKept(accountId);
        AttendanceMainActivity activity = openAttendance(accountId);
        activity.findViewById(R.id.settings_btn).performClick();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        Switch reminder = dialog.findViewById(R.id.reminder_switch);
        // The snooze slider starts at the account's snooze (position 0), its labels the snoozes SnoozeReceiver sets.
        SeekBar snooze = dialog.findViewById(R.id.snooze_seekbar);
        assertEquals(0, snooze.getProgress());
        assertEquals("10 min", ((TextView) dialog.findViewById(R.id.one)).getText().toString());
        assertEquals("2 hours", ((TextView) dialog.findViewById(R.id.five)).getText().toString());
        boolean was = reminder.isChecked();

        reminder.performClick();
        waitFor("the settings on the server", () -> heldSettings() != null);
        assertEquals(was ? 0 : 1, heldSettings().optInt("is_alert_enabled"));

        reminder.performClick();
        waitFor("the settings on the server", () -> heldSettings().optInt("is_alert_enabled") == (was ? 1 : 0));

        // Switched on again: the start reminder is set for 11:59 pm, and when it fires the reminder shows.
        ShadowAlarmManager.ScheduledAlarm alarm = reminderAlarm();
        assertNotNull(alarm);
        java.util.Calendar at = java.util.Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(23 * 60 + 59, at.get(java.util.Calendar.HOUR_OF_DAY) * 60 + at.get(java.util.Calendar.MINUTE));
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        java.util.List<Intent> started = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices();
        int before = started.size();
        new NotifierReceiver().onReceive(context(), fired);
        started = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices();
        assertEquals(before + 1, started.size());
        Intent service = started.get(before);
        assertEquals(NotifierService.class.getName(), service.getComponent().getClassName());
        assertEquals("Time to start your attendance", service.getStringExtra("attendance_notification_string_key"));

        // A finger drags the slider's thumb from 10 min to 1 hour (its fourth mark) through the dialog's window; the
        // snooze chosen is kept on the server and comes back at the next sign-in (here on a device without it).
        int[] on = new int[2];
        snooze.getLocationInWindow(on);
        float y = on[1] + snooze.getHeight() / 2f, from = on[0] + snooze.getPaddingLeft();
        float to = from + (snooze.getWidth() - snooze.getPaddingLeft() - snooze.getPaddingRight()) * 3f / snooze.getMax();
        drag(dialog.getWindow().getDecorView(), from, y, to, y);
        assertEquals(3, snooze.getProgress());
        waitFor("the snooze on the server", () -> heldSettings().optInt("snooze_time_duration") == 3);
        context().getSharedPreferences("attendance_" + accountId, Context.MODE_PRIVATE).edit().clear().commit();
        signIn("user-ben-nw");
        waitFor("the snooze kept at sign-in", () -> AttendanceHelper.getPrefLong(context(), "attendance_snooze_timer_value_preference_key", accountId) == 3);
    }
}
