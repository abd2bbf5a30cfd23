/*
 * Rebuilds the seeded Site visits app with only the fields each test needs, then checks four field
 * kinds: a composite that opens a linked page and sums it up, a contacts header that inlines its
 * page's inputs, a data fetch that shows who submitted the fetched stage, and a code scanner that
 * asks for the camera first. Tests end by closing the visit through sendAndReadNode and reading
 * the node the fake server stored. Because the seed holds two visit records, a successful send
 * shows up as the count reaching three, and a refused one leaves it at two. find walks a view tree
 * for rows that are never reached through the form's row lookup.
 */
package mobi.calrono.appsv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;

import java.time.Duration;

import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Jobs: the dynamic form's summary (composite), contacts header and submitted-users field kinds, and
 * the QR/barcode field from the tap to the scanner's answer; each checked on what the form shows or
 * the server stored.
 */
public class FormPickerKindsTest extends AppsTestBase {

    /**
     * Counts the visit records in the server's store; the tests treat two as the seeded count and
     * three as one new record sent.
     */
    int visits() {
        return server.store().findAll("appRecords", "app_id", "app-site-visits").size();
    }

    /** The Site visits app with the given first-page fields and an extra page. */
    JSONObject visitsApp(JSONArray fields, JSONObject extraPage) throws Exception {
        JSONObject app = server.store().find("apps", "_id", "app-site-visits");
        // Replaces the first page's whole field list, so the form holds only the fields the test
        // passes in.
        app.optJSONArray("pages").optJSONObject(0).put("fields", fields);
        // A null extra page leaves the app's page list as seeded.
        if (extraPage != null) {
            app.optJSONArray("pages").put(extraPage);
        }
        return app;
    }

    /**
     * The one required field every test includes; sendAndReadNode fills it before closing the
     * visit.
     */
    static JSONObject customer() throws Exception {
        return FormFieldKindsTest.field("customer", "Customer", "text").put("required", true);
    }

    /** Fills the required customer, closes the visit and returns the node the server stored. */
    JSONObject sendAndReadNode(AppFieldDisplyActivity app, Fragment form) {
        ((EditText) FormFieldKindsTest.row(form, "Customer").findViewById(R.id.editText)).setText("Harbour Cafe");
        // Closing is the form's action that sends the record to the server.
        RecordFormTest.tapAction(app, form, "Close");
        waitFor("the record on the server", () -> visits() == 3);
        // Index 2 is taken as the new record, after the two seeded ones.
        JSONObject sent = server.store().findAll("appRecords", "app_id", "app-site-visits").get(2);
        // Reads whichever node comes first in the nodes object's key order, since the node's key
        // is not known to the test.
        return sent.optJSONObject("nodes").optJSONObject(sent.optJSONObject("nodes").keys().next());
    }

    /** The first view under root with the id whose text or hint reads text (any text when null), or null. */
    static View find(View root, int id, String text) {
        // A view matches on its id and, when text is given, on either its text or, for an edit
        // field, its hint. For example, an empty input is found by its "Mobile" hint. With text
        // set, the cast means any view carrying the id must be a TextView. With text null, the
        // cast is never reached.
        if (root.getId() == id && (text == null || ((TextView) root).getText().toString().equals(text)
                || (root instanceof EditText && String.valueOf(((EditText) root).getHint()).equals(text)))) {
            return root;
        }
        // Depth-first in child order; the instanceof check in the loop condition makes a leaf view
        // skip the loop entirely.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), id, text);
            // The first match in this pre-order walk wins, so an earlier row with the same id and
            // text hides later ones.
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void summaryFieldOpensItsPageAndStoresWhatItHolds() throws Exception {
        // A composite field linked to an extra page, whose summary slots leftBottom1Lbl and
        // leftBottom2Lbl name that page's address and contact number fields; on the page itself
        // the address is required.
        visitsApp(new JSONArray().put(customer())
                        .put(FormFieldKindsTest.field("delivery", "Delivery", "composite").put("linked_page", "page-delivery")
                                .put("summary_fields_objs", new JSONObject()
                                        .put("leftBottom1Lbl", FormFieldKindsTest.field("address", "Address", "text"))
                                        .put("leftBottom2Lbl", FormFieldKindsTest.field("contact_no", "Contact no", "text")))),
                new JSONObject().put("_id", "page-delivery").put("lbl", "Delivery").put("fields", new JSONArray()
                        .put(FormFieldKindsTest.field("address", "Address", "text").put("required", true))
                        .put(FormFieldKindsTest.field("contact_no", "Contact no", "text"))));
        signIn("user-ben-nw");
        AppFieldDisplyActivity app = openApp("Site visits");
        Fragment form = RecordFormTest.openNewForm(app);

        FormFieldKindsTest.row(form, "Delivery").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // The linked page opens as a fragment tagged modePage; the wait also needs its view,
        // because the fragment can be found before its view exists.
        waitFor("the delivery page", () -> app.getSupportFragmentManager().findFragmentByTag("modePage") != null
                && app.getSupportFragmentManager().findFragmentByTag("modePage").getView() != null);
        Fragment page = app.getSupportFragmentManager().findFragmentByTag("modePage");
        RecyclerView pageFields = page.getView().findViewById(R.id.recyclerView);
        // The rows must be laid out before row lookups on the page can find its inputs.
        waitFor("the delivery page's fields", () -> pageFields.getChildCount() > 0);
        // The page's required address keeps it open.
        shadowOf(app).clickMenuItem(R.id.menu_item_done);
        // Idling runs the done press's work, so the check below sees whether the page really
        // stayed open.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(app.getSupportFragmentManager().findFragmentByTag("modePage"));

        ((EditText) FormFieldKindsTest.row(page, "Address").findViewById(R.id.editText)).setText("4 Quay Road");
        ((EditText) FormFieldKindsTest.row(page, "Contact no").findViewById(R.id.editText)).setText("0801 2345");
        shadowOf(app).clickMenuItem(R.id.menu_item_done);
        // The page has closed back to the record when the form has a view again and no modePage
        // fragment is left.
        waitFor("the record's form again", () -> form.getView() != null && app.getSupportFragmentManager().findFragmentByTag("modePage") == null);
        RecyclerView fields = form.getView().findViewById(R.id.recyclerView);
        waitFor("the form's fields", () -> fields.getChildCount() > 0);
        // The row sums up what its page holds.
        View delivery = FormFieldKindsTest.row(form, "Delivery");
        // Trimmed, so any padding whitespace around the shown value does not affect the match.
        assertEquals("4 Quay Road", ((TextView) delivery.findViewById(R.id.leftBottomVal)).getText().toString().trim());
        assertEquals("0801 2345", ((TextView) delivery.findViewById(R.id.leftBottom2Val)).getText().toString().trim());

        JSONObject node = sendAndReadNode(app, form);
        // The composite is stored as a nested object under its own field id, keyed by the linked
        // page's field ids; the node's JSON is the failure message.
        assertEquals(node.toString(), "4 Quay Road", node.optJSONObject("delivery").optString("address"));
        assertEquals("0801 2345", node.optJSONObject("delivery").optString("contact_no"));
    }

    @Test
    public void summaryFieldWithOneSummaryEntryShowsIt() throws Exception {
        // Only the first summary slot is filled here, to check that a single entry is still shown.
        visitsApp(new JSONArray().put(customer())
                        .put(FormFieldKindsTest.field("delivery", "Delivery", "composite").put("linked_page", "page-delivery")
                                .put("summary_fields_objs", new JSONObject().put("leftBottom1Lbl", FormFieldKindsTest.field("address", "Address", "text")))),
                new JSONObject().put("_id", "page-delivery").put("lbl", "Delivery").put("fields", new JSONArray()
                        .put(FormFieldKindsTest.field("address", "Address", "text"))));
        signIn("user-ben-nw");
        Fragment form = RecordFormTest.openNewForm(openApp("Site visits"));

        View delivery = FormFieldKindsTest.row(form, "Delivery");
        // The slot's label view shows the lbl of the field named for that slot.
        assertEquals("Address", ((TextView) delivery.findViewById(R.id.leftBottomlbl)).getText().toString());
    }

    @Test
    public void contactsHeaderStoresTheContactsDetailsAndNeedsItsRequiredName() throws Exception {
        // A contacts header composite whose page has a required name, a text field flagged as a
        // phone and a media field; the header shows inputs on the form itself instead of a summary
        // row.
        visitsApp(new JSONArray().put(customer())
                        .put(FormFieldKindsTest.field("contact", "Contact", "composite").put("headerType", "contacts")
                                .put("linked_page", "page-contact")),
                new JSONObject().put("_id", "page-contact").put("lbl", "Contact").put("fields", new JSONArray()
                        .put(FormFieldKindsTest.field("name", "Contact name", "text").put("required", true))
                        .put(FormFieldKindsTest.field("mobile", "Mobile", "text").put("phone", true))
                        .put(FormFieldKindsTest.field("photo", "Photo", "media"))));
        signIn("user-ben-nw");
        AppFieldDisplyActivity app = openApp("Site visits");
        Fragment form = RecordFormTest.openNewForm(app);
        // Lays the form out: the header shows one input per text field of its page.
        FormFieldKindsTest.row(form, "Customer");

        ((EditText) find(form.getView(), R.id.editText, "Mobile")).setText("+91 98450 12345");
        ((EditText) FormFieldKindsTest.row(form, "Customer").findViewById(R.id.editText)).setText("Harbour Cafe");
        // The contact's name is required.
        RecordFormTest.tapAction(app, form, "Close");
        // Idled rather than waited on: the count is read as it stands, and two means nothing was
        // sent while the header's required name was empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, visits());

        ((EditText) find(form.getView(), R.id.editText, "Contact name")).setText("Asha Rao");
        // With the name filled, the same close goes through; the header's values land in an object
        // under its field id, keyed by its page's field ids.
        JSONObject node = sendAndReadNode(app, form);
        assertEquals(node.toString(), "Asha Rao", node.optJSONObject("contact").optString("name"));
        assertEquals("+91 98450 12345", node.optJSONObject("contact").optString("mobile"));
    }

    @Test
    public void contactsHeaderNotScrolledToLetsTheVisitClose() throws Exception {
        // Notes enough to keep the header below the screen, where the list never lays it out.
        JSONArray fields = new JSONArray().put(customer());
        // Ten notes after the customer push the header below what the list lays out, so its inputs
        // are never created.
        for (int i = 1; i <= 10; i++) {
            fields.put(FormFieldKindsTest.field("note" + i, "Note " + i, "text"));
        }
        // Here the header's page has no required field, so a header that was never laid out must
        // not block the close.
        visitsApp(fields.put(FormFieldKindsTest.field("contact", "Contact", "composite").put("headerType", "contacts")
                        .put("linked_page", "page-contact")),
                new JSONObject().put("_id", "page-contact").put("lbl", "Contact").put("fields", new JSONArray()
                        .put(FormFieldKindsTest.field("mobile", "Mobile", "text").put("phone", true))));
        signIn("user-ben-nw");
        AppFieldDisplyActivity app = openApp("Site visits");
        Fragment form = RecordFormTest.openNewForm(app);

        ((EditText) RecordFormTest.row(form, "Customer").findViewById(R.id.editText)).setText("Harbour Cafe");
        RecordFormTest.tapAction(app, form, "Close");
        // Passing means the close sent the record even though the header's views never existed.
        waitFor("the record on the server", () -> visits() == 3);
    }

    @Test
    public void fetchedStageShowsItsSubmittersAsAUserRow() throws Exception {
        // A data fetch field that draws on nodes of stage stage-check and shows their finding
        // field.
        visitsApp(new JSONArray().put(customer())
                .put(FormFieldKindsTest.field("checks", "Shelf checks", "dataFetch").put("source_id", "stage-check")
                        .put("display_fields", new JSONArray().put(FormFieldKindsTest.field("finding", "Finding", "text")))), null);
        // Two shelf checks were submitted under the open visit, by two users.
        JSONObject nodes = server.store().find("appRecords", "_id", "rec-visit-2").optJSONObject("nodes");
        // Each injected node points at the open visit's node through parentId and at the fetched
        // stage through stageId, and carries its submitting user.
        nodes.put("node-check-a", new JSONObject().put("_id", "node-check-a").put("parentId", "node-visit-2").put("stageId", "stage-check")
                .put("finding", "Cheese shelf empty").put("user", new JSONObject().put("_id", "user-asha-nw").put("name", "Asha Rao")));
        nodes.put("node-check-b", new JSONObject().put("_id", "node-check-b").put("parentId", "node-visit-2").put("stageId", "stage-check")
                .put("finding", "Butter near expiry").put("user", new JSONObject().put("_id", "user-ben-nw").put("name", "Ben Okafor")));
        signIn("user-ben-nw");
        AppFieldDisplyActivity app = openApp("Site visits");
        // The open visit is opened as it stands, so the nodes just added to it are loaded with it.
        Fragment form = RecordFormTest.openFirstRecord(app);
        // The row lookup lays the form out, so the fetched field's row can be built.
        FormFieldKindsTest.row(form, "Customer");

        // A null text lets find match the first view with the id, whatever it shows.
        waitFor("the submitters' user row", () -> find(form.getView(), R.id.tvName, null) != null);
        TextView name = (TextView) find(form.getView(), R.id.tvName, null);
        String first = name.getText().toString();
        // Either submitter may be named first, so both are accepted; the shown name is the failure
        // message.
        assertEquals(first, true, first.equals("Asha Rao") || first.equals("Ben Okafor"));
        // With two submitters, one is named and the other is counted as one more.
        assertEquals("and 1 user submitted", ((TextView) find(form.getView(), R.id.tvSecondName, null)).getText().toString());
        assertNotNull(find(form.getView(), R.id.text, "+ 1 more"));
    }

    @Test
    public void scannerFieldAsksForTheCameraThenStoresTheScannedCode() throws Exception {
        // A code scanner field, with the camera permission not yet granted.
        visitsApp(new JSONArray().put(customer())
                .put(FormFieldKindsTest.field("serial", "Serial no", "codeScanner")), null);
        signIn("user-ben-nw");
        AppFieldDisplyActivity app = openApp("Site visits");
        Fragment form = RecordFormTest.openNewForm(app);

        // Without the camera the tap only asks for it.
        FormFieldKindsTest.row(form, "Serial no").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The first tap only raises the camera permission request.
        assertEquals(Manifest.permission.CAMERA, shadowOf(app).getLastRequestedPermission().requestedPermissions[0]);
        // Drains every activity the tap started and checks that none is the scanner; the null
        // check skips intents with no component.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(app).getNextStartedActivityForResult()) != null; ) {
            assertEquals(false, started.intent.getComponent() != null && QRCodeScannerActivity.class.getName().equals(started.intent.getComponent().getClassName()));
        }

        // Granted on the application's shadow, so the second tap finds the permission already
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        FormFieldKindsTest.row(form, "Serial no").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ShadowActivity.IntentForResult request = shadowOf(app).getNextStartedActivityForResult();
        assertEquals(QRCodeScannerActivity.class.getName(), request.intent.getComponent().getClassName());
        // The scanner is told which field it fills through the fieldId extra.
        assertEquals("serial", request.intent.getStringExtra("fieldId"));
        // The scanner screen gets the decoder's answer the way its barcode view hands it over.
        QRCodeScannerActivity scanner = Robolectric.buildActivity(QRCodeScannerActivity.class, request.intent).create().get();
        // The callback gets a decoded result with its text and QR code format; the nulls leave out
        // the raw bytes, result points and source data the check does not need.
        new BarcodeResultCallback(scanner).barcodeResult(new BarcodeResult(new Result("SN-4411-B", null, null, BarcodeFormat.QR_CODE), null));
        // A read code finishes the scanner at once.
        assertEquals(true, scanner.isFinishing());
        // Hands the scanner's result code and intent back to the app as the answer to its original
        // request.
        shadowOf(app).receiveResult(request.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("SN-4411-B", ((TextView) FormFieldKindsTest.row(form, "Serial no").findViewById(R.id.value)).getText().toString());

        JSONObject node = sendAndReadNode(app, form);
        // The scanned value is stored as an object with the code under data and the barcode
        // format's name under format.
        assertEquals(node.toString(), "SN-4411-B", node.optJSONObject("serial").optString("data"));
        assertEquals("QR_CODE", node.optJSONObject("serial").optString("format"));
    }
}
