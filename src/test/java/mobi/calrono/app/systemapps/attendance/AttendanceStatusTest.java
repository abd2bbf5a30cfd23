package mobi.calrono.app.systemapps.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.junit.Test;

/** Today's status: a session the server holds comes back on a fresh device, with its time, and the nearby office. */
public class AttendanceStatusTest extends AttendanceTestBase {

    @Test
    public void openSessionFromTheServerShowsLoginTimeAndOffice() throws Exception {
        String loginTime = holdLoginAnHourAgo("user-ben-nw");
        String accountId = signIn("user-ben-nw");
        AttendanceMainActivity activity = openAttendance(accountId);
        TextView title = activity.findViewById(R.id.loggedInTitle);
        waitFor("the logged-in title", () -> title.getText().toString().startsWith("Logged in at"));
        String shown = AppHelper.reformatDate(loginTime, "dd-MM-yyyy HH:mm:ss.SSS", "hh:mm aa").toLowerCase();
        assertEquals("Logged in at " + shown, title.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.stop_page).getVisibility());
        assertTrue(((TextView) activity.findViewById(R.id.time_lapsed)).getText().toString().startsWith(workedHours(loginTime)));

        locate(12.9717, 77.5947);
        assertEquals("Northwind office", ((TextView) activity.findViewById(R.id.geoLocationTxt)).getText().toString());
    }
}
