/*
 * Before sign-in, rewrites the fields of the Site visits app's first page on the fake server, so
 * each test gets a form made only of the field kinds it checks. The test fills that form through
 * its row views and saves with Close. A refused save shows as the app's record count on the server
 * staying at 2 after the main looper idles. An accepted save shows as the count reaching 3, after
 * which the new record's first node is read back and its stored values are asserted. The static
 * helpers build field definitions and find or answer the views, and visitWithStart holds the setup
 * shared by the date-range tests.
 */
package mobi.calrono.appsv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.RatingBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Job: the dynamic form's field kinds with their validation (number bounds, formula, rating, radio,
 * checkbox, date/time, repeating section), each checked on the record the server stored.
 */
public class FormFieldKindsTest extends AppsTestBase {

    /**
     * Counts the app's records on the fake server: 2 before any save in these tests, and 3 once
     * the form's record is stored.
     */
    int visits() {
        return server.store().findAll("appRecords", "app_id", "app-site-visits").size();
    }

    /**
     * A bare field definition with id, label and type. Callers chain further keys such as
     * required, number or source onto the returned object.
     */
    static JSONObject field(String id, String lbl, String type) throws Exception {
        return new JSONObject().put("_id", id).put("lbl", lbl).put("type", type);
    }

    /** The form's row labelled label, with the form laid out tall enough to hold every row. */
    static View row(Fragment form, String label) {
        // RecyclerView only creates views for rows inside its laid-out height, so an
        // 8000-pixel-tall layout lets every row of these short forms be found. The measure and
        // layout run on each call.
        View fields = form.getView().findViewById(R.id.recyclerView);
        fields.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        fields.layout(0, 0, 1080, 8000);
        return RecordFormTest.row(form, label);
    }

    /**
     * A formula operand that names a field by id. The nested field uses the id as both its _id and
     * its label, with type text.
     */
    static JSONObject operand(String id) throws Exception {
        return new JSONObject().put("type", "field").put("field", field(id, id, "text"));
    }

    @Test
    public void numberBoundsRefuseTheSaveAndTheFormulaIsComputedFromTheNumbers() throws Exception {
        // The visits form as the app's builder sends it: two number fields with bounds, and a formula over them.
        JSONObject app = server.store().find("apps", "_id", "app-site-visits");
        app.optJSONArray("pages").optJSONObject(0).put("fields", new JSONArray()
                .put(field("customer", "Customer", "text").put("required", true))
                .put(field("qty", "Quantity", "text").put("number", true).put("min", "1").put("max", "100"))
                .put(field("price", "Unit price", "text").put("number", true))
                .put(field("total", "Total", "formula").put("formula", new JSONArray()
                        .put(operand("qty")).put(new JSONObject().put("type", "operator multiply").put("value", "*"))
                        .put(operand("price")))));
        signIn("user-ben-nw");
        AppFieldDisplyActivity activity = openApp("Site visits");
        Fragment form = RecordFormTest.openNewForm(activity);

        ((EditText) row(form, "Customer").findViewById(R.id.editText)).setText("Lakeside Bakery");
        EditText qty = row(form, "Quantity").findViewById(R.id.editText);
        qty.setText("500");
        ((EditText) row(form, "Unit price").findViewById(R.id.editText)).setText("2.5");
        // Above its max the quantity refuses the save.
        RecordFormTest.tapAction(activity, form, "Close");
        shadowOf(Looper.getMainLooper()).idle();
        // Still 2, so the refused save sent nothing to the server.
        assertEquals(2, visits());

        // The same EditText gets 4, which lies within the bounds 1 to 100, so this Close saves.
        qty.setText("4");
        RecordFormTest.tapAction(activity, form, "Close");
        waitFor("the record on the server", () -> visits() == 3);
        // Index 2 is the record just saved. Its nodes object has one entry under a key the test
        // does not know, so the first key's node holds the form's values.
        JSONObject nodes = server.store().findAll("appRecords", "app_id", "app-site-visits").get(2).optJSONObject("nodes");
        JSONObject node = nodes.optJSONObject(nodes.keys().next());
        // qty is stored as the string typed. total is 4 times 2.5, which is 10.0.
        assertEquals(node.toString(), "4", node.optString("qty"));
        assertEquals(node.toString(), 10.0, node.optDouble("total"), 0.001);
    }

    @Test
    public void aRatingNeedsItsMandatoryCommentAndRadiosAndCheckboxesStoreTheirOptions() throws Exception {
        // A required five-star rating whose two-star setting demands a comment, the outcome as radio buttons
        // and the next steps as checkboxes.
        JSONObject app = server.store().find("apps", "_id", "app-site-visits");
        app.optJSONArray("pages").optJSONObject(0).put("fields", new JSONArray()
                .put(field("customer", "Customer", "text").put("required", true))
                .put(field("score", "Score", "rating").put("required", true).put("commentEnabled", true)
                        .put("settings", new JSONArray()
                                .put(new JSONObject().put("value", 2).put("lbl", "Poor").put("commentMandatory", true))
                                .put(new JSONObject().put("value", 5).put("lbl", "Great"))))
                .put(field("outcome", "Outcome", "dd").put("source", "list").put("source_id", "list-outcomes")
                        .put("displayType", "vertical"))
                .put(field("next_steps", "Next steps", "multiSelect").put("source", "list").put("source_id", "list-outcomes")
                        .put("displayType", "vertical")));
        signIn("user-ben-nw");
        AppFieldDisplyActivity activity = openApp("Site visits");
        Fragment form = RecordFormTest.openNewForm(activity);

        ((EditText) row(form, "Customer").findViewById(R.id.editText)).setText("Lakeside Bakery");
        // option2 of the vertical Outcome radios is the second option of list-outcomes, which the
        // assertions below show is saved as lost.
        row(form, "Outcome").findViewById(R.id.option2).performClick();
        // Won and follow up ticked, then won unticked again.
        row(form, "Next steps").findViewById(R.id.option1).performClick();
        row(form, "Next steps").findViewById(R.id.option3).performClick();
        row(form, "Next steps").findViewById(R.id.option1).performClick();
        // No rating yet: the required rating refuses the save.
        RecordFormTest.tapAction(activity, form, "Close");
        shadowOf(Looper.getMainLooper()).idle();
        // The form otherwise holds a customer and choices, so the empty required rating alone
        // accounts for this refusal.
        assertEquals(2, visits());

        // Two stars without the comment their setting demands: still refused.
        ((RatingBar) row(form, "Score").findViewById(R.id.rating)).setRating(2);
        RecordFormTest.tapAction(activity, form, "Close");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, visits());

        ((EditText) row(form, "Score").findViewById(R.id.editText)).setText("Stale stock");
        // With the comment typed into the Score row's text box, the two-star rating passes and the
        // save goes through.
        RecordFormTest.tapAction(activity, form, "Close");
        waitFor("the record on the server", () -> visits() == 3);
        JSONObject nodes = server.store().findAll("appRecords", "app_id", "app-site-visits").get(2).optJSONObject("nodes");
        JSONObject node = nodes.optJSONObject(nodes.keys().next());
        // A rating is stored as an object holding the star value as data, the lbl of the setting
        // with that value and the comment.
        JSONObject score = node.optJSONObject("score");
        assertEquals(node.toString(), 2.0, score.optDouble("data"), 0.001);
        assertEquals("Poor", score.optString("lbl"));
        assertEquals("Stale stock", score.optString("comment"));
        assertEquals(node.toString(), "lost", node.optJSONObject("outcome").optString("_id"));
        // Only one next step remains, because option1 was ticked and then unticked again, leaving
        // option3, stored as follow_up.
        assertEquals(node.toString(), 1, node.optJSONArray("next_steps").length());
        assertEquals("follow_up", node.optJSONArray("next_steps").optJSONObject(0).optString("_id"));
    }

    /**
     * With required false, Close saves with only Customer filled and the rating never touched.
     */
    @Test
    public void aRatingMarkedNotRequiredMayBeLeftEmpty() throws Exception {
        JSONObject app = server.store().find("apps", "_id", "app-site-visits");
        app.optJSONArray("pages").optJSONObject(0).put("fields", new JSONArray()
                .put(field("customer", "Customer", "text").put("required", true))
                .put(field("score", "Score", "rating").put("required", false)));
        signIn("user-ben-nw");
        AppFieldDisplyActivity activity = openApp("Site visits");
        Fragment form = RecordFormTest.openNewForm(activity);

        ((EditText) row(form, "Customer").findViewById(R.id.editText)).setText("Lakeside Bakery");
        RecordFormTest.tapAction(activity, form, "Close");
        waitFor("the record on the server", () -> visits() == 3);
    }

    /**
     * As with the rating, a date with required false may stay blank and the record is still saved.
     */
    @Test
    public void aDateMarkedNotRequiredMayBeLeftEmpty() throws Exception {
        JSONObject app = server.store().find("apps", "_id", "app-site-visits");
        app.optJSONArray("pages").optJSONObject(0).put("fields", new JSONArray()
                .put(field("customer", "Customer", "text").put("required", true))
                .put(field("visit_date", "Visit date", "date").put("required", false)));
        signIn("user-ben-nw");
        AppFieldDisplyActivity activity = openApp("Site visits");
        Fragment form = RecordFormTest.openNewForm(activity);

        ((EditText) row(form, "Customer").findViewById(R.id.editText)).setText("Lakeside Bakery");
        RecordFormTest.tapAction(activity, form, "Close");
        waitFor("the record on the server", () -> visits() == 3);
    }

    /** Taps the date/time row labelled label and answers its pickers with the day (if asked) and the time. */
    static void pick(Fragment form, String label, int year, int month, int day, int hour, int minute) {
        row(form, label).performClick();
        // 400 ms of main-looper time lets the tap open its dialog before the latest dialog is
        // inspected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        if (ShadowDialog.getLatestDialog() instanceof DatePickerDialog) {
            DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // DatePickerDialog counts months from 0, so a month of 11 sets December.
            date.updateDate(year, month, day);
            date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A time dialog may follow the date dialog, as for a dateTime field. The loop answers each
        // showing TimePickerDialog, and the isShowing check stops it at a picker that was already
        // dismissed.
        while (ShadowDialog.getLatestDialog() instanceof TimePickerDialog && ShadowDialog.getLatestDialog().isShowing()) {
            TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
            time.updateTime(hour, minute);
            time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void dateAndTimeFieldsStoreThePickedValues() throws Exception {
        JSONObject app = server.store().find("apps", "_id", "app-site-visits");
        app.optJSONArray("pages").optJSONObject(0).put("fields", new JSONArray()
                .put(field("customer", "Customer", "text").put("required", true))
                .put(field("visit_date", "Visit date", "date").put("required", true))
                .put(field("start", "Started", "dateTime"))
                .put(field("slot", "Slot", "time")));
        signIn("user-ben-nw");
        AppFieldDisplyActivity activity = openApp("Site visits");
        Fragment form = RecordFormTest.openNewForm(activity);

        ((EditText) row(form, "Customer").findViewById(R.id.editText)).setText("Lakeside Bakery");
        // The visit date is required.
        RecordFormTest.tapAction(activity, form, "Close");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, visits());

        // Month 11 is December in the picker, so visit_date should read 20-12-2026. The hour and
        // minute are used only if a time dialog appears.
        pick(form, "Visit date", 2026, 11, 20, 0, 0);
        pick(form, "Started", 2026, 11, 21, 9, 30);
        // Slot is a time field, so the zeros for the date are not used, since no date dialog is
        // expected.
        pick(form, "Slot", 0, 0, 0, 14, 45);
        RecordFormTest.tapAction(activity, form, "Close");
        waitFor("the record on the server", () -> visits() == 3);
        JSONObject nodes = server.store().findAll("appRecords", "app_id", "app-site-visits").get(2).optJSONObject("nodes");
        JSONObject node = nodes.optJSONObject(nodes.keys().next());
        // Dates are stored as dd-MM-yyyy, date-times as dd-MM-yyyy HH:mm:ss with zero seconds, and
        // times as HH:mm.
        assertEquals(node.toString(), "20-12-2026", node.optString("visit_date"));
        assertEquals(node.toString(), "21-12-2026 09:30:00", node.optString("start"));
        assertEquals(node.toString(), "14:45", node.optString("slot"));
    }

    /** The visits form with a required customer and a date-time "Started" limited as the field says; opens a new visit. */
    Fragment visitWithStart(AppFieldDisplyActivity[] activity, JSONObject start) throws Exception {
        JSONObject app = server.store().find("apps", "_id", "app-site-visits");
        app.optJSONArray("pages").optJSONObject(0).put("fields", new JSONArray()
                .put(field("customer", "Customer", "text").put("required", true))
                .put(start.put("dateRangeValidation", true)));
        signIn("user-ben-nw");
        // The array's single slot hands the opened activity back to the caller, because the method
        // returns only the form.
        activity[0] = openApp("Site visits");
        Fragment form = RecordFormTest.openNewForm(activity[0]);
        ((EditText) row(form, "Customer").findViewById(R.id.editText)).setText("Lakeside Bakery");
        return form;
    }

    @Test
    public void aCustomStartBoundLeftEmptyStillLetsADateBePicked() throws Exception {
        AppFieldDisplyActivity[] activity = new AppFieldDisplyActivity[1];
        Fragment form = visitWithStart(activity, field("start", "Started", "dateTime").put("fromDateType", "custom").put("fromValue", ""));
        // With no end type the range ends today, so the bound left empty makes it today alone.
        java.time.LocalDate day = java.time.LocalDate.now();

        // LocalDate months run from 1 to 12 and the picker's from 0, hence the minus one. For
        // example, a March date is passed as 2.
        pick(form, "Started", day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth(), 9, 30);
        RecordFormTest.tapAction(activity[0], form, "Close");
        waitFor("the record on the server", () -> visits() == 3);
    }

    @Test
    public void aTimeOnTheCustomLastDayIsWithinTheRange() throws Exception {
        // The custom end is three days ahead, written as dd-MM-yyyy. Picking that very day at
        // 09:30 must count as inside the range, so the save goes through.
        java.time.LocalDate last = java.time.LocalDate.now().plusDays(3);
        AppFieldDisplyActivity[] activity = new AppFieldDisplyActivity[1];
        Fragment form = visitWithStart(activity, field("start", "Started", "dateTime").put("toDateType", "custom")
                .put("toValue", last.format(java.time.format.DateTimeFormatter.ofPattern("dd-MM-yyyy"))));

        pick(form, "Started", last.getYear(), last.getMonthValue() - 1, last.getDayOfMonth(), 9, 30);
        RecordFormTest.tapAction(activity[0], form, "Close");
        waitFor("the record on the server", () -> visits() == 3);
    }

    /** The button under root whose own lbl reads text. */
    static View labelled(View root, String text) {
        // Depth-first search. A TextView with id lbl whose text equals text matches, and its
        // parent is returned as the button. When nothing under root matches, the result is null.
        if (root instanceof TextView && root.getId() == R.id.lbl && ((TextView) root).getText().toString().equals(text)) {
            return (View) root.getParent();
        }
        // For a view that is not a ViewGroup, the loop condition fails at once and the search goes
        // no deeper.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = labelled(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aRepeatingSectionAddsItsRowsToTheRecord() throws Exception {
        JSONObject app = server.store().find("apps", "_id", "app-site-visits");
        app.optJSONArray("pages").optJSONObject(0).put("fields", new JSONArray()
                .put(field("customer", "Customer", "text").put("required", true))
                .put(field("items", "Items", "repeating").put("linked_page", "page-item").put("app_id", "app-site-visits")));
        // The repeating field's linked_page names a second page added to the same app. That page's
        // single required Item name field makes up each item.
        app.optJSONArray("pages").put(new JSONObject().put("_id", "page-item").put("lbl", "Item").put("fields", new JSONArray()
                .put(field("item_name", "Item name", "text").put("required", true))));
        signIn("user-ben-nw");
        AppFieldDisplyActivity activity = openApp("Site visits");
        Fragment form = RecordFormTest.openNewForm(activity);
        ((EditText) row(form, "Customer").findViewById(R.id.editText)).setText("Lakeside Bakery");

        // The Items row's add button opens the linked page as an appPage fragment of the same
        // activity.
        row(form, "Items").findViewById(R.id.addBtn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        waitFor("the item's page", () -> activity.getSupportFragmentManager().findFragmentByTag("appPage") != null
                && activity.getSupportFragmentManager().findFragmentByTag("appPage").getView() != null);
        Fragment item = activity.getSupportFragmentManager().findFragmentByTag("appPage");
        RecyclerView itemFields = item.getView().findViewById(R.id.recyclerView);
        // Waits until the item page's RecyclerView holds at least one row before Item name is
        // looked up.
        waitFor("the item's fields", () -> itemFields.getChildCount() > 0);
        ((EditText) row(item, "Item name").findViewById(R.id.editText)).setText("Cheddar, 4 wheels");
        // Done is found by its label, the app's done string, rather than by a view id.
        labelled(item.getView(), activity.getString(R.string.done)).performClick();
        // Done closes the item's page and goes back to the record's form.
        waitFor("the record's form again", () -> form.getView() != null && activity.getSupportFragmentManager().findFragmentByTag("appPage") == null);
        RecordFormTest.tapAction(activity, form, "Close");
        waitFor("the record on the server", () -> visits() == 3);
        JSONObject nodes = server.store().findAll("appRecords", "app_id", "app-site-visits").get(2).optJSONObject("nodes");
        JSONObject node = nodes.optJSONObject(nodes.keys().next());
        // Each item of the repeating section is saved as an object in the items array, keyed by
        // the linked page's field ids.
        JSONArray items = node.optJSONArray("items");
        assertEquals(node.toString(), 1, items.length());
        assertEquals(node.toString(), "Cheddar, 4 wheels", items.optJSONObject(0).optString("item_name"));
    }

    /** A multi-select over another app's records shows its row, and a tap opens the record picker for that app. */
    @Test
    public void appMultiSelectOpensTheRecordPicker() throws Exception {
        JSONObject app = server.store().find("apps", "_id", "app-site-visits");
        app.optJSONArray("pages").optJSONObject(0).put("fields", new JSONArray()
                .put(field("customer", "Customer", "text"))
                .put(field("earlier", "Earlier visits", "multiSelect").put("source", "app").put("source_id", "app-site-visits")));
        signIn("user-ben-nw");
        AppFieldDisplyActivity activity = openApp("Site visits");
        Fragment form = RecordFormTest.openNewForm(activity);
        // For this multi-select over app records, the tap starts DropdownActivity rather than
        // MultiselectActivity.
        row(form, "Earlier visits").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(DropdownActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /** An opened record whose inventory field holds a transaction shows that transaction's row. */
    @Test
    public void anInventoryFieldShowsTheRecordsTransactions() throws Exception {
        JSONObject app = server.store().find("apps", "_id", "app-site-visits");
        app.optJSONArray("pages").optJSONObject(0).put("fields", new JSONArray()
                .put(field("customer", "Customer", "text"))
                .put(field("stock", "Stock", "supplyChain")));
        // The transaction is written into node-visit-2 of record rec-visit-2 before sign-in, and
        // the assertions below need the first record opened to be that one.
        server.store().find("appRecords", "_id", "rec-visit-2").optJSONObject("nodes").optJSONObject("node-visit-2")
                .put("stock", new JSONObject().put("orderName", "Order 17").put("type", "cart").put("quantity", 4).put("total", 250)
                        .put("transactions", new JSONArray().put(new JSONObject().put("orderName", "Delivery 1")
                                .put("quantity", 4).put("total", 250).put("date", "05-12-2026 10:00:00"))));
        signIn("user-ben-nw");
        AppFieldDisplyActivity activity = openApp("Site visits");
        Fragment form = RecordFormTest.openFirstRecord(activity);
        // transactionHolder holds one child per transaction. Each child shows the transaction's
        // orderName and quantity, and a total that contains 250.
        ViewGroup transactions = row(form, "Stock").findViewById(R.id.transactionHolder);
        assertEquals(1, transactions.getChildCount());
        View transaction = transactions.getChildAt(0);
        assertEquals("Delivery 1", ((TextView) transaction.findViewById(R.id.transactionId)).getText().toString());
        assertEquals("4", ((TextView) transaction.findViewById(R.id.totalQuantity)).getText().toString());
        // The amount is matched with contains, which allows for any formatting the row puts around
        // 250.
        assertTrue(((TextView) transaction.findViewById(R.id.totalAmount)).getText().toString().contains("250"));
    }
}
