package mobi.calrono.app.systemapps.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.widget.Switch;

import mobi.calrono.app.svasa.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The reminder settings of the attendance screen (AttendanceSettingsDialog) are kept on the server. */
public class AttendanceRemindersTest extends AttendanceTestBase {

    JSONObject heldSettings() {
        synchronized (server.store()) {
            JSONObject record = server.store().find("attendanceSettings", "userId", "user-ben-nw");
            return record == null ? null : record.optJSONObject("attendance");
        }
    }

    @Test
    public void switchingRemindersOffAndOnIsKept() {
        String accountId = signIn("user-ben-nw");
        AttendanceMainActivity activity = openAttendance(accountId);
        activity.findViewById(R.id.settings_btn).performClick();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        Switch reminder = dialog.findViewById(R.id.reminder_switch);
        boolean was = reminder.isChecked();

        reminder.performClick();
        waitFor("the settings on the server", () -> heldSettings() != null);
        assertEquals(was ? 0 : 1, heldSettings().optInt("is_alert_enabled"));

        reminder.performClick();
        waitFor("the settings on the server", () -> heldSettings().optInt("is_alert_enabled") == (was ? 1 : 0));
    }
}
