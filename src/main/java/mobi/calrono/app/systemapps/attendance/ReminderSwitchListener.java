/*
 * Handles the reminder switch in the settings dialog. Each change is saved to the account's
 * preference, and the reminder schedule is started or cancelled to match. The snooze seek bar and
 * its overlay are enabled or disabled with it, and the full settings are posted through
 * sendSettings.
 */
package mobi.calrono.app.systemapps.attendance;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import mobi.calrono.app.systemapps.attendance.notifier.AttendanceScheduler;

class ReminderSwitchListener implements CompoundButton.OnCheckedChangeListener
{
    final AttendanceSettingsDialog dialog;

    ReminderSwitchListener(AttendanceSettingsDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {

        AttendanceHelper.putPrefBoolean(dialog.context, "attendance_login_reminder_preferences_key", isChecked, dialog.accountId);
        if (isChecked)
        {
            new AttendanceScheduler(dialog.context, dialog.accountId).runAttendanceCheck();
            dialog.disableLayer.setVisibility(View.GONE);
            dialog.snoozeSeekBar.setEnabled(true);
        } else
        {
            new AttendanceScheduler(dialog.context, dialog.accountId).cancelAlarm();
            dialog.disableLayer.setVisibility(View.VISIBLE);
            dialog.snoozeSeekBar.setEnabled(false);
            // Turning the reminder off also sends the stop broadcast, carrying the account id,
            // after the alarm is cancelled.
            Intent intent = new Intent();
            intent.putExtra("accountId", dialog.accountId);
            intent.setAction("attendance_stop_sticky_service_login_reminder");
            dialog.context.sendBroadcast(intent);
        }
        dialog.sendSettings();
    }
}
