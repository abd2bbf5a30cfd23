/*
 * Drives the member directory screens through Robolectric against the server that the base class
 * starts. The first test opens the directory from the home grid, reads the card counts, follows a
 * card into MemberListActivity, then dials a member and opens a profile. The other tests open the
 * list straight from an intent to exercise search, dialing without the call permission, and an
 * offline load. Each test first signs in as the seeded user. Each next screen is built from the
 * intent the previous one started, because Robolectric records started activities without
 * launching them.
 */
package mobi.calrono.app.MemberDirectory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.ViewIds;
import mobi.calrono.app.landing.CalronoLandingFragmentActivity;
import mobi.calrono.app.landing.HomeTestBase;
import mobi.calrono.app.svasa.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The member directory: the grid of cards, a card's member list, and a member's call and profile. */
public class MemberDirectoryTest extends HomeTestBase {

    /** The card of the directory's grid with this heading. */
    private View card(MemberDirectory directory, String heading) {
        // Walks the outer list of sections and, inside each one, its nested list of cards,
        // matching on the heading text. It returns null until the cards exist, which is the
        // condition that waitFor polls on.
        RecyclerView sections = (RecyclerView) directory.findViewCached(ViewIds.rv_main);
        // A RecyclerView creates its child rows only during layout, so each list is laid out
        // before its children are read.
        layOut(sections);
        for (int i = 0; i < sections.getChildCount(); i++) {
            RecyclerView cards = sections.getChildAt(i).findViewById(ViewIds.rv_memberstat);
            // Sections that have no list of cards are skipped.
            if (cards == null) {
                continue;
            }
            layOut(cards);
            for (int j = 0; j < cards.getChildCount(); j++) {
                if (((TextView) cards.getChildAt(j).findViewById(ViewIds.request_heading)).getText().toString().equals(heading)) {
                    return cards.getChildAt(j);
                }
            }
        }
        return null;
    }

    @Test
    public void aCardListsItsMembersWhoCanBeCalledOrOpened() {
        String accountId = signIn("user-ben-nw");
        // Opened from the home screen's app grid.
        cacheApp(accountId, "app-people", "People", "members_directory");
        CalronoLandingFragmentActivity home = openHome(accountId);
        GridView grid = appGrid(home);
        waitFor("the tile", () -> appTile(grid, "People") != null);
        appTile(grid, "People").performClick();
        idleFor(300);
        Intent open = nextStarted(home);
        MemberDirectory directory = Robolectric.buildActivity(MemberDirectory.class, open).setup().get();
        waitFor("the cards", () -> card(directory, "All members") != null);
        // The seeded store gives three members in all, and one of them in Service.
        assertEquals("3", ((TextView) card(directory, "All members").findViewById(ViewIds.value)).getText().toString());
        assertEquals("1", ((TextView) card(directory, "Service").findViewById(ViewIds.value)).getText().toString());

        card(directory, "Service").performClick();
        Intent list = nextStarted(directory);
        assertEquals(MemberListActivity.class.getName(), list.getComponent().getClassName());
        // The card opens the list with type "department" and its heading as the _id.
        assertEquals("department", list.getStringExtra("type"));
        assertEquals("Service", list.getStringExtra("_id"));

        MemberListActivity members = Robolectric.buildActivity(MemberListActivity.class, list).setup().get();
        RecyclerView rows = members.findViewById(ViewIds.rv_memberlist);
        // One row, matching the count the Service card showed.
        waitFor("the members", () -> rows.getAdapter().getItemCount() == 1);
        layOut(rows);
        View row = rows.getChildAt(0);
        assertEquals("Ben Okafor", ((TextView) row.findViewById(R.id.txt_name)).getText().toString());

        // The permission is granted here, yet the tap is still expected to open the dialer rather
        // than place a call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        row.findViewById(R.id.img_phone_number).performClick();
        Intent call = nextStarted(members);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // The number comes from the seeded member's record.
        assertEquals("tel:2025550143", call.getDataString());

        row.performClick();
        Intent profile = nextStarted(members);
        assertNotNull(profile);
        // Tapping the row opens the profile keyed by the member's user _id.
        assertEquals("user-ben-nw", profile.getStringExtra("_id"));
    }

    @Test
    public void searchingAListKeepsOnlyTheMatchesOrSaysThereAreNone() {
        signIn("user-ben-nw");
        // As the "All members" card opens it (MemberCardClickListener).
        Intent open = new Intent(context(), MemberListActivity.class);
        // These extras copy what the card's click listener would send for the "All members" card.
        open.putExtra("type", "all");
        open.putExtra("_id", "all");
        open.putExtra("name", "All members");
        MemberListActivity members = Robolectric.buildActivity(MemberListActivity.class, open).setup().get();
        RecyclerView rows = members.findViewById(ViewIds.rv_memberlist);
        waitFor("the members", () -> rows.getAdapter().getItemCount() == 3);
        // A shown row asks for the next page; its empty answer posts "all_loaded" to the state every
        // list shares, so let it land before a search, or it may hide the no-results text.
        layOut(rows);
        waitFor("the next page", () -> "all_loaded".equals(members.getMemberDetailsViewModel().getNetworkState().getValue()));

        SearchView search = (SearchView) shadowOf(members).getOptionsMenu().findItem(R.id.action_search).getActionView();
        View noResults = members.findViewById(ViewIds.txtSearchResult);
        // Passing false sets the text without submitting it, so the search is triggered by the
        // typing pause alone.
        search.setQuery("ash", false);
        // The search runs once typing has paused for 400 ms.
        idleFor(400);
        // Both conditions are needed, because the adapter and the no-results text are updated
        // separately.
        waitFor("the matches", () -> rows.getAdapter().getItemCount() == 1 && noResults.getVisibility() == View.GONE);
        layOut(rows);
        assertEquals("Asha Rao", ((TextView) rows.getChildAt(0).findViewById(R.id.txt_name)).getText().toString());
        // The matches' own next-page answer must land before the next query, for the same reason
        // as before the first search.
        waitFor("the next page of matches", () -> "all_loaded".equals(members.getMemberDetailsViewModel().getNetworkState().getValue()));

        search.setQuery("zed", false);
        idleFor(400);
        // The list's empty page is swapped in off the main thread, so it may land after the text.
        waitFor("the no-results text and no rows", () -> noResults.getVisibility() == View.VISIBLE && rows.getAdapter().getItemCount() == 0);
    }

    @Test
    public void theDialerOpensWithoutTheCallPermission() {
        signIn("user-ben-nw");
        Intent open = new Intent(context(), MemberListActivity.class);
        open.putExtra("type", "department");
        open.putExtra("_id", "Service");
        MemberListActivity members = Robolectric.buildActivity(MemberListActivity.class, open).setup().get();
        RecyclerView rows = members.findViewById(ViewIds.rv_memberlist);
        waitFor("the members", () -> rows.getAdapter().getItemCount() == 1);
        layOut(rows);
        // No permission is granted in this test, so the tap exercises the path that runs without
        // it.
        rows.getChildAt(0).findViewById(R.id.img_phone_number).performClick();
        Intent call = nextStarted(members);
        assertNotNull(call);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
    }

    /** Offline, the list's request fails: the load ends and its spinner goes. */
    @Test
    public void aFailedLoadStopsTheSpinner() {
        signIn("user-ben-nw");
        Intent open = new Intent(context(), MemberListActivity.class);
        open.putExtra("type", "all");
        open.putExtra("_id", "all");
        // This property makes the app's requests fail as if offline. The finally block clears it
        // so that it cannot leak into later tests.
        System.setProperty("calrono.network.off", "true");
        try {
            MemberListActivity members = Robolectric.buildActivity(MemberListActivity.class, open).setup().get();
            // The spinner being hidden is the sign that the failed load has ended.
            waitFor("the spinner gone", () -> members.getProgressBar().getVisibility() == View.GONE);
        } finally {
            System.clearProperty("calrono.network.off");
        }
    }
}
