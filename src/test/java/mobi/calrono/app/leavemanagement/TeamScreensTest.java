/*
 * Checks the leave home's secondary screens: the holiday list, who is on leave, the top leave
 * takers, a member's own leave screen and a failed members load. Some tests change the seeded
 * leave-seed-1 record before opening the home so that the date-based lists include it. Lists are
 * read only after layOut, because texts reads the bound child views. The members tests share
 * tapMember, which opens a members tab and clicks a named row, whose click the tests check for
 * starting LeaveFragmentPreviewActivity.
 */
package mobi.calrono.app.leavemanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.leavemanagement.Activity.LeaveFragmentPreviewActivity;
import mobi.calrono.app.leavemanagement.Activity.LeaveLandingActivity;
import mobi.calrono.app.leavemanagement.Fragment.HolidaysFragment;
import mobi.calrono.app.leavemanagement.Fragment.TeamMembersFragment;
import mobi.calrono.app.svasa.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job: holidays, and the organisation's members with a member's own leave screen. */
public class TeamScreensTest extends LeaveTestBase {

    @Test
    public void allHolidaysShowFromTheHolidayCard() {
        LeaveLandingActivity landing = openLeaveHome("user-ben-nw");
        // The holiday card's "View all" swaps in HolidaysFragment, and idle runs that change
        // before the lookup.
        landing.findViewById(R.id.txt_view_all_holidays).performClick();
        idle();
        HolidaysFragment holidays = shownFragment(landing, HolidaysFragment.class);
        RecyclerView list = holidays.getView().findViewById(R.id.rv_holiday_list);
        layOut(list);
        String shown = texts(list);
        assertTrue(shown, shown.contains("Republic Day") && shown.contains("Independence Day"));
    }

    @Test
    public void whoIsOnLeaveAndTheTopLeaveTakersShowTheirLists() throws Exception {
        // Ben's pending request is moved to today and approved.
        String today = java.time.LocalDate.now().format(java.time.format.DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        // Marked approved and moved to today, so Ben counts as on leave today and as having an
        // approved leave this year.
        leave("leave-seed-1").put("status", "approved").put("applied_from", new org.json.JSONObject().put("date", today).put("half", "full"))
                .put("applied_to", new org.json.JSONObject().put("date", today).put("half", "full"));
        LeaveLandingActivity landing = openLeaveHome("user-asha-nw");
        landing.findViewById(R.id.txt_view_all_onleave).performClick();
        idle();
        mobi.calrono.app.leavemanagement.Fragment.UserOnLeaveFragment onLeave = shownFragment(landing, mobi.calrono.app.leavemanagement.Fragment.UserOnLeaveFragment.class);
        RecyclerView onLeaveList = onLeave.getView().findViewById(mobi.calrono.app.ViewIds.rv_userOnLeave);
        waitFor("who is on leave", () -> onLeaveList.getAdapter() != null && onLeaveList.getAdapter().getItemCount() > 0);
        layOut(onLeaveList);
        assertTrue(texts(onLeaveList), texts(onLeaveList).contains("Ben Okafor"));

        // Returns to the home page. The loop keeps the last fragment of the unqualified
        // TopLeaveTakersFragment type, which differs from the Fragment package class opened below;
        // page stays null if none is present.
        landing.getSupportFragmentManager().popBackStackImmediate();
        TopLeaveTakersFragment page = null;
        for (androidx.fragment.app.Fragment fragment : landing.getSupportFragmentManager().getFragments()) {
            page = fragment instanceof TopLeaveTakersFragment ? (TopLeaveTakersFragment) fragment : page;
        }
        page.getView().findViewById(R.id.txt_view_all).performClick();
        idle();
        mobi.calrono.app.leavemanagement.Fragment.TopLeaveTakersFragment takers = shownFragment(landing, mobi.calrono.app.leavemanagement.Fragment.TopLeaveTakersFragment.class);
        RecyclerView takersList = takers.getView().findViewById(R.id.rv_leave_takers);
        // Ben is the only leave taker, so exactly one row is expected.
        waitFor("the top leave takers", () -> takersList.getAdapter() != null && takersList.getAdapter().getItemCount() == 1);
        layOut(takersList);
        // Ben's approved leaves of this year.
        assertTrue(texts(takersList), texts(takersList).contains("Ben Okafor"));
    }

    @Test
    public void anOrganisationMemberOpensTheirLeaveScreen() {
        LeaveLandingActivity landing = openLeaveHome("user-ben-nw");
        tapMember(landing, "Organization", "Asha Rao");
        Intent next = nextStarted(landing);
        assertEquals(LeaveFragmentPreviewActivity.class.getName(), next.getComponent().getClassName());
        // The member screen is chosen by the "screen" extra, which must be "individual_details".
        assertEquals("individual_details", next.getStringExtra("screen"));
        LeaveFragmentPreviewActivity member = Robolectric.buildActivity(LeaveFragmentPreviewActivity.class, next).setup().get();
        waitFor("Asha's screen", () -> {
            layOutAll(member);
            return texts(member.getWindow().getDecorView()).contains("Asha Rao");
        });
    }

    @Test
    public void aTeamMembersLeavesShowWhenTheyArriveBeforeTheListIsLaidOut() {
        LeaveLandingActivity landing = openLeaveHome("user-asha-nw");
        tapMember(landing, "My Team", "Ben Okafor");
        // Created and started only, so the preview's pager has not laid out its pages when Ben's
        // requests arrive.
        org.robolectric.android.controller.ActivityController<LeaveFragmentPreviewActivity> controller =
                Robolectric.buildActivity(LeaveFragmentPreviewActivity.class, nextStarted(landing)).create().start();
        // currentFragment is cast to LeaveTabsFragment, the fragment this screen is expected to
        // show for a team member.
        LeaveTabsFragment tabs = (LeaveTabsFragment) controller.get().currentFragment;
        // Ben's requests come back before the pager has laid out its pages.
        waitFor("Ben's requests", () -> tabs.leaveFragment.getAppliedLeaves().length() == 2);
        // Only now are the screen resumed, made visible and laid out; the adapter must then hold
        // both of the requests that arrived earlier.
        controller.resume().visible();
        layOutAll(controller.get());
        assertEquals(2, tabs.leaveFragment.getAdapter().getItemCount());
    }

    @Test
    public void aFailedMembersLoadStopsTheSpinner() {
        LeaveLandingActivity landing = openLeaveHome("user-ben-nw");
        // The system property is set for this test only, and the finally block clears it so later
        // tests in the same JVM do not see it.
        System.setProperty("calrono.network.off", "true");
        try {
            tap(landing, "Organization");
            // The members list's refresh spinner; the test passes once it stops, even though the
            // load failed.
            androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipe = shownFragment(landing, TeamMembersFragment.class).getView().findViewById(R.id.swipeRefresh_team);
            waitFor("the end of the load", () -> !swipe.isRefreshing());
        } finally {
            System.clearProperty("calrono.network.off");
        }
    }

    /** Opens the members tab and taps the named member's row. */
    private void tapMember(LeaveLandingActivity landing, String tab, String name) {
        tap(landing, tab);
        TeamMembersFragment team = shownFragment(landing, TeamMembersFragment.class);
        RecyclerView list = team.getView().findViewById(R.id.rv_team);
        // At least one member row must be bound before the named row is looked up.
        waitFor("the members", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 1);
        layOut(list);
        // Finds the exact name inside the list and walks up to the first ancestor with a click
        // listener, as tap does for the home. If the name is missing, row is null and the walk
        // throws.
        View row = textView(list, name);
        while (!row.hasOnClickListeners() && row.getParent() instanceof View) {
            row = (View) row.getParent();
        }
        row.performClick();
        idle();
    }
}
