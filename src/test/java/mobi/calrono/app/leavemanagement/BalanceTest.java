/*
 * Checks the two ways leave balances are shown. The leave home's "View all" opens the balance list
 * fragment with every leave type's balance over its total. The apply shortcut leads through
 * ApplyLeaveActivity to the UserLeaveBalance picker, which fetches its balances from the server.
 * The picker's result is passed back to the form with receiveResult, and the form's type label and
 * balance are checked.
 */
package mobi.calrono.app.leavemanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.leavemanagement.Activity.LeaveLandingActivity;
import mobi.calrono.app.leavemanagement.Fragment.AppliedLeaveFragment;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Job: the leave balance screens and picking a leave type. */
public class BalanceTest extends LeaveTestBase {

    @Test
    public void theBalancePageOpensEveryBalance() {
        LeaveLandingActivity landing = openLeaveHome("user-ben-nw");
        assertEquals("View all", ((TextView) landing.findViewById(R.id.txt_view_all)).getText().toString());
        landing.findViewById(R.id.txt_view_all).performClick();
        idle();
        AppliedLeaveFragment balances = shownFragment(landing, AppliedLeaveFragment.class);
        RecyclerView list = balances.getView().findViewById(R.id.rv_applied_leave);
        // Four leave types are seeded, and the test waits for all four rows before reading the
        // texts.
        waitFor("the balances", () -> list.getAdapter().getItemCount() == 4);
        layOut(list);
        String shown = texts(list);
        // Each row shows balance over total, such as 10 of 12 and 7 of 8.
        assertTrue(shown, shown.contains("10 / 12") && shown.contains("7 / 8"));
        // The row keeps the leave type's id out of sight.
        assertFalse(shown, shown.contains("lt-casual-nw"));
    }

    @Test
    public void theApplyShortcutPicksFromTheServersBalances() {
        signIn("user-ben-nw");
        // As the home screen's quick-create "leaves" item starts it (LandingShortcutAdapter).
        Intent shortcut = new Intent(context(), LeaveLandingActivity.class).putExtra("apply_leave_shortcut", true);
        LeaveLandingActivity landing = Robolectric.buildActivity(LeaveLandingActivity.class, shortcut).setup().get();
        // With the shortcut extra, the leave home starts the apply form for a result on its own at
        // setup, and passes the flag on.
        ShadowActivity.IntentForResult applyStarted = nextStartedForResult(landing);
        assertTrue(applyStarted.intent.getBooleanExtra("apply_leave_shortcut", false));
        ApplyLeaveActivity apply = Robolectric.buildActivity(ApplyLeaveActivity.class, applyStarted.intent).setup().get();
        waitFor("the apply form", () -> apply.getSupportFragmentManager().findFragmentByTag("applyLeave") != null
                && apply.getSupportFragmentManager().findFragmentByTag("applyLeave").getView() != null);

        apply.findViewById(R.id.absenceTypeLayout).performClick();
        ShadowActivity.IntentForResult started = nextStartedForResult(apply);
        UserLeaveBalance picker = Robolectric.buildActivity(UserLeaveBalance.class, started.intent).setup().get();
        // Nothing is stored yet: the shortcut's picker asks the server.
        waitFor("the server's balances", () -> picker.balanceAdapter.balances.length() == 4);
        ListView list = picker.findViewById(R.id.rv_applied_leave);
        layOut(list);
        int sick = -1;
        // Four is the count waited for above, and the sick type's balance is read on the way.
        for (int i = 0; i < 4; i++) {
            JSONObject type = picker.balanceAdapter.balances.optJSONObject(i);
            if ("sick".equals(type.optString("type"))) {
                sick = i;
                assertEquals(7.0, type.optDouble("balance"), 0);
            }
        }
        // Picking a row finishes the picker with its result, which is handed to the form as the
        // platform would do.
        list.performItemClick(list.getChildAt(sick), sick, sick);
        shadowOf(apply).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
        assertEquals("sick", ((TextView) apply.findViewById(R.id.txt_leaveType)).getText().toString());
        // The form keeps the picked row's balance, 7.0 for sick.
        assertEquals(7.0, apply.getTypeBalance(), 0);
    }
}
