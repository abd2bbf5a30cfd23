/*
 * Robolectric tests that drive the claims app as its user does. They cover adding cab expenses to
 * a new claim, picking tracked trips, and a claim that fails because its trip is already in
 * another claim. Each test signs in, opens the inbox through ClaimsTestBase, and starts a claim
 * with ClaimsTest.newClaim. The static helpers chain: openTrips calls addExpense and then taps its
 * second type row, and tripRows is polled until the trips page has rows. Fields are written
 * straight into the activity's top node rather than typed. Results are checked both in the views
 * and in the test server's store through claim().
 */
package mobi.calrono.appsv2.claims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.AppFieldDisplyActivity;
import mobi.calrono.appsv2.fieldviews.AppFormFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** Jobs: add expenses to a claim; pick tracked trips to reimburse. */
public class ExpensesTest extends ClaimsTestBase {

    /** From a new claim's form, taps "add expense" and returns the expense types page. */
    static AddExpenseFragment addExpense(AppFieldDisplyActivity activity, AppFormFragment form) {
        // The add expense button lives inside a row of the form's RecyclerView, and rows exist
        // only after layout, so each poll measures and lays the list out again before looking for
        // the button.
        RecyclerView fields = form.getView().findViewById(R.id.recyclerView);
        waitFor("the add expense button", () -> {
            fields.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
            fields.layout(0, 0, 480, 2400);
            return fields.findViewById(R.id.fab_btn) != null;
        });
        fields.findViewById(R.id.fab_btn).performClick();
        // The expense page is another AppFormFragment, so waiting on the top page's type tells the
        // pages apart, and topPage runs pending fragment transactions first.
        waitFor("the expense types", () -> topPage(activity) instanceof AddExpenseFragment);
        AddExpenseFragment types = (AddExpenseFragment) topPage(activity);
        RecyclerView list = types.getView().findViewById(R.id.rv_add_expense);
        // The callers tap position 0 for a cab expense and position 1 for tracked trips, so the
        // page must list exactly these two types before it is returned.
        waitFor("the types listed", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        return types;
    }

    @Test
    public void expenseIsAddedToTheClaim() throws Exception {
        signIn("user-ben-nw");
        InboxFragment inbox = openClaims();
        AppFieldDisplyActivity activity = (AppFieldDisplyActivity) inbox.getActivity();
        AppFormFragment form = ClaimsTest.newClaim(inbox);
        // The name goes into the claim's node directly, and later it is the key for finding the
        // submitted claim in the server store.
        activity.getTopNode().put("name", "Airport cab");
        AddExpenseFragment types = addExpense(activity, form);

        tapRow(types.getView().findViewById(R.id.rv_add_expense), 0);
        // The cab page is also an AppFormFragment, so the second check is what tells it apart from
        // the claim's own form.
        waitFor("the cab expense page", () -> topPage(activity) instanceof AppFormFragment && topPage(activity) != form);
        // The page shows its amount field.
        RecyclerView cabFields = topPage(activity).getView().findViewById(R.id.recyclerView);
        waitFor("the amount field", () -> {
            cabFields.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
            cabFields.layout(0, 0, 480, 2400);
            return cabFields.findViewById(R.id.editText) != null;
        });
        // The amount is written into the cab page's node once its field is shown; Done then
        // carries the expense back into the claim.
        activity.getTopNode().put("amount", 450);
        shadowOf(activity).clickMenuItem(R.id.menu_item_done);
        waitFor("back on the claim", () -> topPage(activity) == form);
        JSONArray expenses = activity.getTopNode().optJSONArray("expenses");
        assertEquals(1, expenses.length());
        assertEquals("cab", expenses.optJSONObject(0).optString("travel_type"));

        // A second cab: the form, as tall as a phone's screen, lists both cards it counts.
        tapRow(addExpense(activity, form).getView().findViewById(R.id.rv_add_expense), 0);
        waitFor("the second cab expense page", () -> topPage(activity) instanceof AppFormFragment && topPage(activity) != form);
        activity.getTopNode().put("amount", 275.5);
        shadowOf(activity).clickMenuItem(R.id.menu_item_done);
        waitFor("back on the claim", () -> topPage(activity) == form);
        RecyclerView fields = form.getView().findViewById(R.id.recyclerView);
        // The form is laid out twice at 470 pixels, a phone screen's height rather than the 2400
        // used elsewhere, and only then are the card count and the nested card list's rows read.
        for (int pass = 0; pass < 2; pass++) {
            fields.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
            fields.layout(0, 0, 480, 470);
        }
        assertEquals("Cards: 2", ((android.widget.TextView) fields.findViewById(R.id.total_cards)).getText().toString());
        assertEquals(2, ((RecyclerView) fields.findViewById(R.id.rv_expense_card)).getChildCount());

        shadowOf(activity).clickMenuItem(R.id.menu_submit);
        waitFor("the claim on the server", () -> claim("name", "Airport cab") != null);
        // The stored claim is read from its payLoad object when it has one, and otherwise from its
        // top level.
        JSONObject sent = claim("name", "Airport cab").optJSONObject("payLoad") != null
                ? claim("name", "Airport cab").optJSONObject("payLoad") : claim("name", "Airport cab");
        // The newest card comes first.
        assertEquals(450, sent.optJSONArray("expenses").optJSONObject(1).optInt("amount"));
        // The claim's total is the sum of its cards' amounts (the cab page's sum field).
        assertEquals(725.5, sent.optDouble("total_amount"), 0.001);
    }

    /** Positions of the trip rows (those with a check box) of the trips page. */
    static java.util.List<Integer> tripRows(RecyclerView list) {
        // A 4000-pixel height lays out as many rows as possible; a row that is not laid out has no
        // holder and is skipped.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        java.util.List<Integer> rows = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // Only trip rows hold a check box, so any other row of the list is left out of the
            // positions.
            if (holder != null && holder.itemView.findViewById(R.id.tripCheck) != null) {
                rows.add(i);
            }
        }
        return rows;
    }

    /** Opens a new claim's tracked trips page. */
    static ReimbursingTripsFragment openTrips(InboxFragment inbox, String name) throws Exception {
        AppFieldDisplyActivity activity = (AppFieldDisplyActivity) inbox.getActivity();
        AppFormFragment form = ClaimsTest.newClaim(inbox);
        activity.getTopNode().put("name", name);
        AddExpenseFragment types = addExpense(activity, form);
        // Position 1 of the expense types opens the tracked trips page rather than a form.
        tapRow(types.getView().findViewById(R.id.rv_add_expense), 1);
        waitFor("the trips page", () -> topPage(activity) instanceof ReimbursingTripsFragment);
        ReimbursingTripsFragment trips = (ReimbursingTripsFragment) topPage(activity);
        RecyclerView list = trips.getView().findViewById(R.id.listOfTrips);
        waitFor("the trips", () -> list.getAdapter() != null && !tripRows(list).isEmpty());
        return trips;
    }

    @Test
    public void trackedTripsArePickedAndNotOfferedTwice() throws Exception {
        signIn("user-ben-nw");
        InboxFragment inbox = openClaims();
        AppFieldDisplyActivity activity = (AppFieldDisplyActivity) inbox.getActivity();
        ReimbursingTripsFragment trips = openTrips(inbox, "Harbour Foods visit");
        RecyclerView list = trips.getView().findViewById(R.id.listOfTrips);
        int offered = tripRows(list).size();

        // Done with nothing picked is refused.
        new SaveClickListener(trips).onClick(null);
        assertEquals("Please select at least 1 trip", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        tapRow(list, tripRows(list).get(0));
        new SaveClickListener(trips).onClick(null);
        waitFor("back on the claim", () -> topPage(activity) instanceof AppFormFragment);
        shadowOf(activity).clickMenuItem(R.id.menu_submit);
        waitFor("the claim on the server", () -> claim("name", "Harbour Foods visit") != null);
        assertTrue(claim("name", "Harbour Foods visit").toString().contains("trip-ben-"));
        // The first trip offered (18 km, at the page's 8 a km) makes the claim's total.
        assertEquals(144, claim("name", "Harbour Foods visit").optDouble("total_amount"), 0.001);

        // The claimed trip is no longer offered for another claim.
        ReimbursingTripsFragment again = openTrips(inbox, "Second claim");
        // Only the one trip claimed above may drop out of the list, so the count is one less than
        // before.
        assertEquals(offered - 1, tripRows(again.getView().findViewById(R.id.listOfTrips)).size());
    }

    /** Submits a new claim whose trip went into another claim meanwhile; returns the inbox once the claim is marked failed. */
    InboxFragment failTheClaim() throws Exception {
        signIn("user-ben-nw");
        InboxFragment inbox = openClaims();
        AppFieldDisplyActivity activity = (AppFieldDisplyActivity) inbox.getActivity();
        ReimbursingTripsFragment trips = openTrips(inbox, "Harbour Foods again");
        RecyclerView list = trips.getView().findViewById(R.id.listOfTrips);
        tapRow(list, tripRows(list).get(0));
        new SaveClickListener(trips).onClick(null);
        waitFor("back on the claim", () -> topPage(activity) instanceof AppFormFragment);
        // The first trip id in the claim's node is found; the pattern takes one digit after the
        // prefix.
        java.util.regex.Matcher picked = java.util.regex.Pattern.compile("trip-ben-\\d").matcher(activity.getTopNode().toString());
        assertTrue(picked.find());
        // Meanwhile the same trip went into the pending taxi claim (from the web).
        claim("_id", "claim-ben-taxi").put("trips", new JSONArray().put(new JSONObject().put("type", "trip").put("_id", picked.group())));

        shadowOf(activity).clickMenuItem(R.id.menu_submit);
        // The failure is seen in the inbox list: an item marked Failed that also carries
        // card_errors.
        waitFor("the claim marked failed", () -> inbox.claimsTab.adapter.getItems().stream()
                .anyMatch(c -> "Failed".equals(c.optString("status")) && c.has("card_errors")));
        return inbox;
    }

    @Test
    public void tripClaimedElsewhereMeanwhileFailsTheClaim() throws Exception {
        failTheClaim();
        // The taxi claim was found above, so a count of one means the failed claim was not added
        // to the store.
        assertEquals(1, server.store().list("claims").length());
    }

    @Test
    public void failedClaimsViewLinkOpensItsFailedTrips() throws Exception {
        InboxFragment inbox = failTheClaim();
        AppFieldDisplyActivity activity = (AppFieldDisplyActivity) inbox.getActivity();
        // Row 0 of the claims list is taken to be the failed claim.
        tapRow(inbox.claimsTab.recyclerView, 0);
        waitFor("the failed claim", () -> topPage(activity) instanceof AppFormFragment);

        // The failed claim's view link opens its trips page, which must show the failed trips
        // title.
        topPage(activity).getView().findViewById(R.id.tv_view).performClick();
        waitFor("the failed trips", () -> topPage(activity) instanceof ReimbursingTripsFragment);
        assertEquals(activity.getString(R.string.title_failed_trips), String.valueOf(activity.getToolbar().getTitle()));
    }
}
