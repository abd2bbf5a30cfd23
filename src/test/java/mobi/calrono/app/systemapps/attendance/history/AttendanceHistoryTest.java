package mobi.calrono.app.systemapps.attendance.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.widget.Toolbar;

import android.widget.ListView;
import android.widget.TextView;

import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.attendance.AttendanceMainActivity;
import mobi.calrono.app.systemapps.attendance.AttendanceTestBase;
import mobi.calrono.app.systemapps.attendance.history.daybreakup.DayBreakup;
import mobi.calrono.app.systemapps.attendance.history.sessionbreakup.SessionBreakup;
import mobi.calrono.app.systemapps.attendance.history.userbreakup.UserBreakup;

import org.junit.Test;
import org.robolectric.Robolectric;

/** History from the attendance screen's menu: the month's days and a day's sessions, and the manager's team view (its menu shown to managers only), from what the server holds. */
public class AttendanceHistoryTest extends AttendanceTestBase {

    /** The team menu (action_inbox) as the toolbar shows it: for managers only. */
    static boolean teamMenuShown(AttendanceMainActivity main) {
        Toolbar toolbar = main.findViewById(R.id.tool_bar);
        return toolbar.getMenu().findItem(R.id.action_inbox).isVisible();
    }

    @Test
    public void monthBreakupShowsTheDayAtWorkAndItsSessions() throws Exception {
        holdLoginAnHourAgo("user-ben-nw");
        String accountId = signIn("user-ben-nw");
        AttendanceMainActivity main = openAttendance(accountId);
        assertFalse(teamMenuShown(main));
        shadowOf(main).clickMenuItem(R.id.action_history);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DayBreakup.class.getName(), next.getComponent().getClassName());

        DayBreakup breakup = Robolectric.buildActivity(DayBreakup.class, next).setup().get();
        settle();
        waitFor("the day at work", () -> breakup.workingDaysFragment.items.length() == 1);
        settle();

        breakup.workingDaysFragment.historyList.getChildAt(0).performClick();
        settle();
        Intent day = shadowOf(breakup).getNextStartedActivity();
        assertEquals(SessionBreakup.class.getName(), day.getComponent().getClassName());
        SessionBreakup sessions = Robolectric.buildActivity(SessionBreakup.class, day).setup().get();
        settle();
        assertEquals(1, ((ListView) sessions.findViewById(R.id.history_list)).getAdapter().getCount());
    }

    @Test
    public void teamViewListsWhoIsAtWorkToday() throws Exception {
        String held = holdLoginAnHourAgo("user-ben-nw");
        String accountId = signIn("user-asha-nw");
        AttendanceMainActivity main = openAttendance(accountId);
        assertTrue(teamMenuShown(main));
        shadowOf(main).clickMenuItem(R.id.action_inbox);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(UserBreakup.class.getName(), next.getComponent().getClassName());

        UserBreakup team = Robolectric.buildActivity(UserBreakup.class, next).setup().get();
        settle();
        waitFor("the team's day", () -> team.workingDaysFragment.items.length() == 1);
        assertEquals("user-ben-nw", team.workingDaysFragment.items.optJSONObject(0).optJSONObject("author").optString("_id"));
        assertEquals("login", team.workingDaysFragment.items.optJSONObject(0).optString("display_action"));
        settle();
        TextView worked = team.workingDaysFragment.historyList.getChildAt(0).findViewById(R.id.right_label);
        assertTrue(worked.getText().toString().startsWith(workedHours(held)));
    }
}
