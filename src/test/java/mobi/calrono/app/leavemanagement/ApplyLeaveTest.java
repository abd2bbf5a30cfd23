/*
 * Drives leave applications from the leave home's apply button through the form to the server.
 * openApply opens the form, pickType goes through the UserLeaveBalance picker, and pickDay uses
 * the calendar and session dialogs. Activities started for a result are captured, built by hand
 * and answered with receiveResult, so the helpers must run in that order. The landing and
 * applyStarted fields keep the leave home and its request, so a test can hand the form's result
 * back to it, and only then does the request reach the server. Tests then check the stored leaves
 * records, the balance record and the toasts.
 */
package mobi.calrono.app.leavemanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import mobi.calrono.app.ViewIds;
import mobi.calrono.app.leavemanagement.Activity.LeaveLandingActivity;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Job: apply for leave (type, dates, half days, note); the balance goes down; refusals past the balance or without dates. */
public class ApplyLeaveTest extends LeaveTestBase {

    /**
     * Set by openApply and used after submit to deliver the apply form's result back to the leave
     * home.
     */
    LeaveLandingActivity landing;
    ShadowActivity.IntentForResult applyStarted;

    /** The apply form the leave home's apply button opens. */
    ApplyLeaveActivity openApply() {
        landing = openLeaveHome("user-ben-nw");
        landing.findViewById(ViewIds.fab_applyLeave).performClick();
        // Idling after the click lets the start request be recorded before it is read.
        idleFor(100);
        applyStarted = nextStartedForResult(landing);
        assertEquals(ApplyLeaveActivity.class.getName(), applyStarted.intent.getComponent().getClassName());
        ApplyLeaveActivity apply = Robolectric.buildActivity(ApplyLeaveActivity.class, applyStarted.intent).setup().get();
        // The form's rows live in the view of the fragment tagged "applyLeave", so the test waits
        // for both the fragment and its view.
        waitFor("the apply form", () -> apply.getSupportFragmentManager().findFragmentByTag("applyLeave") != null
                && apply.getSupportFragmentManager().findFragmentByTag("applyLeave").getView() != null);
        return apply;
    }

    /** Taps the type row, picks the named type in the balance list and hands the choice back. */
    void pickType(ApplyLeaveActivity apply, String type) {
        apply.findViewById(R.id.absenceTypeLayout).performClick();
        ShadowActivity.IntentForResult started = nextStartedForResult(apply);
        assertEquals(UserLeaveBalance.class.getName(), started.intent.getComponent().getClassName());
        UserLeaveBalance balance = Robolectric.buildActivity(UserLeaveBalance.class, started.intent).setup().get();
        ListView list = balance.findViewById(R.id.rv_applied_leave);
        // The balances load after setup, so the adapter's array is empty until then.
        waitFor("the balances", () -> balance.balanceAdapter.balances.length() > 0);
        layOut(list);
        // Gets the position of the row whose type matches: -1 if none, and the last match if there
        // are several. The failure message then lists the texts shown.
        int position = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (type.equals(balance.balanceAdapter.balances.optJSONObject(i).optString("type"))) {
                position = i;
            }
        }
        assertTrue("no " + type + " in " + texts(list), position >= 0);
        // The row click finishes the picker with a result, and the next lines copy that result
        // into the form, as the platform would on a device.
        list.performItemClick(list.getChildAt(position), position, position);
        assertTrue(balance.isFinishing());
        shadowOf(apply).receiveResult(started.intent, shadowOf(balance).getResultCode(), shadowOf(balance).getResultIntent());
        idle();
    }

    /** Taps a date row, the day's cell in the shown month, then the session. */
    void pickDay(ApplyLeaveActivity apply, int rowId, String day, int sessionId) {
        apply.findViewById(rowId).performClick();
        idleFor(100);
        Fragment calendar = apply.getSupportFragmentManager().findFragmentByTag("caldroidFrag");
        assertNotNull(calendar);
        layOut(calendar.getView());
        // textView finds the view whose text is the day number, here a cell of the shown month.
        textView(calendar.getView(), day).performClick();
        idle();
        Fragment session = apply.getSupportFragmentManager().findFragmentByTag("sessionFrag");
        assertNotNull(session);
        // The "Full day" label confirms that the dialog shown is the session picker.
        assertEquals("Full day", ((TextView) session.getView().findViewById(R.id.txt_fullDay)).getText().toString());
        session.getView().findViewById(sessionId).performClick();
        // Idling 600 ms lets the session dialog close and the form update its dates and duration.
        idleFor(600);
    }

    @Test
    public void applyingTakesTheDaysOffTheBalance() throws Exception {
        ApplyLeaveActivity apply = openApply();
        assertEquals("Leave type", ((TextView) apply.findViewById(R.id.txt_leaveType)).getHint().toString());
        pickType(apply, "casual");
        // Monday 21 and Tuesday 22 of the shown month (the clock stands in December 2026).
        pickDay(apply, R.id.dateFromRL, "21", R.id.txt_fullDay);
        pickDay(apply, R.id.dateToRL, "22", R.id.txt_fullDay);
        // Both ends count, so two full days in a row give "2 days".
        assertEquals("2 days", ((android.widget.TextView) apply.findViewById(R.id.txt_duration)).getText().toString());
        ((EditText) apply.findViewById(R.id.note)).setText("Wedding");
        apply.findViewById(R.id.btn_Submit).performClick();
        idleFor(200);
        // The latest toast is the failure message, so a refused submit explains itself.
        assertTrue(ShadowToast.getTextOfLatestToast(), apply.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(apply).getResultCode());

        // The form only returns a result, and the leave home sends the request when it gets it,
        // which is why the server check follows this call.
        shadowOf(landing).receiveResult(applyStarted.intent, Activity.RESULT_OK, shadowOf(apply).getResultIntent());
        // The user starts with two leave records, so a count of 3 means the new request was
        // stored.
        waitFor("the request on the server", () -> server.store().findAll("leaves", "user_id", "user-ben-nw").size() == 3);
        JSONObject sent = server.store().find("leaves", "leave_reason", "Wedding");
        assertEquals("21-12-2026", sent.getJSONObject("applied_from").getString("date"));
        assertEquals("22-12-2026", sent.getJSONObject("applied_to").getString("date"));
        assertEquals(2.0, sent.getDouble("duration"), 0);
        assertEquals("pending", sent.getString("status"));
        // 12 days, 2 taken before, 2 now.
        assertEquals(4.0, balanceRecord("user-ben-nw", "lt-casual-nw").getDouble("taken"), 0);
        // Back on the leave home, the balance page shows the lower balance.
        layOutAll(landing);
        String shown = texts(landing.getWindow().getDecorView());
        // The balance page shows balance over total: 12 − 4 = 8.0 of 12.0.
        assertTrue(shown, shown.contains("Casual\n8.0 / 12.0"));
    }

    @Test
    public void aRequestPastTheBalanceOrWithoutDatesIsRefused() {
        ApplyLeaveActivity apply = openApply();
        pickType(apply, "comp off");
        // Submitting with a type but no dates keeps the form open.
        apply.findViewById(R.id.btn_Submit).performClick();
        idleFor(200);
        assertFalse("no dates", apply.isFinishing());

        pickDay(apply, R.id.dateFromRL, "21", R.id.txt_fullDay);
        apply.findViewById(R.id.btn_Submit).performClick();
        idleFor(200);
        // With one day chosen, the request exceeds the comp-off balance of 0.0, so the form stays
        // open with the leaves_left message.
        assertFalse("no balance", apply.isFinishing());
        assertEquals(apply.getResources().getQuantityString(R.plurals.leaves_left, 1, 0.0), ShadowToast.getTextOfLatestToast());
        // Both refusals sent nothing: the user still has only the two records.
        assertEquals(2, server.store().findAll("leaves", "user_id", "user-ben-nw").size());
    }

    @Test
    public void aFailedApplyTellsTheUser() {
        ApplyLeaveActivity apply = openApply();
        pickType(apply, "casual");
        pickDay(apply, R.id.dateFromRL, "21", R.id.txt_fullDay);
        apply.findViewById(R.id.btn_Submit).performClick();
        idleFor(200);
        // The route fails only after the form has closed, so the apply form finishes normally and
        // the 500 reaches the leave home's send, which shows tech_glitch_msg.
        server.route("leave/apply-leaves", r -> mobi.calrono.server.Reply.error(500, "down"));
        shadowOf(landing).receiveResult(applyStarted.intent, Activity.RESULT_OK, shadowOf(apply).getResultIntent());
        waitFor("the failure", () -> landing.getString(R.string.tech_glitch_msg).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void offlineTheFormStaysOpen() {
        ApplyLeaveActivity apply = openApply();
        pickType(apply, "casual");
        pickDay(apply, R.id.dateFromRL, "21", R.id.txt_fullDay);
        // With no active network the form counts itself offline, stays open and shows the
        // connection toast instead of returning.
        shadowOf((android.net.ConnectivityManager) context().getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        apply.findViewById(R.id.btn_Submit).performClick();
        idleFor(200);
        assertFalse(apply.isFinishing());
        assertEquals(apply.getString(R.string.please_check_your_internet_connection), ShadowToast.getTextOfLatestToast());
    }
}
