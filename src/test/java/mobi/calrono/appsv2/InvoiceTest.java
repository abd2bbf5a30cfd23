/*
 * Opens the seeded open visit, presses its Invoice action and drives the invoice screen started
 * from that request. The tests check the totals and tax split it shows, the advance field's effect
 * on the amount payable (including a lone decimal point and a default locale with a comma decimal
 * separator), the preview the server renders, the email checks that refuse a send, and the send
 * result that the app takes back and submits with the record. tapInvoice is shared by all the
 * tests and returns the start request, so each test builds the invoice screen itself from that
 * intent.
 */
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

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Job: a record's "linkApp" workflow action opens the invoice (InvoiceActivity) on the record's product
 * lines, with each line's tax from the invoice app's tax components; preview and send. The seed holds the
 * invoice app ("Prices and taxes"), the open visit's "Invoice" button and the visit's lines and address.
 */
public class InvoiceTest extends AppsTestBase {

    /** Opens the open visit from the list, taps its "Invoice" button and returns the invoice screen's request. */
    static ShadowActivity.IntentForResult tapInvoice(AppFieldDisplyActivity app) {
        // The open visit is the first record in the list.
        Fragment form = RecordFormTest.openFirstRecord(app);

        RecordFormTest.tapAction(app, form, "Invoice");
        ShadowActivity.IntentForResult opened;
        // Skips any other activities the action started until the invoice screen is found; running
        // out gives null, which the assertion then fails on.
        do {
            opened = shadowOf(app).getNextStartedActivityForResult();
        } while (opened != null && !InvoiceActivity.class.getName().equals(opened.intent.getComponent().getClassName()));
        assertNotNull(opened);
        return opened;
    }

    @Test
    public void anInvoiceLoadedBeforeItsMenuStillOpensTheActionPopup() throws Exception {
        signIn("user-ben-nw");
        ShadowActivity.IntentForResult opened = tapInvoice(openApp("Site visits"));
        // Only created here: the wait lets the invoice load and build its action popup before
        // start, resume and visible create the menu.
        ActivityController<InvoiceActivity> controller = Robolectric.buildActivity(InvoiceActivity.class, opened.intent).create();
        InvoiceActivity invoice = controller.get();
        waitFor("the invoice", () -> invoice.actionPopup != null);
        controller.start().resume().visible();
        // Idling lets the menu and its action view be set up; the test passes when the click below
        // runs without throwing.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // "Take action" opens the send/preview popup on the toolbar's action view.
        invoice.actionDoneView.performClick();
    }

    @Test
    public void linkAppActionOpensTheInvoiceWithItsTaxesAndSendsIt() throws Exception {
        signIn("user-ben-nw");
        AppFieldDisplyActivity app = openApp("Site visits");
        ShadowActivity.IntentForResult opened = tapInvoice(app);
        ActivityController<InvoiceActivity> controller = Robolectric.buildActivity(InvoiceActivity.class, opened.intent).setup();
        InvoiceActivity invoice = controller.get();
        // The scroll view turns visible once the invoice has loaded.
        waitFor("the invoice", () -> invoice.scrollView.getVisibility() == View.VISIBLE);

        // Lines 1000 at 18% and 400 at 5%: subtotal 1400, tax 200 shown as CGST + SGST halves, total 1600.
        assertEquals("1400.0", ((TextView) invoice.findViewById(R.id.subTotal)).getText().toString());
        assertEquals("100.0", ((TextView) invoice.findViewById(R.id.cgstVal)).getText().toString());
        assertEquals("100.0", ((TextView) invoice.findViewById(R.id.sgstVal)).getText().toString());
        assertEquals("1600.0", ((TextView) invoice.findViewById(R.id.total)).getText().toString());
        // The address is the visit's seeded address.
        assertEquals("4 Dairy Lane, Pune", ((TextView) invoice.findViewById(R.id.address)).getText().toString());
        // An advance typed in the form is taken off the amount payable.
        ((EditText) invoice.findViewById(R.id.etAdvance)).setText("200");
        assertEquals("200.0", ((TextView) invoice.findViewById(R.id.advance)).getText().toString());
        // The advance is taken off the total: 1600 minus 200 leaves 1400.
        assertEquals("1400.0", ((TextView) invoice.findViewById(R.id.amountPayable)).getText().toString());

        // Preview: the server renders the invoice it was sent.
        invoice.actionPopup.getMenu().performIdentifierAction(1, 0);
        // Menu id 1 is preview; the server keeps each invoice it is asked to render.
        waitFor("the preview", () -> server.store().list("invoicePreviews").length() == 1);
        // Peeked, not taken, so the started page viewer stays in the queue; the wait ends once the
        // rendered pages are shown.
        waitFor("the preview pages", () -> {
            Intent next = shadowOf(invoice).peekNextStartedActivity();
            return next != null && FullScreenImageDisply.class.getName().equals(next.getComponent().getClassName());
        });
        // The preview request carries the full invoice, total included.
        assertEquals(1600.0, server.store().list("invoicePreviews").optJSONObject(0)
                .optJSONObject("invoice").optDouble("total"), 0.001);

        // Send: the invoice goes back to the record, which is submitted with it.
        invoice.actionPopup.getMenu().performIdentifierAction(0, 0);
        // Menu id 0 is send; the invoice screen finishes with result code 1.
        assertEquals(1, shadowOf(invoice).getResultCode());
        // Returned to the app as the answer to its original invoice request.
        shadowOf(app).receiveResult(opened.intent, 1, shadowOf(invoice).getResultIntent());
        // Record version 3 marks the visit submitted again with the invoice.
        waitFor("the record's next version", () -> server.store().find("appRecords", "_id", "rec-visit-2").optInt("record_version") == 3);
        JSONObject sent = server.store().find("appRecords", "_id", "rec-visit-2").optJSONObject("nodes").optJSONObject("node-visit-2");
        // The invoice travels in the visit node's first stage action.
        JSONObject sentInvoice = sent.optJSONArray("stageActions").optJSONObject(0).optJSONObject("invoice");
        assertEquals(sent.toString(), 1400.0, sentInvoice.optDouble("subTotal"), 0.001);
        assertEquals(1600.0, sentInvoice.optDouble("total"), 0.001);
        assertEquals(200.0, sentInvoice.optDouble("advance"), 0.001);
        assertEquals(1400.0, sentInvoice.optDouble("amountPayable"), 0.001);
        // The first tax component holds one half of the 200 tax.
        assertEquals(100.0, sentInvoice.optJSONObject("tax").optJSONArray("components").optJSONObject(0).optDouble("tax"), 0.001);
        // The invoice carries the id of the workflow action that opened it.
        assertEquals("act-invoice", sentInvoice.optString("actionId"));
    }

    @Test
    public void aLoneDecimalPointInTheAdvanceIsNoAdvanceYet() throws Exception {
        signIn("user-ben-nw");
        InvoiceActivity invoice = Robolectric.buildActivity(InvoiceActivity.class, tapInvoice(openApp("Site visits")).intent).setup().get();
        waitFor("the invoice", () -> invoice.scrollView.getVisibility() == View.VISIBLE);
        // A lone decimal point, as ".5" starts, takes nothing off the amount payable.
        ((EditText) invoice.findViewById(R.id.etAdvance)).setText(".");
        // A lone point is no number yet, so the amount payable stays at the full 1600.
        assertEquals("1600.0", ((TextView) invoice.findViewById(R.id.amountPayable)).getText().toString());
    }

    @Test
    public void anInvoiceAddsUpWhereTheDecimalSeparatorIsAComma() throws Exception {
        signIn("user-ben-nw");
        // The request intent is taken before the locale changes, so only the invoice screen runs
        // under the comma locale.
        Intent opened = tapInvoice(openApp("Site visits")).intent;
        java.util.Locale locale = java.util.Locale.getDefault();
        // Germany's locale writes decimals with a comma, which the sums must still handle.
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            InvoiceActivity invoice = Robolectric.buildActivity(InvoiceActivity.class, opened).setup().get();
            waitFor("the invoice", () -> invoice.scrollView.getVisibility() == View.VISIBLE);
            ((EditText) invoice.findViewById(R.id.etAdvance)).setText("200");
            assertEquals("1400.0", ((TextView) invoice.findViewById(R.id.amountPayable)).getText().toString());
        } finally {
            // Restored in finally so later tests run under the usual locale even if this one
            // fails.
            java.util.Locale.setDefault(locale);
        }
    }

    @Test
    public void aMistypedEmailRefusesTheSend() throws Exception {
        signIn("user-ben-nw");
        AppFieldDisplyActivity app = openApp("Site visits");
        InvoiceActivity invoice = Robolectric.buildActivity(InvoiceActivity.class, tapInvoice(app).intent).setup().get();
        waitFor("the invoice", () -> invoice.scrollView.getVisibility() == View.VISIBLE);

        // The customer has no known address, so one is typed: a mistyped one keeps the invoice open.
        EditText email = invoice.findViewById(R.id.etEmailAddress);
        email.setText("accounts@lakeside");
        // Menu id 0 is send; this address is refused.
        invoice.actionPopup.getMenu().performIdentifierAction(0, 0);
        assertEquals(false, invoice.isFinishing());
        // The refusal is shown as a toast with the invalid email text.
        assertEquals(invoice.getString(R.string.invalid_email), ShadowToast.getTextOfLatestToast());

        email.setText("accounts@lakeside.in");
        EditText cc = invoice.findViewById(R.id.etCCEmailAddress);
        // The copy address is checked too: a mistyped one also keeps the invoice open.
        cc.setText("ben@lakeside");
        invoice.actionPopup.getMenu().performIdentifierAction(0, 0);
        assertEquals(false, invoice.isFinishing());

        // An empty copy address is allowed, so the send now goes through.
        cc.setText("");
        invoice.actionPopup.getMenu().performIdentifierAction(0, 0);
        assertEquals(1, shadowOf(invoice).getResultCode());
        // The result intent carries the invoice as a JSON extra, with the typed address as
        // toEmail.
        assertEquals("accounts@lakeside.in", new JSONObject(shadowOf(invoice).getResultIntent().getStringExtra("invoice")).optString("toEmail"));
    }
}
