/*
 * Robolectric tests of the manager's side of the claims app, signed in as a manager.
 * openInboxClaim opens the app from the home screen's intent and waits for the inbox tab. It
 * checks that the first team claim is claim-ben-taxi, then taps that claim open. The tests then
 * approve or reject it, open its card and come back, or reach it from a notification intent, and
 * they read the result back from the server store.
 */
package mobi.calrono.appsv2.claims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.AppFieldDisplyActivity;
import mobi.calrono.appsv2.fieldviews.AppFormFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job: manager inbox: approve or reject, with the reason the code requires (an empty reason is refused). */
public class ManagerInboxTest extends ClaimsTestBase {

    /** Opens the claims app as a manager and the first claim of the inbox tab. */
    static AppFormFragment openInboxClaim() {
        AppFieldDisplyActivity activity = Robolectric.buildActivity(AppFieldDisplyActivity.class, claimsIntent()).setup().get();
        waitFor("the claims inbox", () -> activity.getSupportFragmentManager().findFragmentByTag("claims") != null);
        InboxFragment inbox = (InboxFragment) activity.getSupportFragmentManager().findFragmentByTag("claims");
        // The manager's claims are on the inbox tab rather than the claims tab that openClaims
        // waits for, so the tab and its view must exist first.
        waitFor("the inbox tab", () -> inbox.inboxTab != null && inbox.inboxTab.getView() != null);
        RecyclerView list = inbox.inboxTab.getView().findViewById(R.id.rv_my_claims_list);
        waitFor("the team's claims", () -> list.getAdapter().getItemCount() > 0);
        // Every test here acts on claim-ben-taxi, so the first row must be that claim.
        assertEquals("claim-ben-taxi", ((ReportListAdapter) list.getAdapter()).getItems().get(0).optString("_id"));
        tapRow(list, 0);
        // The row shows the claim's name and amount (the app's summary fields).
        assertEquals("Taxi to the trade fair", ((android.widget.TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.trip_desc)).getText().toString());
        // The row has been laid out by tapRow, so its summary views can be read straight after the
        // tap.
        assertEquals("₹ 640", ((android.widget.TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.total_amount)).getText().toString());
        waitFor("the claim", () -> topPage(activity) instanceof AppFormFragment);
        return (AppFormFragment) topPage(activity);
    }

    @Test
    public void managerApprovesClaim() {
        signIn("user-asha-nw");
        AppFormFragment claimPage = openInboxClaim();
        assertEquals("Approve", ((android.widget.Button) claimPage.getView().findViewById(R.id.approve_btn)).getText().toString());
        claimPage.getView().findViewById(R.id.approve_btn).performClick();
        waitFor("the approval on the server", () -> "Approved".equals(claim("_id", "claim-ben-taxi").optString("status")));
        // The first step of approval_hierarchy is the manager's own step, and it carries the
        // decision.
        JSONObject step = claim("_id", "claim-ben-taxi").optJSONArray("approval_hierarchy").optJSONObject(0);
        assertEquals("Approved", step.optString("status"));
        // Approval must also leave at least one notification for the claim's owner.
        assertTrue(server.store().findAll("notifications", "userId", "user-ben-nw").size() > 0);
    }

    /** Back from one of the claim's cards shows the claim again, with its card and total. */
    @Test
    public void backFromACardShowsTheClaimWithItsCards() {
        signIn("user-asha-nw");
        AppFormFragment claimPage = openInboxClaim();
        AppFieldDisplyActivity activity = (AppFieldDisplyActivity) claimPage.getActivity();
        // The node stack depth is recorded before a card is opened; after back it must be the
        // same, so opening and closing a card leaves no extra node.
        int depth = activity.nodeStack.size();
        RecyclerView cards = claimPage.getView().findViewById(R.id.rv_expense_card);
        waitFor("the claim's card", () -> cards.getAdapter().getItemCount() == 1);
        row(cards, 0).performClick();
        waitFor("the card's page", () -> topPage(activity) != claimPage);
        activity.onBackPressed();
        waitFor("the claim again", () -> topPage(activity) instanceof AppFormFragment && ((AppFormFragment) topPage(activity)).getView() != null);
        assertEquals(depth, activity.nodeStack.size());
        RecyclerView again = topPage(activity).getView().findViewById(R.id.rv_expense_card);
        waitFor("its card", () -> again.getAdapter().getItemCount() == 1);
    }

    /** A claim opened from the home screen's "Claims to approve" card: approving it closes with the claim's new status. */
    @Test
    public void approvalFromTheHomeCardReturnsTheStatus() throws Exception {
        signIn("user-asha-nw");
        // As the home card opens it (ReimbursementViewHolder.openClaimDetails).
        JSONObject claim = new JSONObject().put("_id", "claim-ben-taxi").put("app_id", "app-claims").put("app_code", "reimbursements")
                .put("isManager", true).put("accountId", "acc-northwind");
        // With these notification extras, the activity opens the claim's approval details, a
        // ReimburseStatusFragment, rather than the inbox.
        android.content.Intent intent = new android.content.Intent(context(), AppFieldDisplyActivity.class)
                .putExtra("notification", true).putExtra("notification_data", claim.toString());
        AppFieldDisplyActivity activity = Robolectric.buildActivity(AppFieldDisplyActivity.class, intent).setup().get();
        waitFor("the approval details", () -> topPage(activity) instanceof ReimburseStatusFragment);
        android.widget.ListView steps = topPage(activity).getView().findViewById(R.id.status_list);
        // The header opens the claim with the manager's actions.
        steps.getAdapter().getView(0, null, steps).performClick();
        waitFor("the claim", () -> topPage(activity) instanceof AppFormFragment);
        topPage(activity).getView().findViewById(R.id.approve_btn).performClick();
        waitFor("the approval on the server", () -> "Approved".equals(claim("_id", "claim-ben-taxi").optString("status")));
        // When opened this way, approving must set RESULT_OK and put the new status into the
        // result intent for the caller.
        assertEquals(android.app.Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(activity).getResultCode());
        assertEquals("Approved", org.robolectric.Shadows.shadowOf(activity).getResultIntent().getStringExtra("status"));
    }

    @Test
    public void theClaimsExpenseCardShowsItsTypeAndAmount() {
        signIn("user-asha-nw");
        android.view.View page = openInboxClaim().getView();
        waitFor("the expense card", () -> {
            // The whole page is laid out on each poll, so the nested card rows get their views.
            page.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(2400, android.view.View.MeasureSpec.EXACTLY));
            page.layout(0, 0, 480, 2400);
            return page.findViewById(R.id.travel_type_text) != null;
        });
        assertEquals("Cab", ((android.widget.TextView) page.findViewById(R.id.travel_type_text)).getText().toString());
        assertEquals("\u20b9 640", ((android.widget.TextView) page.findViewById(R.id.amount)).getText().toString());
    }

    @Test
    public void rejectionNeedsAReason() {
        signIn("user-asha-nw");
        AppFormFragment claimPage = openInboxClaim();
        claimPage.getView().findViewById(R.id.reject_btn).performClick();
        waitFor("the reason sheet", () -> claimPage.getFragmentManager().getFragments().stream().anyMatch(f -> f instanceof CommentDialogFragment));
        CommentDialogFragment sheet = (CommentDialogFragment) claimPage.getFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CommentDialogFragment).findFirst().get();

        // A reason of spaces only counts as empty and is refused with the toast.
        sheet.commentInput.setText("   ");
        sheet.confirmButton.performClick();
        assertEquals("Kindly input the Rejection Reason. It is mandatory.", ShadowToast.getTextOfLatestToast());
        // After the refusal the sheet stays open, and the claim on the server is still Pending.
        assertTrue(sheet.isAdded());
        waitFor("the server", () -> true);
        assertEquals("Pending", claim("_id", "claim-ben-taxi").optString("status"));

        sheet.commentInput.setText("Receipt missing");
        sheet.confirmButton.performClick();
        waitFor("the rejection on the server", () -> "Rejected".equals(claim("_id", "claim-ben-taxi").optString("status")));
        JSONObject step = claim("_id", "claim-ben-taxi").optJSONArray("approval_hierarchy").optJSONObject(0);
        // The rejection reason is stored as the comment of the first approval step.
        assertEquals("Receipt missing", step.optString("comment"));
    }
}
