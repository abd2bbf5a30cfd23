/*
 * Opens Ben's claim from the claims tab into ReimburseStatusFragment and checks its approval step,
 * the list's first and last rows, and the cancel button. For a pending claim the button is visible
 * and cancels the claim on the server, in the approval chain and in the list row. For a claim
 * stored as Approved the button is gone. openFirstClaim is the shared way in: it taps row 0 and
 * waits for the details page.
 */
package mobi.calrono.appsv2.claims;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.AppFieldDisplyActivity;

import org.junit.Test;

/** Job: see a claim's approval chain; cancel a claim. */
public class ClaimStatusTest extends ClaimsTestBase {

    /**
     * Row 0 is expected to be claim-ben-taxi, the only seeded claim.
     */
    static ReimburseStatusFragment openFirstClaim(InboxFragment inbox) {
        AppFieldDisplyActivity activity = (AppFieldDisplyActivity) inbox.getActivity();
        tapRow(inbox.claimsTab.recyclerView, 0);
        waitFor("the approval details", () -> topPage(activity) instanceof ReimburseStatusFragment);
        return (ReimburseStatusFragment) topPage(activity);
    }

    @Test
    public void approvalChainShownAndClaimCanceled() throws Exception {
        signIn("user-ben-nw");
        InboxFragment inbox = openClaims();
        ReimburseStatusFragment details = openFirstClaim(inbox);
        assertEquals(1, details.adapter.getCount());
        // With a null parent, the adapter inflates one standalone row for the single approval
        // step.
        View step = details.adapter.getView(0, null, null);
        assertEquals("Asha Rao", ((TextView) step.findViewById(R.id.commenter_name)).getText().toString());
        assertEquals("Pending", ((TextView) step.findViewById(R.id.status_text)).getText().toString());

        View cancel = details.getView().findViewById(R.id.cancelRmb);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        // Tapping cancel opens a confirmation dialog held in FeedUtils.currentDialog, and btDone
        // confirms it.
        FeedUtils.currentDialog.findViewById(R.id.btDone).performClick();
        waitFor("the claim canceled on the server", () -> "Canceled".equals(claim("_id", "claim-ben-taxi").optString("status")));
        // Canceling also marks the first approver's entry in approval_hierarchy as Canceled.
        assertEquals("Canceled", claim("_id", "claim-ben-taxi").optJSONArray("approval_hierarchy").optJSONObject(0).optString("status"));
        // The list row changes once the server has stored the claim as Canceled.
        waitFor("the list row", () -> "Canceled".equals(inbox.claimsTab.adapter.getItems().get(0).optString("status")));
    }

    @Test
    public void detailsNameTheClaimItsAmountAndTheClaimantsPost() throws Exception {
        signIn("user-ben-nw");
        ReimburseStatusFragment details = openFirstClaim(openClaims());
        android.widget.ListView list = details.getView().findViewById(R.id.status_list);
        // Position 0 of status_list is a header with the claim's title and total.
        View head = list.getAdapter().getView(0, null, list);
        assertEquals("Taxi to the trade fair", ((TextView) head.findViewById(R.id.trip_type)).getText().toString());
        assertEquals("₹ 640", ((TextView) head.findViewById(R.id.total_amount)).getText().toString());
        // The last position is a footer with the claimant's designation.
        View foot = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertEquals("Field engineer", ((TextView) foot.findViewById(R.id.commenter_designation)).getText().toString());
    }

    @Test
    public void closedClaimCannotBeCanceled() throws Exception {
        signIn("user-ben-nw");
        // The stored claim is changed before the inbox loads, so the app fetches it already
        // Approved.
        claim("_id", "claim-ben-taxi").put("status", "Approved");
        InboxFragment inbox = openClaims();
        ReimburseStatusFragment details = openFirstClaim(inbox);
        assertEquals(View.GONE, details.getView().findViewById(R.id.cancelRmb).getVisibility());
    }
}
