package mobi.calrono.app.leavemanagement;

import static org.junit.Assert.assertTrue;

import mobi.calrono.app.leavemanagement.Activity.LeaveLandingActivity;

import org.junit.Test;

/** Job: the leave home shows the server's balances, request cards, holidays and, for a manager, the team cards. */
public class LeaveHomeTest extends LeaveTestBase {

    @Test
    public void leaveHomeShowsBalancesCardsAndHolidays() {
        LeaveLandingActivity landing = openLeaveHome("user-asha-nw");
        String shown = texts(landing.getWindow().getDecorView());
        // Asha's balances are made from the types' yearly days.
        assertTrue(shown, shown.contains("Casual\n12.0 / 12.0"));
        assertTrue(shown, shown.contains("Christmas"));
        // Ben's pending request is the team's one open request; the team is Ben and Chitra, the organisation all three.
        assertTrue(shown, shown.contains("Team's Request\n1\n"));
        assertTrue(shown, shown.contains("My Team\n2\n"));
        assertTrue(shown, shown.contains("Organization\n3\n"));
        assertTrue(shown, shown.contains("My Request\n0\n"));
        // The balance page's "View all" keeps its room under the balance list.
        assertTrue(landing.findViewById(mobi.calrono.app.svasa.R.id.txt_view_all).getHeight() > 0);
    }

    @Test
    public void aFailedPullToRefreshStopsTheSpinner() throws Exception {
        LeaveLandingActivity landing = openLeaveHome("user-asha-nw");
        server.route("leave/landing", r -> mobi.calrono.server.Reply.error(500, "down"));
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipe = landing.getLandingFragment().getSwipeRefresh();
        pull(swipe);
        waitFor("the end of the refresh", () -> !swipe.isRefreshing());
    }
}
