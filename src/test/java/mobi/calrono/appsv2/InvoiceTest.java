package mobi.calrono.appsv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import mobi.calrono.app.feeds.FullScreenImageDisply;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Job: a record's "linkApp" workflow action opens the invoice (InvoiceActivity) on the record's product
 * lines, with each line's tax from the invoice app's tax components; preview and send.
 */
public class InvoiceTest extends AppsTestBase {

    static JSONObject line(String item, double total, String taxId) throws Exception {
        return new JSONObject().put("item", item).put("line_total", total).put("tax", new JSONObject().put("_id", taxId));
    }

    static JSONObject tax(String id, double rate) throws Exception {
        return new JSONObject().put("_id", id).put("components", new JSONArray().put(new JSONObject().put("name", "GST").put("value", rate)));
    }

    /** The invoice app (app code "invoice") with its tax components, and an "Invoice" button on the open visit. */
    void seedInvoiceApp() throws Exception {
        server.store().add("apps", new JSONObject().put("_id", "app-invoice").put("app_code", "invoice").put("appname", "Invoices")
                .put("type", "invoice").put("version", "1").put("accountId", "acc-northwind")
                .put("settings", new JSONObject().put("enableInvoice", true))
                .put("configuration", new JSONObject().put("taxComponents", new JSONArray().put(tax("gst18", 18)).put(tax("gst5", 5)))
                        .put("billingDetails", new JSONArray().put(new JSONObject().put("address", "12 Mill Road").put("gstn", "29AAAAA1111A1Z5")))));
        JSONObject stageField = new JSONObject().put("stage_id", "stage-open");
        JSONObject conf = new JSONObject().put("enableInvoice", true)
                .put("products", new JSONObject().put("field", new JSONObject(stageField.toString()).put("_id", "lines").put("type", "repeating"))
                        .put("totalField", new JSONObject().put("_id", "line_total"))
                        .put("taxField", new JSONObject().put("_id", "tax").put("type", "dd")))
                .put("customerAddress", new JSONObject(stageField.toString()).put("_id", "addresses").put("type", "repeating"))
                .put("invoiceDate", new JSONObject(stageField.toString()).put("_id", "visit_date").put("type", "text"));
        JSONObject visits = server.store().find("apps", "_id", "app-site-visits");
        visits.optJSONArray("stages").optJSONObject(0).optJSONArray("buttons").put(new JSONObject().put("_id", "btn-invoice").put("lbl", "Invoice")
                .put("rules", new JSONArray().put(new JSONObject().put("_id", "rule-invoice").put("actions", new JSONArray()
                        .put(new JSONObject().put("_id", "act-invoice").put("type", "linkApp").put("conf", conf))))));
        JSONObject node = server.store().find("appRecords", "_id", "rec-visit-2").optJSONObject("nodes").optJSONObject("node-visit-2");
        node.put("lines", new JSONArray().put(line("Cake boxes", 1000, "gst18")).put(line("Ribbon", 400, "gst5")));
        node.put("addresses", new JSONArray().put(new JSONObject().put("line1", "4 Dairy Lane").put("city", "Pune").put("gstn", "27BBBBB2222B1Z5")));
    }

    /** Opens the open visit from the list, taps its "Invoice" button and returns the invoice screen's request. */
    static ShadowActivity.IntentForResult tapInvoice(AppFieldDisplyActivity app) {
        Fragment form = RecordFormTest.openFirstRecord(app);

        RecordFormTest.tapAction(app, form, "Invoice");
        ShadowActivity.IntentForResult opened;
        do {
            opened = shadowOf(app).getNextStartedActivityForResult();
        } while (opened != null && !InvoiceActivity.class.getName().equals(opened.intent.getComponent().getClassName()));
        assertNotNull(opened);
        return opened;
    }

    @Test
    public void linkAppActionOpensTheInvoiceWithItsTaxesAndSendsIt() throws Exception {
        seedInvoiceApp();
        signIn("user-ben-nw");
        AppFieldDisplyActivity app = openApp("Site visits");
        ShadowActivity.IntentForResult opened = tapInvoice(app);
        ActivityController<InvoiceActivity> controller = Robolectric.buildActivity(InvoiceActivity.class, opened.intent).setup();
        InvoiceActivity invoice = controller.get();
        waitFor("the invoice", () -> invoice.scrollView.getVisibility() == View.VISIBLE);

        // Lines 1000 at 18% and 400 at 5%: subtotal 1400, tax 200 shown as CGST + SGST halves, total 1600.
        assertEquals("1400.0", ((TextView) invoice.findViewById(R.id.subTotal)).getText().toString());
        assertEquals("100.0", ((TextView) invoice.findViewById(R.id.cgstVal)).getText().toString());
        assertEquals("100.0", ((TextView) invoice.findViewById(R.id.sgstVal)).getText().toString());
        assertEquals("1600.0", ((TextView) invoice.findViewById(R.id.total)).getText().toString());
        assertEquals("4 Dairy Lane, Pune", ((TextView) invoice.findViewById(R.id.address)).getText().toString());

        // Preview: the server renders the invoice it was sent.
        invoice.actionPopup.getMenu().performIdentifierAction(1, 0);
        waitFor("the preview", () -> server.store().list("invoicePreviews").length() == 1);
        waitFor("the preview pages", () -> {
            Intent next = shadowOf(invoice).peekNextStartedActivity();
            return next != null && FullScreenImageDisply.class.getName().equals(next.getComponent().getClassName());
        });
        assertEquals(1600.0, server.store().list("invoicePreviews").optJSONObject(0)
                .optJSONObject("invoice").optDouble("total"), 0.001);

        // Send: the invoice goes back to the record, which is submitted with it.
        invoice.actionPopup.getMenu().performIdentifierAction(0, 0);
        assertEquals(1, shadowOf(invoice).getResultCode());
        shadowOf(app).receiveResult(opened.intent, 1, shadowOf(invoice).getResultIntent());
        waitFor("the record's next version", () -> server.store().find("appRecords", "_id", "rec-visit-2").optInt("record_version") == 3);
        JSONObject sent = server.store().find("appRecords", "_id", "rec-visit-2").optJSONObject("nodes").optJSONObject("node-visit-2");
        JSONObject sentInvoice = sent.optJSONArray("stageActions").optJSONObject(0).optJSONObject("invoice");
        assertEquals(sent.toString(), 1400.0, sentInvoice.optDouble("subTotal"), 0.001);
        assertEquals(1600.0, sentInvoice.optDouble("total"), 0.001);
        assertEquals(100.0, sentInvoice.optJSONObject("tax").optJSONArray("components").optJSONObject(0).optDouble("tax"), 0.001);
        assertEquals("act-invoice", sentInvoice.optString("actionId"));
    }

    @Test
    public void aMistypedEmailRefusesTheSend() throws Exception {
        seedInvoiceApp();
        signIn("user-ben-nw");
        AppFieldDisplyActivity app = openApp("Site visits");
        InvoiceActivity invoice = Robolectric.buildActivity(InvoiceActivity.class, tapInvoice(app).intent).setup().get();
        waitFor("the invoice", () -> invoice.scrollView.getVisibility() == View.VISIBLE);

        // The customer has no known address, so one is typed: a mistyped one keeps the invoice open.
        EditText email = invoice.findViewById(R.id.etEmailAddress);
        email.setText("accounts@lakeside");
        invoice.actionPopup.getMenu().performIdentifierAction(0, 0);
        assertEquals(false, invoice.isFinishing());
        assertEquals(invoice.getString(R.string.invalid_email), ShadowToast.getTextOfLatestToast());

        email.setText("accounts@lakeside.in");
        EditText cc = invoice.findViewById(R.id.etCCEmailAddress);
        cc.setText("ben@lakeside");
        invoice.actionPopup.getMenu().performIdentifierAction(0, 0);
        assertEquals(false, invoice.isFinishing());

        cc.setText("");
        invoice.actionPopup.getMenu().performIdentifierAction(0, 0);
        assertEquals(1, shadowOf(invoice).getResultCode());
        assertEquals("accounts@lakeside.in", new JSONObject(shadowOf(invoice).getResultIntent().getStringExtra("invoice")).optString("toEmail"));
    }
}
