/*
 * Drives comp-off requests through a chain of activities, each started for a result. The leave
 * home opens ApplyCompOffActivity, then the CompOffDates list of worked days, then the
 * DateMultiselectActivity calendar for days of one's own. Each step's intent is captured and built
 * with Robolectric, and its result is passed back up with receiveResult, so an inner activity must
 * finish before the outer one gets its answer. The request reaches the server only when the leave
 * home gets the form's result. Tests check the stored leaves record marked compensatory and its
 * compensatory_dates, and also cover a server error, a layout during a list update and a calendar
 * recreated mid-pick.
 */
package mobi.calrono.app.leavemanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import mobi.calrono.app.ViewIds;
import mobi.calrono.app.leavemanagement.Activity.LeaveLandingActivity;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Job: a comp-off request for a day worked off the working week. */
public class CompOffTest extends LeaveTestBase {

    @Test
    public void aCompOffRequestClaimsTheChosenWorkedDay() throws Exception {
        LeaveLandingActivity landing = openLeaveHome("user-ben-nw");
        landing.findViewById(ViewIds.fab_addLeaveBalance).performClick();
        ShadowActivity.IntentForResult compOffStarted = nextStartedForResult(landing);
        assertEquals(ApplyCompOffActivity.class.getName(), compOffStarted.intent.getComponent().getClassName());
        ApplyCompOffActivity compOff = Robolectric.buildActivity(ApplyCompOffActivity.class, compOffStarted.intent).setup().get();

        compOff.findViewById(R.id.dateSelectSection).performClick();
        ShadowActivity.IntentForResult datesStarted = nextStartedForResult(compOff);
        CompOffDates dates = Robolectric.buildActivity(CompOffDates.class, datesStarted.intent).setup().get();
        ListView list = dates.findViewById(R.id.compOffDatesList);
        // Two worked days are seeded, so the list is ready once it holds both.
        waitFor("the worked days", () -> list.getAdapter().getCount() == 2);
        layOut(list);
        assertTrue(texts(list), texts(list).contains("05-12-2026"));
        // Only the first row is tapped, so the request below claims one day.
        list.getChildAt(0).performClick();
        idleFor(100);
        // The done control is the menu item's action view, so the click goes to getActionView()
        // and not to the item.
        menuItem(dates, R.id.action_done).getActionView().performClick();
        assertTrue(dates.isFinishing());
        shadowOf(compOff).receiveResult(datesStarted.intent, shadowOf(dates).getResultCode(), shadowOf(dates).getResultIntent());
        idle();

        // The form's leave_filter menu item submits, finishing it with the request as its result.
        menuItem(compOff, R.id.leave_filter).getActionView().performClick();
        idleFor(400);
        assertTrue(compOff.isFinishing());
        shadowOf(landing).receiveResult(compOffStarted.intent, Activity.RESULT_OK, shadowOf(compOff).getResultIntent());
        // The user starts with two leave records, so a third is the comp-off request.
        waitFor("the comp-off request", () -> server.store().findAll("leaves", "user_id", "user-ben-nw").size() == 3);
        JSONObject request = server.store().find("leaves", "compensatory", true);
        assertEquals("pending", request.getString("status"));
        assertEquals(1, request.getJSONArray("compensatory_dates").length());
        assertEquals("05-12-2026", request.getJSONArray("compensatory_dates").getJSONObject(0).getString("date"));
    }

    @Test
    public void aFailedCompOffRequestTellsTheUser() {
        LeaveLandingActivity landing = openLeaveHome("user-ben-nw");
        landing.findViewById(ViewIds.fab_addLeaveBalance).performClick();
        ShadowActivity.IntentForResult compOffStarted = nextStartedForResult(landing);
        // The route fails before any result arrives, so the leave home's send gets the 500.
        server.route("leave/apply-leaves", r -> mobi.calrono.server.Reply.error(500, "down"));
        // A hand-made result with a "data" JSON and action "compoff_user" stands in place of the
        // form's answer, skipping the form itself.
        android.content.Intent result = new android.content.Intent().putExtra("data", "{\"compensatory\":1}").putExtra("action", "compoff_user");
        shadowOf(landing).receiveResult(compOffStarted.intent, Activity.RESULT_OK, result);
        waitFor("the failure", () -> landing.getString(R.string.tech_glitch_msg).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void workedDaysOfOnesOwnArePickedOnTheCalendar() throws Exception {
        LeaveLandingActivity landing = openLeaveHome("user-ben-nw");
        landing.findViewById(ViewIds.fab_addLeaveBalance).performClick();
        ShadowActivity.IntentForResult compOffStarted = nextStartedForResult(landing);
        ApplyCompOffActivity compOff = Robolectric.buildActivity(ApplyCompOffActivity.class, compOffStarted.intent).setup().get();
        compOff.findViewById(R.id.dateSelectSection).performClick();
        ShadowActivity.IntentForResult datesStarted = nextStartedForResult(compOff);
        CompOffDates dates = Robolectric.buildActivity(CompOffDates.class, datesStarted.intent).setup().get();
        ListView list = dates.findViewById(R.id.compOffDatesList);
        waitFor("the worked days", () -> list.getAdapter().getCount() == 2);

        // The comp-off type allows days of one's own: Saturday 19 and Sunday 20 of the shown month.
        dates.findViewById(R.id.select_dates_sec).performClick();
        ShadowActivity.IntentForResult calendarStarted = nextStartedForResult(dates);
        DateMultiselectActivity calendar = Robolectric.buildActivity(DateMultiselectActivity.class, calendarStarted.intent).setup().get();
        layOutAll(calendar);
        textView(calendar.findViewById(R.id.calendar1), "19").performClick();
        textView(calendar.findViewById(R.id.calendar1), "20").performClick();
        // Saturday 12 is on the list already, so the calendar takes no tap on it.
        textView(calendar.findViewById(R.id.calendar1), "12").performClick();
        menuItem(calendar, R.id.action_done).getActionView().performClick();
        idleFor(400);
        assertTrue(calendar.isFinishing());
        // The result carries only the two days of one's own, and day 12 is absent.
        assertFalse(shadowOf(calendar).getResultIntent().getStringExtra("dates").contains("12-12-2026"));
        shadowOf(dates).receiveResult(calendarStarted.intent, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
        // The two calendar days join the two worked days: 2 + 2 = 4 rows.
        waitFor("the picked days in the list", () -> list.getAdapter().getCount() == 4);

        menuItem(dates, R.id.action_done).getActionView().performClick();
        shadowOf(compOff).receiveResult(datesStarted.intent, shadowOf(dates).getResultCode(), shadowOf(dates).getResultIntent());
        idle();
        menuItem(compOff, R.id.leave_filter).getActionView().performClick();
        idleFor(400);
        shadowOf(landing).receiveResult(compOffStarted.intent, Activity.RESULT_OK, shadowOf(compOff).getResultIntent());
        waitFor("the comp-off request", () -> server.store().find("leaves", "compensatory", true) != null);
        JSONObject request = server.store().find("leaves", "compensatory", true);
        String claimed = request.getJSONArray("compensatory_dates").toString();
        assertTrue(claimed, claimed.contains("19-12-2026") && claimed.contains("20-12-2026"));
        // The duration of 2.0 matches the two full days picked on the calendar.
        assertEquals(2.0, request.getDouble("duration"), 0);
    }

    @Test
    public void daysPickedOnTheCalendarJoinTheListWithoutACrashWhileItLaysOut() throws Exception {
        LeaveLandingActivity landing = openLeaveHome("user-ben-nw");
        landing.findViewById(ViewIds.fab_addLeaveBalance).performClick();
        ApplyCompOffActivity compOff = Robolectric.buildActivity(ApplyCompOffActivity.class, nextStartedForResult(landing).intent).setup().get();
        compOff.findViewById(R.id.dateSelectSection).performClick();
        CompOffDates dates = Robolectric.buildActivity(CompOffDates.class, nextStartedForResult(compOff).intent).setup().get();
        ListView list = dates.findViewById(R.id.compOffDatesList);
        waitFor("the worked days", () -> list.getAdapter().getCount() == 2);
        dates.findViewById(R.id.select_dates_sec).performClick();
        ShadowActivity.IntentForResult calendarStarted = nextStartedForResult(dates);
        // The calendar answers with two days of one's own.
        android.content.Intent picked = new android.content.Intent().putExtra("dates",
                "[{\"date\":\"19-12-2026\",\"custom_date\":1,\"session\":\"full\"},{\"date\":\"20-12-2026\",\"custom_date\":1,\"session\":\"full\"}]");
        shadowOf(dates).receiveResult(calendarStarted.intent, Activity.RESULT_OK, picked);
        // The list lays out again (a scroll, a frame) while the picked days are being added.
        for (long end = System.currentTimeMillis() + 1000; list.getAdapter().getCount() == 2 && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        // The forced layout at 1080×4000 makes the list draw in the middle of the update.
        list.layout(0, 0, 1080, 4000);
        waitFor("the picked days in the list", () -> list.getAdapter().getCount() == 4);
    }

    @Test
    public void aDayPickedOnTheCalendarStaysPickedWhenTheScreenTurns() throws Exception {
        LeaveLandingActivity landing = openLeaveHome("user-ben-nw");
        landing.findViewById(ViewIds.fab_addLeaveBalance).performClick();
        ShadowActivity.IntentForResult compOffStarted = nextStartedForResult(landing);
        ApplyCompOffActivity compOff = Robolectric.buildActivity(ApplyCompOffActivity.class, compOffStarted.intent).setup().get();
        compOff.findViewById(R.id.dateSelectSection).performClick();
        ShadowActivity.IntentForResult datesStarted = nextStartedForResult(compOff);
        CompOffDates dates = Robolectric.buildActivity(CompOffDates.class, datesStarted.intent).setup().get();
        waitFor("the worked days", () -> ((ListView) dates.findViewById(R.id.compOffDatesList)).getAdapter().getCount() == 2);

        dates.findViewById(R.id.select_dates_sec).performClick();
        // The controller is kept so recreate() can destroy and rebuild the activity as a rotation
        // would.
        ActivityController<DateMultiselectActivity> calendarController =
                Robolectric.buildActivity(DateMultiselectActivity.class, nextStartedForResult(dates).intent).setup();
        layOutAll(calendarController.get());
        textView(calendarController.get().findViewById(R.id.calendar1), "19").performClick();
        // After recreate, get() returns the new instance, which must bring back day 19 from the
        // old one's tap.
        calendarController.recreate();
        DateMultiselectActivity calendar = calendarController.get();
        layOutAll(calendar);
        menuItem(calendar, R.id.action_done).getActionView().performClick();
        idleFor(400);
        assertTrue(calendar.isFinishing());
        // Day 19 is in the result although it was tapped only on the instance that was destroyed.
        String picked = shadowOf(calendar).getResultIntent().getStringExtra("dates");
        assertTrue(picked, picked.contains("19-12-2026"));
    }
}
