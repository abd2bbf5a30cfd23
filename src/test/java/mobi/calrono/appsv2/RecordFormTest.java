/*
 * Robolectric tests that drive the record form against the test server's store and check what the
 * server holds and what the record list shows. Each test signs in, opens an app's list, opens a
 * new or existing record, then edits field rows and sends them with a workflow stage action or
 * with Done. tapFirstRecord, openFirstRecord and openNewForm open a form and wait until its
 * RecyclerView has rows. row finds a field row by its label, and tapAction picks an action from
 * the workflow sheet. The helpers advance the main looper themselves, so a test only has to call
 * them in order: open, find rows, then act.
 */
package mobi.calrono.appsv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import mobi.calrono.app.svasa.R;

import org.json.JSONObject;
import org.junit.Test;

/** Job: create a record with the dynamic form, with its validation, and send it (calrono/manage-app-data). */
public class RecordFormTest extends AppsTestBase {

    /** Taps the list's first record. The tap is handled 200 ms later through the row itself, so the row is laid out first. */
    static void tapFirstRecord(AppFieldDisplyActivity activity) {
        ListView list = activity.findViewById(R.id.listView1);
        // A ListView only creates child rows once it has been measured and laid out, so without
        // these two steps getChildAt(0) would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Runs 300 ms of main-looper time, which covers the 200 ms delay before the tap is
        // handled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Opens the list's first record and returns its page once its fields show. */
    static Fragment openFirstRecord(AppFieldDisplyActivity activity) {
        tapFirstRecord(activity);
        // The three checks are joined with && so that each lookup is known to be non-null before
        // the next one uses it: the fragment in R.id.layout, then its view, then its recyclerView.
        waitFor("the record's page", () -> activity.getSupportFragmentManager().findFragmentById(R.id.layout) != null
                && activity.getSupportFragmentManager().findFragmentById(R.id.layout).getView() != null
                && activity.getSupportFragmentManager().findFragmentById(R.id.layout).getView().findViewById(R.id.recyclerView) != null);
        Fragment form = activity.getSupportFragmentManager().findFragmentById(R.id.layout);
        RecyclerView fields = form.getView().findViewById(R.id.recyclerView);
        // The RecyclerView binds its rows after it appears, so row() would find nothing until at
        // least one child exists.
        waitFor("the form's fields", () -> fields.getChildCount() > 0);
        return form;
    }

    /** Taps "+" on the record list and returns the form page the app opens. */
    static Fragment openNewForm(AppFieldDisplyActivity activity) {
        activity.findViewById(R.id.fab_btn).performClick();
        // A new form is looked up by its "page" tag, while an opened record is looked up by the
        // container id R.id.layout.
        waitFor("the form", () -> activity.getSupportFragmentManager().findFragmentByTag("page") != null
                && activity.getSupportFragmentManager().findFragmentByTag("page").getView() != null);
        Fragment form = activity.getSupportFragmentManager().findFragmentByTag("page");
        RecyclerView fields = form.getView().findViewById(R.id.recyclerView);
        waitFor("the form's fields", () -> fields.getChildCount() > 0);
        return form;
    }

    /** The row of the form whose label reads label. */
    static View row(Fragment form, String label) {
        // Only rows the RecyclerView has laid out as children are searched, so a field scrolled
        // out of view would not be found.
        RecyclerView fields = form.getView().findViewById(R.id.recyclerView);
        for (int i = 0; i < fields.getChildCount(); i++) {
            TextView lbl = fields.getChildAt(i).findViewById(R.id.lbl);
            // The first row whose trimmed label starts with label wins, so a label with trailing
            // text still matches; for example, "Customer *" matches "Customer".
            if (lbl != null && lbl.getText().toString().trim().startsWith(label)) {
                return fields.getChildAt(i);
            }
        }
        // On a miss, the error lists every shown label, or the row's class name when a row has no
        // label, to show what the form did hold.
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < fields.getChildCount(); i++) {
            TextView lbl = fields.getChildAt(i).findViewById(R.id.lbl);
            shown.append(lbl != null ? lbl.getText() : fields.getChildAt(i).getClass().getSimpleName()).append("; ");
        }
        throw new AssertionError("no field " + label + " among " + shown);
    }

    /** Opens the form's workflow actions (the bottom bar) and taps the one labelled action. */
    static void tapAction(AppFieldDisplyActivity activity, Fragment form, String action) {
        form.getView().findViewById(R.id.bottomSheet).performClick();
        // 60 ms of looper time lets the sheet's fragment transaction commit before the sheet is
        // looked up by its "workflowActions" tag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("workflowActions");
        assertNotNull(sheet);
        ViewGroup holder = sheet.getDialog().findViewById(R.id.holder);
        for (int i = 0; i < holder.getChildCount(); i++) {
            TextView text = holder.getChildAt(i).findViewById(R.id.text);
            // The match ignores case. Every matching item is clicked, and if nothing matches,
            // nothing is clicked and the helper does not fail.
            if (text.getText().toString().equalsIgnoreCase(action)) {
                holder.getChildAt(i).performClick();
            }
        }
        // Gives the chosen action 300 ms to run, for example to send the record and close the
        // form.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    int visits() {
        // Counts Site visits records on the server; the seeded store holds 2, which the tests
        // compare against.
        return server.store().findAll("appRecords", "app_id", "app-site-visits").size();
    }

    @Test
    public void newRecordIsValidatedThenSent() throws Exception {
        signIn("user-ben-nw");
        AppFieldDisplyActivity activity = openApp("Site visits");
        Fragment form = openNewForm(activity);
        // A workflow form saves through its stage actions: the sub-form's save item stays hidden.
        assertEquals(false, ((androidx.appcompat.widget.Toolbar) activity.findViewById(R.id.tool_bar)).getMenu().findItem(R.id.menu_save).isVisible());

        // The customer is required: the form stays and nothing is sent.
        tapAction(activity, form, "Close");
        // Drains the looper so that any send the refused Close might start would already have
        // reached the store, letting the count prove nothing was sent.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, visits());

        EditText customer = row(form, "Customer").findViewById(R.id.editText);
        customer.setText("Lakeside Bakery");
        tapAction(activity, form, "Close");
        // The count goes from the 2 seeded visits to 3 once the new record arrives.
        waitFor("the record on the server", () -> visits() == 3);
        // Index 2 is the new record, after the two seeded visits, in the order findAll lists them.
        JSONObject sent = server.store().findAll("appRecords", "app_id", "app-site-visits").get(2);
        assertEquals("user-ben-nw", sent.optString("created_by"));
        JSONObject nodes = sent.optJSONObject("nodes");
        // Reads the node under whichever key of nodes comes first.
        JSONObject node = nodes.optJSONObject(nodes.keys().next());
        assertEquals("Lakeside Bakery", node.optString("customer"));
        // Close moves the record's node to stage-closed.
        assertEquals("stage-closed", node.optString("stageId"));
        // Back on the record list, the new record heads it without a reload.
        waitFor("the list's new row", () -> rowCount(activity) == 3 && "Lakeside Bakery".equals(rowTitle(activity, 0)));
        // Once the server's copy takes the row, the closed record opens on its trail, not as an empty form.
        waitFor("the server's copy", () -> activity.tempReports.optJSONObject(0).has("_id"));
        // This is tapped only after the row holds the server's copy with its _id.
        tapFirstRecord(activity);
        waitFor("the record's trail", () -> activity.getSupportFragmentManager().findFragmentByTag("trail") != null);
    }

    /** An app without stages (Orders): "+" opens an editable form, its list field picks from its own list, Done sends it. */
    @Test
    public void aNewOrderIsPickedTypedAndSentWithDone() throws Exception {
        signIn("user-asha-nw");
        AppFieldDisplyActivity activity = openApp("Orders");
        ListView list = activity.findViewById(R.id.listView1);
        // Each order shows its creator's initials.
        assertEquals("AR", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.defText)).getText().toString());
        Fragment form = openNewForm(activity);
        // Tapping the Product row starts the picker for a result; Robolectric records that start
        // instead of launching it.
        row(form, "Product").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("the product picker", request);
        // The picker is built from the same intent the form sent, so it loads the options for this
        // field.
        DropdownActivity picker = org.robolectric.Robolectric.buildActivity(DropdownActivity.class, request.intent).setup().get();
        ListView options = picker.findViewById(R.id.lv);
        // The Orders seed gives the Product list two options, and position 1 is Coffee.
        waitFor("the order's products", () -> options.getAdapter().getCount() == 2);
        View coffee = options.getAdapter().getView(1, null, options);
        assertEquals("Coffee", ((TextView) coffee.findViewById(R.id.leftTopLbl)).getText().toString().trim());
        coffee.performClick();
        // Passes result code 1 and the picker's result intent back to the form activity, as if the
        // picker had finished.
        shadowOf(activity).receiveResult(request.intent, 1, shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) row(form, "Amount").findViewById(R.id.editText)).setText("640");
        android.view.MenuItem done = ((androidx.appcompat.widget.Toolbar) activity.findViewById(R.id.tool_bar)).getMenu().findItem(R.id.menu_item_done);
        assertEquals(true, done.isVisible());
        // Calls the fragment's menu handler directly with the Done item instead of clicking the
        // toolbar.
        form.onOptionsItemSelected(done);
        // The Orders app is seeded with 7 records, so 8 means the new order arrived.
        waitFor("the order on the server", () -> server.store().findAll("appRecords", "app_id", "app-orders").size() == 8);
        JSONObject sent = server.store().find("appRecords", "created_by", "user-asha-nw");
        // Keeps the last order that carries temporary_report_id. If no order does, sent stays the
        // first order Asha created.
        for (JSONObject order : server.store().findAll("appRecords", "app_id", "app-orders")) {
            sent = order.has("temporary_report_id") ? order : sent;
        }
        // The record stores the option's value "coffee" while the picker shows "Coffee"; the
        // message prints the whole record on failure.
        assertEquals(sent.toString(), "coffee", sent.optString("product"));
        assertEquals(640, sent.optInt("amount"));
    }

    /** An order its creator opens from the list is editable: Done sends the edited amount. */
    @Test
    public void anOrderOpenedByItsCreatorIsEditedAndSentWithDone() throws Exception {
        signIn("user-asha-nw");
        AppFieldDisplyActivity activity = openApp("Orders");
        Fragment form = openFirstRecord(activity);
        ((EditText) row(form, "Amount").findViewById(R.id.editText)).setText("750");
        android.view.MenuItem done = ((androidx.appcompat.widget.Toolbar) activity.findViewById(R.id.tool_bar)).getMenu().findItem(R.id.menu_item_done);
        assertEquals(true, done.isVisible());
        form.onOptionsItemSelected(done);
        // rec-order-7 is the record behind the first row for this user.
        waitFor("the edited order", () -> server.store().find("appRecords", "_id", "rec-order-7").optInt("amount") == 750);
        // The count stays at the 7 seeded orders, so Done updated the record instead of creating a
        // new one.
        assertEquals(7, server.store().findAll("appRecords", "app_id", "app-orders").size());
    }

    @Test
    public void openedRecordIsEditedAndSentAsItsNextVersion() throws Exception {
        signIn("user-ben-nw");
        AppFieldDisplyActivity activity = openApp("Site visits");
        Fragment form = openFirstRecord(activity);

        EditText customer = row(form, "Customer").findViewById(R.id.editText);
        assertEquals("Greenfield Dairy", customer.getText().toString());
        customer.setText("Greenfield Dairy Ltd");
        tapAction(activity, form, "Close");
        // Sending an opened record raises its record_version; this one reaches 3.
        waitFor("the record's next version", () -> server.store().find("appRecords", "_id", "rec-visit-2").optInt("record_version") == 3);
        JSONObject sent = server.store().find("appRecords", "_id", "rec-visit-2");
        // Still 2 visits: the edit replaced the record instead of adding one.
        assertEquals(2, visits());
        // The edited value is held in the record's node, node-visit-2.
        assertEquals(sent.toString(), "Greenfield Dairy Ltd", sent.optJSONObject("nodes").optJSONObject("node-visit-2").optString("customer"));
        // The record's top level, which the record list shows, takes the edited name.
        assertEquals("Greenfield Dairy Ltd", sent.optString("customer"));
    }

    /** Close moves the record to the workflow's last stage, which has no actions: its row reads Closed. */
    @Test
    public void aRecordClosedByItsStageActionShowsClosedInTheList() throws Exception {
        signIn("user-ben-nw");
        AppFieldDisplyActivity activity = openApp("Site visits");
        Fragment form = openFirstRecord(activity);
        tapAction(activity, form, "Close");
        ListView list = activity.findViewById(R.id.listView1);
        // Renders row 0 fresh on each poll, so the check sees the adapter's current data.
        waitFor("the closed row", () -> "Closed".equals(((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.statusText)).getText().toString()));
        // The server keeps the status in lower case, while the row shows "Closed".
        assertEquals("closed", server.store().find("appRecords", "_id", "rec-visit-2").optString("status"));
    }

    @Test
    public void aRecordSentFromBelowTheFirstRowTakesOnlyItsOwnRow() throws Exception {
        signIn("user-asha-nw");
        AppFieldDisplyActivity activity = openApp("Site visits");
        ListView list = activity.findViewById(R.id.listView1);
        // Lays out the list as tapFirstRecord does, but clicks row 1, which is Asha's record.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.performItemClick(list.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        waitFor("the record's page", () -> activity.getSupportFragmentManager().findFragmentById(R.id.layout) != null
                && activity.getSupportFragmentManager().findFragmentById(R.id.layout).getView() != null
                && ((RecyclerView) activity.getSupportFragmentManager().findFragmentById(R.id.layout).getView().findViewById(R.id.recyclerView)).getChildCount() > 0);
        Fragment form = activity.getSupportFragmentManager().findFragmentById(R.id.layout);
        // The form shows the record's own values (those of its open node).
        EditText customer = row(form, "Customer").findViewById(R.id.editText);
        assertEquals("Blue Harbour Foods", customer.getText().toString());
        customer.setText("Blue Harbour Foods Ltd");
        tapAction(activity, form, "Close");
        // The server's answer takes the second row; the first keeps its own record.
        waitFor("the answered row", () -> activity.tempReports.optJSONObject(1).optInt("record_version") == 2);
        // Row 0 keeps Ben's record, showing the answer was not written over the first row.
        assertEquals("Greenfield Dairy", rowTitle(activity, 0));
    }
}
