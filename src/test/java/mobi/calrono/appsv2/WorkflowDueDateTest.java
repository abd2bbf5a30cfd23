/*
 * Covers setting a due date from the record's trail in two cases and checks what the test server
 * stores. In the first, a record is seeded with an open node whose only stage action has an empty
 * due_date. In the second, a record is first created through the form and assigned to a user. Both
 * cases then call pickDueDateOnTrail, which lays out the trail, taps its first card's due-date
 * section and passes to pickInDialogs for the date and then the time. The server's JSON is fetched
 * before the pick and polled until its due_date changes, then parsed with ServerDateUtils to
 * compare the day of the month and the hour.
 */
package mobi.calrono.appsv2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;

import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job: workflow: set a due date. The open stage's card on the record's trail sets its action's due date (calrono/update-due-date). */
public class WorkflowDueDateTest extends AppsTestBase {

    @Test
    public void openStagesDueDateIsPickedOnTheTrailAndSent() throws Exception {
        // node-3b is open and waits on Asha, and its single stage action starts with an empty
        // due_date; the wait further down looks for that string to become non-empty.
        server.store().add("appRecords", WorkflowTrailTest.visitWaitingOnAsha(WorkflowTrailTest.node("node-3b", "user-asha-nw", "Asha Rao", "stage-open", "open", 2)
                .put("stageActions", new JSONArray().put(new JSONObject().put("_id", "sa-visit").put("due_date", "")))));
        // Ben created the record but is not the open node's user.
        signIn("user-ben-nw");
        Calendar tomorrow = Calendar.getInstance();
        // Adding a day rolls over the month, so the 31st becomes the next month's 1st; only the
        // day of the month and the hour are compared, so the month never matters.
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        pickDueDateOnTrail(WorkflowTrailTest.openTrail(openApp("Site visits")), tomorrow, 10, 30);

        // Index 0 is the one stage action seeded above.
        JSONObject action = server.store().find("appRecords", "_id", "rec-visit-3").optJSONObject("nodes").optJSONObject("node-3b")
                .optJSONArray("stageActions").optJSONObject(0);
        waitFor("the due date on the server", () -> !action.optString("due_date").isEmpty());
        Calendar sent = Calendar.getInstance();
        // The server string is parsed into a Calendar in the default time zone, so the hour read
        // back is the local hour that was picked (10), and the minute is not checked.
        sent.setTime(mobi.calrono.app.util.ServerDateUtils.parseServerDate(action.optString("due_date")));
        assertEquals(tomorrow.get(Calendar.DAY_OF_MONTH), sent.get(Calendar.DAY_OF_MONTH));
        assertEquals(10, sent.get(Calendar.HOUR_OF_DAY));
    }

    /** A record the app assigns: the assignee's card on its trail changes the assignment's due date, which the server keeps and the trail reads. */
    @Test
    public void assignedRecordsDueDateIsChangedOnItsTrail() throws Exception {
        signIn("user-ben-nw");
        AppFieldDisplyActivity app = openApp("Site visits");
        // A new record is made so the due date comes from an assignment rather than from seeded
        // data.
        androidx.fragment.app.Fragment form = RecordFormTest.openNewForm(app);
        ((android.widget.EditText) RecordFormTest.row(form, "Customer").findViewById(R.id.editText)).setText("Lakeside Bakery");
        RecordFormTest.tapAction(app, form, "Assign");
        waitFor("the assignment page", () -> WorkflowAssignTest.page(app, WorkflowActionFragment.class) != null);
        // Tapping prof on the assignment page opens the chooser of the account's users.
        WorkflowAssignTest.page(app, WorkflowActionFragment.class).getView().findViewById(R.id.prof).performClick();
        // The chooser is usable only once its list holds the account's three users.
        waitFor("the account's users", () -> WorkflowAssignTest.page(app, AssignFragment.class) != null
                && ((android.widget.ListView) WorkflowAssignTest.page(app, AssignFragment.class).getView().findViewById(R.id.listView1)).getAdapter().getCount() == 3);
        android.widget.ListView users = WorkflowAssignTest.page(app, AssignFragment.class).getView().findViewById(R.id.listView1);
        users.performItemClick(users.getAdapter().getView(0, null, users), 0, 0);
        // Idling the main looper runs the work the item click posted, so the actions page exists
        // before its menu is used.
        shadowOf(Looper.getMainLooper()).idle();
        // Selecting menu_item_filter on the actions page is the step after which the test waits
        // for the record on the server.
        WorkflowAssignTest.page(app, WorkflowActionsFragment.class).onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.menu_item_filter));
        waitFor("the record on the server", () -> server.store().findAll("appRecords", "app_id", "app-site-visits").size() == 3);
        // With the seeded records, the new one is expected as the third, at index 2.
        JSONObject record = server.store().findAll("appRecords", "app_id", "app-site-visits").get(2);
        // The trail is opened only after the list's first row carries a server _id.
        waitFor("the list's new row", () -> app.tempReports.optJSONObject(0) != null && app.tempReports.optJSONObject(0).has("_id"));

        // The first leaf node is the node the assignment created and the one the trail's first
        // card shows.
        JSONObject node = record.optJSONObject("nodes").optJSONObject(record.optJSONArray("leafNodes").optString(0));
        // The assignment's due date is kept so the wait below can tell that the trail's pick
        // replaced it.
        String assigned = node.optString("due_date");
        Calendar later = Calendar.getInstance();
        later.add(Calendar.DAY_OF_MONTH, 5);
        pickDueDateOnTrail(WorkflowTrailTest.openTrail(app), later, 9, 15);
        // The node's due_date must both differ from the assigned one and equal the first stage
        // action's due_date.
        waitFor("the due date on the server", () -> !node.optString("due_date").equals(assigned)
                && node.optString("due_date").equals(node.optJSONArray("stageActions").optJSONObject(0).optString("due_date")));
        Calendar sent = Calendar.getInstance();
        sent.setTime(mobi.calrono.app.util.ServerDateUtils.parseServerDate(node.optString("due_date")));
        assertEquals(later.get(Calendar.DAY_OF_MONTH), sent.get(Calendar.DAY_OF_MONTH));
        assertEquals(9, sent.get(Calendar.HOUR_OF_DAY));
    }

    /** Taps the trail's first card's due date and picks the day and time in the pickers it opens. */
    static void pickDueDateOnTrail(RecyclerView trail, Calendar day, int hour, int minute) {
        // Robolectric lays nothing out by itself; without this fixed 1080x2400 measure and layout
        // the RecyclerView has no children, and getChildAt(0) would be null.
        trail.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        trail.layout(0, 0, 1080, 2400);
        trail.getChildAt(0).findViewById(R.id.duedateSection).performClick();
        pickInDialogs(day, hour, minute);
    }

    /** Picks the day, then the time, in the date and time pickers a tap opened. */
    static void pickInDialogs(Calendar day, int hour, int minute) {
        // The tap on the due-date section opens the date picker first, so it is the latest dialog.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        date.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling after the date is confirmed lets the time picker open, so the next
        // getLatestDialog returns it.
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        time.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling after the time is confirmed runs the posted work that applies the chosen date and
        // time.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
