/*
 * Tests Ben's own request list through the LeaveTestBase helpers. openMyRequests taps the home
 * card, waits for exactly two requests and lays the list out, so child 0 is the newest (pending
 * casual) and child 1 the older one (approved sick). The filter test goes through
 * LeaveFilterActivity by hand and delivers its result back to the home. The cancel tests click a
 * row, use the preview fragment tagged "leave_preview" and the latest dialog, then poll the server
 * store for the new status and balance.
 */
package mobi.calrono.app.leavemanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.ViewIds;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.leavemanagement.Activity.LeaveLandingActivity;
import mobi.calrono.app.leavemanagement.Fragment.AppliedLeavesFragment;
import mobi.calrono.app.leavemanagement.Fragment.CancelLeaveFragment;
import mobi.calrono.app.svasa.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Jobs: my requests with the filter; cancelling a pending request gives its days back. */
public class MyRequestsTest extends LeaveTestBase {

    /**
     * Requires exactly two requests, so it fits Ben's seeded data; on Asha's, with none, the wait
     * would never be met.
     */
    RecyclerView openMyRequests(LeaveLandingActivity landing) {
        tap(landing, "My Request");
        AppliedLeavesFragment requests = shownFragment(landing, AppliedLeavesFragment.class);
        RecyclerView list = requests.getView().findViewById(ViewIds.rv_applied_leave);
        waitFor("the requests", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        layOut(list);
        return list;
    }

    @Test
    public void myRequestsNarrowByTheFilter() {
        LeaveLandingActivity landing = openLeaveHome("user-ben-nw");
        RecyclerView list = openMyRequests(landing);
        AppliedLeavesFragment requests = shownFragment(landing, AppliedLeavesFragment.class);
        assertTrue(texts(list), texts(list).toLowerCase().contains("casual"));
        assertTrue(texts(list), texts(list).contains("04 Jan to 05 Jan"));
        // The list is kept on the device in the background; the filter reads it from there.
        waitFor("the requests kept", () -> DatabaseHelper.getInstance(context()).getLeaveRequests("UserLeaveInbox").length() == 2);

        // openFilter starts LeaveFilterActivity for a result from the home, which the test then
        // builds from the captured intent.
        requests.openFilter();
        ShadowActivity.IntentForResult started = nextStartedForResult(landing);
        LeaveFilterActivity filter = Robolectric.buildActivity(LeaveFilterActivity.class, started.intent).setup().get();
        // The filter's boxes appear asynchronously. The wait is for a view inside filerUserInbox
        // that reads exactly "sick", and the cast relies on that view being a CheckBox, which
        // textView can find because CheckBox is a TextView.
        waitFor("the filter's boxes", () -> textView(filter.findViewById(R.id.filerUserInbox), "sick") != null);
        ((CheckBox) textView(filter.findViewById(R.id.filerUserInbox), "sick")).setChecked(true);
        filter.findViewById(R.id.btn_apply).performClick();
        assertTrue(filter.isFinishing());
        // Unlike ManagerTest, this passes the filter's own result code along with its intent.
        shadowOf(landing).receiveResult(started.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        // Checking only "sick" leaves one request, and the casual one must be gone from the shown
        // text.
        waitFor("the filtered list", () -> list.getAdapter().getItemCount() == 1);
        layOut(list);
        assertFalse(texts(list), texts(list).toLowerCase().contains("casual"));
    }

    @Test
    public void withNoRequestsTheListSaysSo() {
        // Asha has no requests of her own (her home shows a count of 0), so the list shows its
        // empty message.
        LeaveLandingActivity landing = openLeaveHome("user-asha-nw");
        tap(landing, "My Request");
        AppliedLeavesFragment requests = shownFragment(landing, AppliedLeavesFragment.class);
        waitFor("the empty list", () -> texts(requests.getView()).contains("No leaves applied yet"));
    }

    @Test
    public void withdrawingAnApprovedLeaveWaitsForTheManager() {
        LeaveLandingActivity landing = openLeaveHome("user-ben-nw");
        RecyclerView list = openMyRequests(landing);
        // The older one: the approved sick day.
        list.getChildAt(1).performClick();
        idle();
        // The preview opens as a fragment tagged "leave_preview" in the home's fragment manager,
        // not as a new activity.
        CancelLeaveFragment preview = (CancelLeaveFragment) landing.getSupportFragmentManager().findFragmentByTag("leave_preview");
        preview.getView().findViewById(R.id.btn_cancel).performClick();
        // btDone confirms the withdrawal in the dialog that the cancel button opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.btDone).performClick();
        // Withdrawing an approved leave moves its status to "approved-canceled", not "canceled".
        waitFor("the withdrawal on the server", () -> "approved-canceled".equals(leave("leave-seed-2").optString("status")));
        // The day stays taken until the manager decides.
        assertEquals(1.0, balanceRecord("user-ben-nw", "lt-sick-nw").optDouble("taken"), 0);
    }

    @Test
    public void cancellingAPendingRequestGivesItsDaysBack() {
        LeaveLandingActivity landing = openLeaveHome("user-ben-nw");
        RecyclerView list = openMyRequests(landing);
        // Newest first: the pending casual leave.
        list.getChildAt(0).performClick();
        idle();
        CancelLeaveFragment preview = (CancelLeaveFragment) landing.getSupportFragmentManager().findFragmentByTag("leave_preview");
        layOut(preview.getView());
        assertTrue(texts(preview.getView()), texts(preview.getView()).contains("Family visit"));
        preview.getView().findViewById(R.id.btn_cancel).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btDone).performClick();
        // The cancel happens on the server asynchronously; after it, the casual balance's "taken"
        // must be 0 again.
        waitFor("the cancel on the server", () -> "canceled".equals(leave("leave-seed-1").optString("status")));
        assertEquals(0.0, balanceRecord("user-ben-nw", "lt-casual-nw").optDouble("taken"), 0);
    }
}
