/*
 * Tests of the workflow assignment on a new or stored record of the "Site visits" app, run against
 * the fake server. In one path, the form's action leads to a page with a user picker fragment,
 * where the test searches, picks a user, sets a due date and a comment, and then sends. In the
 * other path, the form's Assign section opens its own activity, whose result is handed back to the
 * app. A further test chooses tags for the "Follow up" action. Each test checks the record the
 * server stores and the first card of the record's trail. The `page` helper flushes pending
 * fragment transactions and returns the first matching fragment that has a view; `layOut` gives
 * the window a phone's size.
 */
package mobi.calrono.appsv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import mobi.calrono.app.svasa.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

/**
 * Job: workflow: a stage's manual assignment picks a user of the account (AssignFragment,
 * fieldapp/get-assign-list) and is sent with the record, with the action's due date.
 */
public class WorkflowAssignTest extends AppsTestBase {

    /**
     * Returns the first fragment of the given class whose view exists, or null. Callers poll it
     * through `waitFor`.
     */
    static Fragment page(AppFieldDisplyActivity activity, Class<?> type) {
        // Flushing pending transactions makes fragments just committed show up in
        // `getFragments()`.
        activity.getSupportFragmentManager().executePendingTransactions();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // A fragment without a view, such as one not yet created or one whose view is gone, is
            // skipped.
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void manualAssignmentPicksAUserAndIsSent() throws Exception {
        signIn("user-ben-nw");
        AppFieldDisplyActivity app = openApp("Site visits");
        Fragment form = RecordFormTest.openNewForm(app);
        ((EditText) RecordFormTest.row(form, "Customer").findViewById(R.id.editText)).setText("Lakeside Bakery");

        // Taps the form's "Assign" action. The test then waits for the action page, which names
        // the target stage.
        RecordFormTest.tapAction(app, form, "Assign");
        waitFor("the assignment page", () -> page(app, WorkflowActionFragment.class) != null);
        // The page names the stage the assignment leads to.
        assertEquals("Open", ((TextView) page(app, WorkflowActionFragment.class).getView().findViewById(R.id.stageName)).getText().toString());
        // `prof` opens the user picker; it must list the account's three users.
        page(app, WorkflowActionFragment.class).getView().findViewById(R.id.prof).performClick();
        waitFor("the account's users", () -> page(app, AssignFragment.class) != null
                && ((ListView) page(app, AssignFragment.class).getView().findViewById(R.id.listView1)).getAdapter().getCount() == 3);
        AssignFragment assign = (AssignFragment) page(app, AssignFragment.class);
        ListView users = assign.getView().findViewById(R.id.listView1);
        // The search keeps the users whose name holds the text; a row shows the user's name and designation.
        assign.searchInput.setText("asha");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor("the users named Asha", () -> users.getAdapter().getCount() == 1);
        View row = users.getAdapter().getView(0, null, users);
        assertEquals("Asha Rao", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        assertEquals("Sales lead", ((TextView) row.findViewById(R.id.tvDesig)).getText().toString());
        // Picking row 0 chooses Asha; the 300 ms run lets the picker hand her back to the action
        // page.
        users.performItemClick(row, 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        // The actions screen gives the action's page room: its due date and comment can be reached.
        View action = page(app, WorkflowActionFragment.class).getView();
        layOut(app);
        // A positive height for both views proves that they got room in the forced 720 by 1280
        // layout.
        assertEquals(true, action.findViewById(R.id.dueDateSection).getHeight() > 0 && action.findViewById(R.id.comment).getHeight() > 0);
        java.util.Calendar day = java.util.Calendar.getInstance();
        // The due date is three days from today.
        day.add(java.util.Calendar.DAY_OF_MONTH, 3);
        action.findViewById(R.id.dueDateSection).performClick();
        WorkflowDueDateTest.pickInDialogs(day, 11, 0);
        ((EditText) action.findViewById(R.id.comment)).setText("Call before visiting");
        Fragment actions = page(app, WorkflowActionsFragment.class);
        assertNotNull(actions);
        // The menu item is passed straight to the actions fragment. The test then waits for the
        // third record stored with the app's id.
        actions.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_filter));
        // `get(2)` below reads the third stored record as the one this test sent.
        waitFor("the record on the server", () -> server.store().findAll("appRecords", "app_id", "app-site-visits").size() == 3);
        // The pages over the record list close: the list shows again, not the sent form.
        waitFor("the record list", () -> page(app, AppLandingFragment.class) != null && page(app, mobi.calrono.appsv2.fieldviews.AppFormFragment.class) == null);
        JSONObject sent = server.store().findAll("appRecords", "app_id", "app-site-visits").get(2);
        JSONObject assignment = null;
        org.json.JSONArray stageActions = sent.optJSONArray("stageActions");
        // The loop stops at once if `stageActions` is missing. Otherwise it keeps the last action
        // whose `action_id` is "act-assign".
        for (int i = 0; stageActions != null && i < stageActions.length(); i++) {
            if (stageActions.optJSONObject(i).optString("action_id").equals("act-assign")) {
                assignment = stageActions.optJSONObject(i);
            }
        }
        assertNotNull(sent.toString(), assignment);
        // The "to" array holds only Asha's id.
        assertEquals("[\"user-asha-nw\"]", assignment.optJSONArray("to").toString());
        // The due date picked on the page goes with it.
        java.util.Calendar due = java.util.Calendar.getInstance();
        due.setTime(mobi.calrono.app.util.ServerDateUtils.parseServerDate(assignment.optString("due_date")));
        // Only the day of the month is compared. It must equal the day picked, three days ahead.
        assertEquals(day.get(java.util.Calendar.DAY_OF_MONTH), due.get(java.util.Calendar.DAY_OF_MONTH));
        // The assignment hands the record on: its leaf node is Asha's open node, so it waits on her.
        JSONObject leaf = sent.optJSONObject("nodes").optJSONObject(sent.optJSONArray("leafNodes").optString(0));
        assertEquals(sent.toString(), "user-asha-nw", leaf.optJSONObject("user").optString("_id"));
        assertEquals("open", leaf.optString("status"));
        // Her card on the record's trail shows the comment given with the assignment.
        waitFor("the list's new row", () -> app.tempReports.optJSONObject(0) != null && app.tempReports.optJSONObject(0).has("_id"));
        assertEquals("Call before visiting", WorkflowTrailTest.text(WorkflowTrailTest.openTrail(app), 0, R.id.comment));
    }

    static void layOut(android.app.Activity activity) {
        View screen = activity.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
    }

    /** The form's Assign section opens WorkflowAssignActivity; its pick comes back as the node's stage action and is sent, and the trail shows its comment. */
    @Test
    public void assignSectionPicksAUserOnItsOwnScreen() throws Exception {
        signIn("user-ben-nw");
        AppFieldDisplyActivity app = openApp("Site visits");
        Fragment form = RecordFormTest.openNewForm(app);
        ((EditText) RecordFormTest.row(form, "Customer").findViewById(R.id.editText)).setText("Lakeside Bakery");

        // The Assign section starts `WorkflowAssignActivity` for a result, from the record list's
        // activity.
        form.getView().findViewById(R.id.assignSection).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult open = shadowOf(app).getNextStartedActivityForResult();
        assertEquals(mobi.calrono.app.WorkflowAssignActivity.class.getName(), open.intent.getComponent().getClassName());
        mobi.calrono.app.WorkflowAssignActivity assign = org.robolectric.Robolectric.buildActivity(mobi.calrono.app.WorkflowAssignActivity.class, open.intent).setup().get();
        ListView users = assign.findViewById(R.id.list);
        waitFor("the account's users", () -> users.getAdapter().getCount() == 3);
        // Walks the picker's items until the one whose "_id" is Asha's, so the pick does not
        // depend on list order.
        int asha = 0;
        while (!assign.assignAdapter.items.optJSONObject(asha).optString("_id").equals("user-asha-nw")) asha++;
        users.performItemClick(users.getAdapter().getView(asha, null, users), asha, 0);
        assign.commentField.setText("Please visit again");
        assign.findViewById(R.id.submit).performClick();
        // Hands the picker's result code and intent back to the app, as the answer to the original
        // request.
        shadowOf(app).receiveResult(open.intent, shadowOf(assign).getResultCode(), shadowOf(assign).getResultIntent());

        waitFor("the record on the server", () -> server.store().findAll("appRecords", "app_id", "app-site-visits").size() == 3);
        JSONObject sent = server.store().findAll("appRecords", "app_id", "app-site-visits").get(2);
        // This path sends one "stageAction" object of type "assign", rather than a "stageActions"
        // array. Its data holds the user and the comment.
        JSONObject action = sent.optJSONObject("stageAction");
        assertNotNull(sent.toString(), action);
        assertEquals("assign", action.optString("type"));
        assertEquals("user-asha-nw", action.optJSONObject("data").optJSONObject("user").optString("_id"));
        assertEquals("Please visit again", action.optJSONObject("data").optString("comment"));
        // The record holds the sent node and is handed on to Asha: her card on the trail shows the comment.
        AppFieldDisplyActivity list = openApp("Site visits");
        waitFor("the record as the server holds it", () -> list.tempReports.optJSONObject(0).has("leafNodes")
                && list.tempReports.optJSONObject(0).optString("customer").equals("Lakeside Bakery"));
        RecyclerView trail = WorkflowTrailTest.openTrail(list);
        assertEquals("Asha Rao", WorkflowTrailTest.text(trail, 0, R.id.name));
        assertEquals("Please visit again", WorkflowTrailTest.text(trail, 0, R.id.comment));
    }

    /** On a stored record, the form's Assign hands it on too: the trail shows the picked user and the comment. */
    @Test
    public void assignSectionOnAStoredRecordHandsItOn() throws Exception {
        signIn("user-ben-nw");
        AppFieldDisplyActivity app = openApp("Site visits");
        // Opens the first stored record in place of a new form.
        Fragment form = RecordFormTest.openFirstRecord(app);

        form.getView().findViewById(R.id.assignSection).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult open = shadowOf(app).getNextStartedActivityForResult();
        mobi.calrono.app.WorkflowAssignActivity assign = org.robolectric.Robolectric.buildActivity(mobi.calrono.app.WorkflowAssignActivity.class, open.intent).setup().get();
        ListView users = assign.findViewById(R.id.list);
        waitFor("the account's users", () -> users.getAdapter().getCount() == 3);
        int chitra = 0;
        while (!assign.assignAdapter.items.optJSONObject(chitra).optString("_id").equals("user-chitra-nw")) chitra++;
        users.performItemClick(users.getAdapter().getView(chitra, null, users), chitra, 0);
        assign.commentField.setText("Quote expires Friday");
        assign.findViewById(R.id.submit).performClick();
        shadowOf(app).receiveResult(open.intent, shadowOf(assign).getResultCode(), shadowOf(assign).getResultIntent());

        // The server bumps the record's "record_version" to 3 when the assignment arrives. The
        // reopened list must show that version too.
        waitFor("the record's next version", () -> server.store().find("appRecords", "_id", "rec-visit-2").optInt("record_version") == 3);
        AppFieldDisplyActivity list = openApp("Site visits");
        waitFor("the record as the server holds it", () -> list.tempReports.optJSONObject(0).optInt("record_version") == 3);
        RecyclerView trail = WorkflowTrailTest.openTrail(list);
        assertEquals("Chitra Iyer", WorkflowTrailTest.text(trail, 0, R.id.name));
        assertEquals("Quote expires Friday", WorkflowTrailTest.text(trail, 0, R.id.comment));
    }

    /** A stage action with tags (Follow up): the tags chosen in its picker go with the assignment, and the trail shows them. */
    @Test
    public void stageActionsTagsAreChosenAndKept() throws Exception {
        signIn("user-ben-nw");
        AppFieldDisplyActivity app = openApp("Site visits");
        Fragment form = RecordFormTest.openNewForm(app);
        ((EditText) RecordFormTest.row(form, "Customer").findViewById(R.id.editText)).setText("Lakeside Bakery");
        RecordFormTest.tapAction(app, form, "Follow up");
        waitFor("the action's page", () -> page(app, WorkflowActionFragment.class) != null);
        WorkflowActionFragment page = (WorkflowActionFragment) page(app, WorkflowActionFragment.class);
        // Tapping the tag section opens the action's tag picker as a dialog.
        page.getView().findViewById(R.id.tagLayout).performClick();
        assertEquals(true, page.tagDialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // a frame lays the picker out
        // Its title heads the picker, above the tags (not below Select, under a band filling the dialog).
        assertEquals(true, page.dialogView.findViewById(R.id.title).getBottom() <= page.dialogView.findViewById(R.id.tagSection).getTop());
        // Nothing chosen: Select keeps the picker open.
        page.dialogView.findViewById(R.id.sendBtn).performClick();
        assertEquals(true, page.tagDialog.isShowing());
        // Checks the first and third boxes. Their options come back in that order as the sent
        // tags.
        page.checkBoxes.get(0).setChecked(true);
        page.checkBoxes.get(2).setChecked(true);
        page.dialogView.findViewById(R.id.sendBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, page.tagDialog.isShowing());
        android.view.ViewGroup chips = page.getView().findViewById(R.id.tagHolder);
        assertEquals(2, chips.getChildCount());
        // The first chip is the first checked option, "hot lead".
        assertEquals("hot lead", ((TextView) chips.getChildAt(0).findViewById(R.id.tag)).getText().toString());
        page.getView().findViewById(R.id.prof).performClick();
        waitFor("the account's users", () -> page(app, AssignFragment.class) != null
                && ((ListView) page(app, AssignFragment.class).getView().findViewById(R.id.listView1)).getAdapter().getCount() == 3);
        ListView users = page(app, AssignFragment.class).getView().findViewById(R.id.listView1);
        // Picks whichever user is first in the list; only the tags are checked here.
        users.performItemClick(users.getAdapter().getView(0, null, users), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Sends through the actions fragment's filter menu item, as in the first test.
        page(app, WorkflowActionsFragment.class).onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_filter));
        waitFor("the record on the server", () -> server.store().findAll("appRecords", "app_id", "app-site-visits").size() == 3);
        JSONObject sent = server.store().findAll("appRecords", "app_id", "app-site-visits").get(2);
        JSONObject followUp = sent.optJSONArray("stageActions").optJSONObject(0);
        assertEquals("act-follow-up", followUp.optString("action_id"));
        // Each tag is sent as an object holding its option, in the order checked: "hot lead", then
        // "price query".
        assertEquals("[{\"option\":\"hot lead\"},{\"option\":\"price query\"}]", followUp.optJSONArray("tags").toString());
        waitFor("the list's new row", () -> app.tempReports.optJSONObject(0) != null && app.tempReports.optJSONObject(0).has("_id"));
        assertEquals("hot lead", WorkflowTrailTest.text(WorkflowTrailTest.openTrail(app), 0, R.id.tag));
    }
}
