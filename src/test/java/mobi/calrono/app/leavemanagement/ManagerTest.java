/*
 * Drives the manager's side of a leave request through Robolectric against the test server that
 * LeaveTestBase sets up. openTeamRequest signs Asha in, opens the team inbox from the home card,
 * clicks the newest row and builds ManagerLeaveAction from the captured for-result intent. It
 * fills the landing and actionStarted fields, which returnToInbox reads, so returnToInbox only
 * works after openTeamRequest or after a test sets both fields itself. The app's calls finish
 * asynchronously, so each outcome is read from the server store's leave, balance and notification
 * records by polling with waitFor. The push test skips the home and hands a RemoteMessage straight
 * to the message service.
 */
package mobi.calrono.app.leavemanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;

import mobi.calrono.app.gcm.MyGcmListenerService;
import mobi.calrono.app.leavemanagement.Activity.LeaveLandingActivity;
import mobi.calrono.app.leavemanagement.Fragment.LeaveInboxFragment;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Job: a manager approves or rejects a team request and the requester is told; a leave push opens the request. */
public class ManagerTest extends LeaveTestBase {

    /**
     * The leave home the request was opened from; returnToInbox delivers the action screen's
     * result to this activity.
     */
    LeaveLandingActivity landing;
    /**
     * The for-result start captured from landing. Its intent builds the action screen and is also
     * the key that receiveResult matches when the result is handed back.
     */
    ShadowActivity.IntentForResult actionStarted;

    /**
     * Assumes Asha's inbox holds exactly two team requests. The helper waits for the adapter to
     * report two before laying the list out, because clicking child 0 needs a laid-out row. It
     * then checks that the action screen shows the request's reason and type.
     */
    ManagerLeaveAction openTeamRequest() {
        landing = openLeaveHome("user-asha-nw");
        tap(landing, "Team's Request");
        // shownFragment looks the fragment up by its simple class name as tag and throws if it or
        // its view is missing, so the tap must have put the inbox on screen.
        LeaveInboxFragment inbox = shownFragment(landing, LeaveInboxFragment.class);
        RecyclerView list = inbox.getView().findViewById(R.id.rv_managerInbox);
        waitFor("the team's requests", () -> list.getAdapter().getItemCount() == 2);
        layOut(list);
        // Newest first: Ben's pending casual leave.
        list.getChildAt(0).performClick();
        // Runs the main looper so the work the click posted, including the activity start, happens
        // before the started intent is read.
        idle();
        actionStarted = nextStartedForResult(landing);
        assertEquals(ManagerLeaveAction.class.getName(), actionStarted.intent.getComponent().getClassName());
        // Robolectric records started activities without launching them, so the screen is built
        // from the captured intent and taken through setup (create, start, resume, visible).
        ManagerLeaveAction action = Robolectric.buildActivity(ManagerLeaveAction.class, actionStarted.intent).setup().get();
        layOutAll(action);
        // texts skips views that are not VISIBLE and emits one line per text view in tree order,
        // so "Leave type\ncasual" needs the label and its value as neighbouring text views.
        assertTrue(texts(action.getWindow().getDecorView()), texts(action.getWindow().getDecorView()).contains("Family visit"));
        assertTrue(texts(action.getWindow().getDecorView()), texts(action.getWindow().getDecorView()).contains("Leave type\ncasual"));
        return action;
    }

    /**
     * Hands the action's result back to landing as the system would after finish. It always passes
     * RESULT_OK with whatever intent the action set. The finishing check makes a click that left
     * the screen open fail at this point.
     */
    void returnToInbox(ManagerLeaveAction action) {
        assertTrue(action.isFinishing());
        shadowOf(landing).receiveResult(actionStarted.intent, Activity.RESULT_OK, shadowOf(action).getResultIntent());
    }

    @Test
    public void approvingATeamRequestTellsTheRequester() {
        ManagerLeaveAction action = openTeamRequest();
        // No spinner keeps turning on the request or under the list it came from.
        assertEquals(android.view.View.GONE, action.findViewById(R.id.loader).getVisibility());
        // The inbox fragment is looked up again after the action screen started, so this checks
        // the list's loader as it stands once the request is open.
        assertEquals(android.view.View.GONE, shownFragment(landing, LeaveInboxFragment.class).getView().findViewById(R.id.progressBar2).getVisibility());
        // Approve has a whole button's height in the bottom bar the code sizes for its buttons.
        assertEquals(action.findViewById(R.id.reject_btn).getHeight(), action.findViewById(R.id.approve_btn).getHeight());
        action.findViewById(R.id.approve_btn).performClick();
        returnToInbox(action);
        // The approval reaches the server asynchronously; the check repeats until leave-seed-1
        // reads "approved".
        waitFor("the approval on the server", () -> "approved".equals(leave("leave-seed-1").optString("status")));
        // The approved days stay taken, and Ben is told.
        assertEquals(2.0, balanceRecord("user-ben-nw", "lt-casual-nw").optDouble("taken"), 0);
        // All of Ben's notification records are turned into one string, so "approved" may match in
        // any field of any record.
        String pushes = server.store().findAll("notifications", "userId", "user-ben-nw").toString();
        assertTrue(pushes, pushes.contains("approved"));

        // Ben, signed in on his device, sees the new status in his requests.
        LeaveLandingActivity bens = openLeaveHome("user-ben-nw");
        // A second sign-in within the same test: openLeaveHome signs Ben in and builds a fresh
        // leave home for him.
        tap(bens, "My Request");
        RecyclerView mine = shownFragment(bens, mobi.calrono.app.leavemanagement.Fragment.AppliedLeavesFragment.class).getView().findViewById(R.id.rv_applied_leave);
        waitFor("Ben's requests", () -> mine.getAdapter() != null && mine.getAdapter().getItemCount() == 2);
        layOut(mine);
        // The status must either start the list's text or fill a whole line of its own, so a
        // longer word that merely contains APPROVED does not count.
        assertTrue(texts(mine), texts(mine).startsWith("APPROVED") || texts(mine).contains("\nAPPROVED\n"));
        assertTrue(texts(mine), !texts(mine).contains("PENDING"));
    }

    @Test
    public void aDecisionFromTheLeaveHomesCardLowersTheTeamsCount() throws Exception {
        // Ben's pending request is moved to today, so his card shows on Asha's leave home.
        String today = java.time.LocalDate.now().format(java.time.format.DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        // Both ends are set to today's date in dd-MM-yyyy with "full" halves, so the request
        // covers just today. This is done before the home opens, so the home's first load sees it.
        leave("leave-seed-1").put("applied_from", new JSONObject().put("date", today).put("half", "full"))
                .put("applied_to", new JSONObject().put("date", today).put("half", "full"));
        landing = openLeaveHome("user-asha-nw");
        // tap clicks the nearest ancestor with a click listener of the first text view reading
        // exactly "Ben Okafor", which is his card on the home.
        tap(landing, "Ben Okafor");
        actionStarted = nextStartedForResult(landing);
        ManagerLeaveAction action = Robolectric.buildActivity(ManagerLeaveAction.class, actionStarted.intent).setup().get();
        action.findViewById(R.id.approve_btn).performClick();
        returnToInbox(action);
        waitFor("the approval on the server", () -> "approved".equals(leave("leave-seed-1").optString("status")));
        // The answer goes to LeaveCancelCallback: the home's team count drops, and it is not taken for an applied leave.
        waitFor("the team's count", () -> {
            // The home is laid out again on each poll so that a newly bound count reaches the view
            // tree that texts reads.
            layOutAll(landing);
            return texts(landing.getWindow().getDecorView()).contains("Team's Request\n0\n");
        });
        // Fails if the leave-applied success toast was shown on the home.
        assertTrue(!ShadowToast.showedToast(landing.getString(R.string.leave_successfully_applied)));
    }

    @Test
    public void theManagerNamedOnTheRequestKeepsTheButtons() throws Exception {
        ManagerLeaveAction shown = openTeamRequest();
        // A copy of the opening intent whose "data" JSON names the viewing user as manager_id. The
        // second screen built from it must keep its bottom footer, which holds the buttons,
        // visible.
        Intent intent = new Intent(actionStarted.intent);
        intent.putExtra("data", new JSONObject(intent.getStringExtra("data")).put("manager_id", shown.getUserId()).toString());
        ManagerLeaveAction action = Robolectric.buildActivity(ManagerLeaveAction.class, intent).setup().get();
        assertEquals(android.view.View.VISIBLE, action.findViewById(R.id.bottom_footer).getVisibility());
    }

    @Test
    public void aRejectionNeedsAReasonAndGivesTheDaysBack() {
        ManagerLeaveAction action = openTeamRequest();
        // After reject is tapped, the approve button submits the rejection: with an empty reason
        // it only shows the empty-reason toast, and once a reason is typed it closes the screen.
        action.findViewById(R.id.reject_btn).performClick();
        // Gives the reject tap's posted work 500 ms to run before the button is used again.
        idleFor(500);
        action.findViewById(R.id.approve_btn).performClick();
        assertEquals(action.getString(R.string.leave_reject_empty_msg), ShadowToast.getTextOfLatestToast());
        ((EditText) action.findViewById(R.id.etReason)).setText("Quarter end");
        action.findViewById(R.id.approve_btn).performClick();
        returnToInbox(action);
        waitFor("the rejection on the server", () -> "rejected".equals(leave("leave-seed-1").optString("status")));
        assertEquals("Quarter end", leave("leave-seed-1").optString("reject_reason"));
        // Once the leave is rejected, the casual balance's "taken" for Ben is back to 0, so the
        // requested days were returned.
        assertEquals(0.0, balanceRecord("user-ben-nw", "lt-casual-nw").optDouble("taken"), 0);
    }

    @Test
    public void aLeavePushOpensTheRequest() throws Exception {
        String accountId = signIn("user-asha-nw");
        // Push payload: the signed-in account's id, the "applied" action, the leave id as "_id"
        // and the requester under "by".
        JSONObject message = new JSONObject().put("accountId", accountId).put("action", "applied").put("_id", "leave-seed-1")
                .put("by", new JSONObject().put("_id", "user-ben-nw").put("name", "Ben Okafor").put("firstname", "Ben"));
        Bundle bundle = new Bundle();
        // The bundle's "from" key becomes the message's sender and its other keys its data; the
        // sender is set to the app's own production key string.
        bundle.putString("from", context().getString(R.string.calrono_fcm_calrono_sender_key_prod));
        bundle.putString("type", "leave");
        bundle.putString("message", message.toString());
        // The service is built by Robolectric and its message handler is called directly, without
        // Firebase delivery.
        Robolectric.setupService(MyGcmListenerService.class).onMessageReceived(new RemoteMessage(bundle));
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        // The push must produce exactly one notification; the next lines read its first entry.
        waitFor("the notification", () -> shadowOf(manager).getAllNotifications().size() == 1);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        // The intent saved inside the notification's content PendingIntent, used to build the
        // screen that a tap would open.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        ManagerLeaveAction action = Robolectric.buildActivity(ManagerLeaveAction.class, tap).setup().get();
        // The screen loads the request from the server by its id, so it is laid out again on each
        // poll until the reason shows.
        waitFor("the request from the server", () -> {
            layOutAll(action);
            return texts(action.getWindow().getDecorView()).contains("Family visit");
        });
        assertTrue(texts(action.getWindow().getDecorView()).contains("Ben Okafor"));
        // The request's last update, from the server's "last_updated_on".
        assertTrue(action.appliedDateText.getText().length() > 0);
    }
}
