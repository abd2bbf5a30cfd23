/*
 * Robolectric tests of the attendance screen's status parts: a session held on the server showing
 * on the stop page with its login time and worked time, the minute tick going on from that time,
 * and office selection from the account's office_locations. Office tests change the seeded account
 * in the server store before signIn, so the device sees the changed list. One test chooses the
 * second office from the dropdown and checks, through AttendanceDayTest.slideStart, that the login
 * sent to the server carries the chosen office. The last test sets the location mode to battery
 * saving and closes the high-accuracy prompt.
 */
package mobi.calrono.app.systemapps.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Today's status: a session the server holds comes back on a fresh device, with its time, and the nearby office. */
public class AttendanceStatusTest extends AttendanceTestBase {

    @Test
    public void openSessionFromTheServerShowsLoginTimeAndOffice() throws Exception {
        String loginTime = holdLoginAnHourAgo("user-ben-nw");
        String accountId = signIn("user-ben-nw");
        AttendanceMainActivity activity = openAttendance(accountId);
        TextView title = activity.findViewById(R.id.loggedInTitle);
        waitFor("the logged-in title", () -> title.getText().toString().startsWith("Logged in at"));
        // The expected title is the login time in 12-hour form, lowercased; for instance a 14:05
        // login gives "Logged in at 02:05 pm".
        String shown = AppHelper.reformatDate(loginTime, "dd-MM-yyyy HH:mm:ss.SSS", "hh:mm aa").toLowerCase();
        assertEquals("Logged in at " + shown, title.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.stop_page).getVisibility());
        // Only the start of the text is compared, since workedHours gives just the leading part of
        // the worked-time text.
        assertTrue(((TextView) activity.findViewById(R.id.time_lapsed)).getText().toString().startsWith(workedHours(loginTime)));

        locate(12.9717, 77.5947);
        assertEquals("Northwind office", ((TextView) activity.findViewById(R.id.geoLocationTxt)).getText().toString());
    }

    /** The stop page's minute tick goes on from the worked time shown, not from nothing. */
    @Test
    public void theStopPagesTickGoesOnFromTheWorkedTime() throws Exception {
        holdLoginAnHourAgo("user-ben-nw");
        AttendanceMainActivity activity = openAttendance(signIn("user-ben-nw"));
        StopPageController page = activity.stopPageController;
        waitFor("the logged-in title", () -> page.loggedInTitleView.getText().toString().startsWith("Logged in at"));
        // One run of the tick is expected to add one minute to elapsedTime; at 60 that makes 61,
        // shown through hour_min_text as 1 hour 1 minute.
        long minutes = page.elapsedTime + 1;

        page.tickRunnable.run();
        // Below 60 minutes the minutes-only string is expected, above it hours and the remainder
        // of the minutes.
        String expected = minutes < 60 ? activity.getString(R.string.minutes_text, (int) minutes)
                : activity.getString(R.string.hour_min_text, (int) (minutes / 60), (int) (minutes % 60));
        assertEquals(expected, page.timeLapsedView.getText().toString());
    }

    /** Of two offices nearby, the nearer one is offered first, whatever their order on the account. */
    @Test
    public void theNearerOfTwoOfficesIsOfferedFirst() throws Exception {
        synchronized (server.store()) {
            JSONObject account = server.store().find("accounts", "_id", "acc-northwind");
            // The annexe is put first and the seeded office second, so the order on the account is
            // not what decides the office shown; coordinates are given longitude first.
            account.put("office_locations", new org.json.JSONArray().put(new JSONObject()
                    .put("_id", "office-nw-annexe").put("name", "Northwind annexe").put("distance", 200)
                    .put("location", new JSONObject().put("address", "Brigade Road, Bengaluru").put("coordinates", new org.json.JSONArray().put(77.5950).put(12.9720))))
                    .put(account.optJSONArray("office_locations").get(0)));
        }
        AttendanceMainActivity activity = openAttendance(signIn("user-ben-nw"));
        locate(12.9717, 77.5947);
        assertEquals("Northwind office", ((TextView) activity.findViewById(R.id.geoLocationTxt)).getText().toString());
    }

    @Test
    public void withTwoOfficesNearbyTheChosenOneGoesWithTheStart() throws Exception {
        synchronized (server.store()) {
            // Here the annexe is appended after the seeded office, so the dropdown below lists two
            // offices.
            server.store().find("accounts", "_id", "acc-northwind").optJSONArray("office_locations").put(new JSONObject()
                    .put("_id", "office-nw-annexe").put("name", "Northwind annexe").put("distance", 200)
                    .put("location", new JSONObject().put("address", "Brigade Road, Bengaluru").put("coordinates", new org.json.JSONArray().put(77.5950).put(12.9720))));
        }
        String accountId = signIn("user-ben-nw");
        AttendanceMainActivity activity = openAttendance(accountId);
        locate(12.9717, 77.5947);
        TextView place = activity.findViewById(R.id.geoLocationTxt);
        assertEquals("Northwind office", place.getText().toString());

        place.performClick();
        ListView offices = activity.findViewById(R.id.dropDown);
        assertEquals(View.VISIBLE, offices.getVisibility());
        assertEquals(2, offices.getAdapter().getCount());
        // Position 1 is the second row, which the following assert confirms is the annexe;
        // choosing it also hides the list.
        offices.performItemClick(null, 1, 1);
        assertEquals("Northwind annexe", place.getText().toString());
        assertEquals(View.GONE, offices.getVisibility());

        AttendanceDayTest.slideStart(activity);
        // The login has to carry the annexe picked from the list, not the office the fix first
        // showed.
        waitFor("the login on the server", () -> {
            synchronized (server.store()) {
                return server.store().findAll("attendanceActions", "userId", "user-ben-nw").size() == 1;
            }
        });
        synchronized (server.store()) {
            JSONObject login = server.store().findAll("attendanceActions", "userId", "user-ben-nw").get(0);
            assertEquals("office-nw-annexe", login.optJSONObject("office").optString("_id"));
        }
    }

    /** With location in battery saving the screen asks for high accuracy; the prompt's Cancel closes it. */
    @Test
    public void theHighAccuracyPromptClosesOnCancel() {
        Settings.Secure.putInt(context().getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_BATTERY_SAVING);
        openAttendance(signIn("user-ben-nw"));
        Dialog prompt = null;
        // The prompt is found as a showing dialog with a negativeBtn; if several match, the last
        // one in the list is kept.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing() && shown.findViewById(R.id.negativeBtn) != null) {
                prompt = shown;
            }
        }
        assertTrue(prompt != null);
        prompt.findViewById(R.id.negativeBtn).performClick();
        assertFalse(prompt.isShowing());
    }
}
