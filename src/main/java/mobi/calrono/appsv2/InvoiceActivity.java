/*
 * Drives an invoice or quote form screen. onCreate binds the layout's views, styles the toolbar,
 * starts two calendars, reads rule, action and button ids plus the nodes object and a local tax
 * list from the launching intent, then starts InvoiceLoadTask. The model field holds the invoice
 * figures that the bind, visibility, tax and total methods read and redraw. Address, email and
 * phone choices come back through onActivityResult and update the model. buildInvoiceJson turns
 * the model and typed fields into the payload that showPreview posts to the preview URL, and that
 * returnInvoiceResult hands back with result code 1.
 */
package mobi.calrono.appsv2;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.feeds.HttpRequestTask;
import mobi.calrono.app.adapters.DateTimePickerDialog;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.views.SemiBoldAutoHideTextView;
import mobi.calrono.appsv2.theme.FormTheme;

import org.json.JSONArray;
import org.json.JSONObject;

public class InvoiceActivity extends BaseCalronoActivity {
    public static String serviceTaxKey = "serviceTax", vatKey = "vat";
    /**
     * Request code whose result, with result code 1, makes onActivityResult finish this screen
     * through returnInvoiceResult; it differs from the codes 1, 2, 3 and 5 below, so each result
     * branch stays apart.
     */
    public static int returnRequestCode = 4;
    Toolbar toolbar;
    View actionDoneView;
    TextView subTotalView, serviceTaxView, discountView,
             totalView, advanceView, amountPayableView, serviceTaxLabel, addressView, dueDateView;
    SemiBoldAutoHideTextView invoiceDateView, selectedTaxView;
    RelativeLayout invoiceDateSection, dueDateSection, addressSection,
                   emailSection, phoneSection, amountPayableSection, cgstSection, sgstSection, igstSection,
                   subTotalSection, serviceTaxSection, taxListSection, advanceSection, discountSectionLayout;
    ImageView selectInvoiceDateIcon, selectDueDateIcon, moreNumbersIcon, moreEmailsIcon, moreAddressesIcon;
    DateTimePickerDialog invoiceDatePicker, dueDatePicker;
    LinearLayout discountSection, amountSection, customTaxSection;
    Calendar invoiceCalendar, dueCalendar;
    /**
     * Locale.US keeps the day-month-year pattern the same whatever locale the device uses.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
    RelativeLayout fromAddressLayout;
    PopupMenu actionPopup;
    AlertDialog taxDialog;
    TextView igstLabel, cgstLabel, sgstLabel, igstValue, cgstValue, sgstValue;
    EditText discountEdit, advanceEdit, taxEdit, emailEdit, ccEmailEdit;
    /**
     * Holds the running preview request so handleBack can cancel it while the loader dialog is up.
     */
    AsyncTask previewTask;
    AlertDialog loaderDialog;
    View loaderView;
    TextView loaderMessage;
    ImageView moreFromAddressIcon;
    ScrollView scrollView;
    InvoiceData model;
    FormTheme settings;
    TextView phoneNumberView;
    TextView emailAddressView;

    public InvoiceActivity() {

    }

    /**
     * bindViews must run right after setContentView, because setupToolbar reads the toolbar field
     * it fills; readIntentExtras runs before the load task starts, so nodes and localTaxes are
     * already set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);
        bindViews();
        setupToolbar();
        initCalendars();
        readIntentExtras();
        loadInvoiceData();
    }

    private void loadInvoiceData() {
        InvoiceLoadTask task = new InvoiceLoadTask(this);
        task.execute();
    }

    /**
     * loaderDialog stays null until this runs, and both showPreview and handleBack call methods on
     * it. The dialog cannot be cancelled, so back presses reach BackKeyListener instead of closing
     * it.
     */
    final void createLoaderDialog() {
        loaderDialog = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setView(loaderView)
                .create();
        loaderDialog.setOnKeyListener(new BackKeyListener(this));
    }

    final void returnInvoiceResult() {
        // The nodes object is parsed again from its string form, and the current invoice goes in
        // under the "invoice" key.
        JSONObject passToAction = AppHelper.parseJsonObject(nodes.toString());
        AppHelper.putJsonValue(passToAction, "invoice", buildInvoiceJson());

        Intent data = new Intent();
        data.putExtra("data", passToAction.toString());
        // buildInvoiceJson is called a second time here, so the invoice extra and the invoice
        // inside "data" come from two separate builds of the same model state.
        data.putExtra("invoice", buildInvoiceJson().toString());
        data.putExtra("buttonId", buttonId);
        data.putExtra("ruleId", ruleId);
        data.putExtra("actionId", actionId);
        // Result code 1 is the same value this screen's own onActivityResult treats as success
        // from the screens it opens.
        setResult(1, data);
        finish();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The done item is forced visible and its action view gets the "take action" text,
        // coloured with settings.textColor, so setupToolbar must already have run.
        getMenuInflater().inflate(R.menu.filter_page_menu, menu);
        menu.findItem(R.id.action_done).setVisible(true);
        getActionBarHelper().setTitle(getString(R.string.invoice_details));
        actionDoneView = menu.findItem(R.id.action_done).getActionView();
        if (actionDoneView != null) {
            ((TextView) actionDoneView).setText(getString(R.string.take_action));
            ((TextView) actionDoneView).setTextColor(settings.textColor);
            actionDoneView.setOnClickListener(new InvoiceDialogOpenListener(this));
        }
        if (actionPopup != null) {
            // The invoice loaded before the menu: its popup is built again on the action view.
            showActionPopup();
        }

        getToolbar().setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.icon_back));
        // Both the back icon and its click handler are replaced on every menu creation.
        getToolbar().setNavigationOnClickListener(new InvoiceRefreshClickListener(this));

        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Fills the summary rows from the first entry of each list the model offers. The calls to
     * setTaxNode, setCustomerEmail, setInvoiceNumber and setCustomData store those defaults, and
     * buildInvoiceJson later sends them.
     */
    final void bindSummary() {
        invoiceDateView.setText(model.getFormattedInvoiceDate());
        dueDateView.setText(model.getFormattedDueDate());

        model.setTaxNode(model.getFirstAddress());
        addressView.setText(model.getTaxNode()!= null ? model.getTaxNode().optString("address") : "");
        billingGstnView.setText(model.getTaxNode() != null ? model.getTaxNode().optString("gstn") : "");

        model.setCustomerEmail(model.getFirstToEmail());
        emailAddressView.setText(model.customerEmail);

        // The first customer phone is stored through setInvoiceNumber. model.invoiceNumber is then
        // what buildInvoiceJson sends as "customerPhone", and what a phone pick overwrites in
        // onActivityResult.
        model.setInvoiceNumber(model.getFirstCustomerPhone());
        phoneNumberView.setText(model.invoiceNumber);

        model.setCustomData(model.getFirstBillingDetail());
        fromAddressView.setText(model.customData.optString("address"));
        fromGstnView.setText(model.customData.optString("gstn"));

    }

    /**
     * Builds the popup on actionDoneView without showing it. Item id 0 is send and id 1 is
     * preview, and InvoiceMenuItemListener receives the clicks.
     */
    public void showActionPopup() {
        actionPopup = new PopupMenu(this, actionDoneView);
        actionPopup.getMenu().add(0, 0, 0, FeedUtils.capitalize("send"));
        actionPopup.getMenu().add(0, 1, 1, FeedUtils.capitalize("preview"));
        actionPopup.setOnMenuItemClickListener(new InvoiceMenuItemListener(this));
    }

    /**
     * The discount input shows only when all three checks pass: discounts are enabled, conf has a
     * "discountField" object, and hasValue reports no preset value for it. The watcher is attached
     * only in that branch.
     */
    private void updateDiscountVisibility() {
        if (model.enableDiscount && (model.conf != null && model.conf.optJSONObject("discountField") != null)
                && !model.hasValue(model.conf.optJSONObject("discountField"))) {
            discountSection.setVisibility(View.VISIBLE);
            discountEdit.addTextChangedListener(discountWatcher);
        } else {
            discountSection.setVisibility(View.GONE);
        }
    }

    /**
     * The loader text depends on advanceEnabled: a full invoice message when true, a proforma
     * message when false. buildInvoiceJson uses the same flag to set "performa".
     */
    public void showPreview() {
        if (model.advanceEnabled) {
            loaderMessage.setText(R.string.generating_invoice_msg);
        } else {
            loaderMessage.setText(R.string.generating_proforma_invoice_msg);
        }
        loaderDialog.show();
        JSONObject passToAction = AppHelper.parseJsonObject(nodes.toString());
        AppHelper.putJsonValue(passToAction, "invoice", buildInvoiceJson());
        // The request body wraps the target URL and the payload as {"url": ..., "data": ...} for
        // HttpRequestTask.
        JSONObject dataSet = new JSONObject();
        AppHelper.putJsonValue(dataSet, "url", AppConstants.websiteUrl + "example/preview-invoice/");
        AppHelper.putJsonValue(dataSet, "data", passToAction);

        HttpRequestTask httpRequestTask = new HttpRequestTask(getApplicationContext(),
                new InvoicePreviewResponseCallback(InvoiceActivity.this),
                2);
        // The task handle is kept so handleBack can cancel the request after dismissing the
        // loader.
        previewTask = httpRequestTask.execute(dataSet);
    }

    /**
     * A new dialog and adapter are built on each call over localTaxes, the array read from the
     * "local" intent extra; a null array gives an empty list.
     */
    public void showTaxDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dlgView = getLayoutInflater().inflate(R.layout.invoice_tax_dialog, null);
        ((ListView) dlgView.findViewById(R.id.list)).setAdapter(new TaxListAdapter(localTaxes));
        builder.setView(dlgView);
        taxDialog = builder.create();
        taxDialog.show();
    }

    /**
     * With due dates enabled, the row is always shown. If conf holds no preset due date, taps go
     * to InvoiceClickListener; if it does, the picker icon is hidden, marking the date as fixed.
     */
    private void updateDueDateVisibility() {
        if (model.enableDueDate) {
            dueDateSection.setVisibility(View.VISIBLE);
            if (!model.hasValue(model.conf.optJSONObject(AppConstants.dueDateKey))) {
                dueDateSection.setOnClickListener(new InvoiceClickListener(this));
            } else {
                selectDueDateIcon.setVisibility(View.GONE);
            }
        } else {
            dueDateSection.setVisibility(View.GONE);
        }
    }

    /**
     * One known address hides the "more" icon, and several make the row open a picker. With none,
     * the free-text field is shown, and buildInvoiceJson falls back to that text when no email was
     * chosen.
     */
    private void updateEmailVisibility() {
        if (model.getToEmailCount() > 0) {
            if (model.getToEmailCount() == 1) {
                moreEmailsIcon.setVisibility(View.GONE);
            } else {
                emailSection.setOnClickListener(emailClickListener);
            }
        } else {
            emailSection.setVisibility(View.VISIBLE);
            emailEdit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The row is hidden when there are no billing details. Because refreshVisibility calls this
     * after updateFromGstnVisibility, that hide wins over the VISIBLE set there.
     */
    private void updateFromAddressVisibility() {
        if (model.getBillingDetailCount() > 0) {
            if (model.getBillingDetailCount() == 1) {
                moreFromAddressIcon.setVisibility(View.GONE);
            } else {
                fromAddressLayout.setOnClickListener(fromAddressClickListener);
                moreFromAddressIcon.setVisibility(View.VISIBLE);
            }
        } else {
            fromAddressLayout.setVisibility(View.GONE);
        }
    }

    private void updateFromGstnVisibility() {
        if (model.getBillingDetails() != null) {
            fromAddressLayout.setVisibility(View.VISIBLE);
        } else {
            fromAddressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A preset invoice date in conf keeps the row read-only by hiding its icon; otherwise taps go
     * to InvoiceDateClickListener.
     */
    private void updateInvoiceDateVisibility() {
        if (!model.hasValue(model.conf.optJSONObject("invoiceDate"))) {
            invoiceDateSection.setVisibility(View.VISIBLE);
            invoiceDateSection.setOnClickListener(new InvoiceDateClickListener(this));
        } else {
            selectInvoiceDateIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Both branches enable tax. Only the advance watcher depends on the flags, and it is attached
     * when enableInvoice and advanceEnabled are both true.
     */
    private void updateAdvanceVisibility() {
        if (model.enableInvoice && model.advanceEnabled) {
            model.setTaxEnabled(true);
            advanceEdit.addTextChangedListener(advanceWatcher);
        } else {
            model.setTaxEnabled(true);
        }
    }

    final void setupFromAddressClick() {
        // When tax is not applicable, taps on the tax list row are routed to
        // InvoiceBackClickListener.
        if (!model.isTaxApplicable()) {
            taxListSection.setOnClickListener(new InvoiceBackClickListener(this));
        }
    }

    /** True when one of the addresses typed in the to or cc field is not a mail address. */
    boolean hasInvalidEmail() {
        return hasInvalidEmail(emailEdit.getText().toString().split(",| ")) || isCcEmailInvalid();
    }

    /**
     * Returns true at the first non-blank piece that fails Patterns.EMAIL_ADDRESS. A null array,
     * an empty array or one holding only blanks returns false, so an empty field counts as valid.
     */
    private boolean hasInvalidEmail(String[] email) {

        if (email != null && email.length > 0) {
            for (int i =0; i < email.length; i++) {
                if (!email[i].trim().equals("") && !Patterns.EMAIL_ADDRESS.matcher(email[i].trim()).matches()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Same rule as the email row, except that with no numbers the whole phone row is hidden
     * instead of offering a text field.
     */
    private void updatePhoneVisibility() {
        if (model.getCustomerPhoneCount() > 0) {
            if (model.getCustomerPhoneCount() == 1) {
                moreNumbersIcon.setVisibility(View.GONE);
            } else {
                phoneSection.setOnClickListener(phoneClickListener);
            }
        } else {
            phoneSection.setVisibility(View.GONE);
        }
    }

    /**
     * Without an advance, the screen is titled as a quote and the due date row is hidden, whatever
     * updateDueDateVisibility chose earlier.
     */
    final void updateTitle() {
        if (model.advanceEnabled) {
            getToolbar().setTitle(getString(R.string.invoice_details));
        } else {
            dueDateSection.setVisibility(View.GONE);
            getToolbar().setTitle(R.string.quote_details);
        }
    }


    final void updateTaxDisplay() {
        // When tax applies, the amount from getTaxConfig is shown either as one IGST row or split
        // into CGST and SGST rows; a null config hides all three rows.
        if (model.isTaxApplicable()) {
            JSONObject taxConfig = model.getTaxConfig();
            if (taxConfig !=  null) {
                if (taxConfig.optBoolean("igst")) {
                    igstSection.setVisibility(View.VISIBLE);
                    sgstSection.setVisibility(View.GONE);
                    cgstSection.setVisibility(View.GONE);
                    igstLabel.setText(getString(R.string.igst));
                    igstValue.setText(taxConfig.optString("amount"));
                } else {
                    igstSection.setVisibility(View.GONE);
                    sgstSection.setVisibility(View.VISIBLE);
                    cgstSection.setVisibility(View.VISIBLE);
                    // In this branch the names igstValue and igstAmount are local Doubles, and
                    // igstValue here hides the TextView field of the same name.
                    Double igstValue = taxConfig.optDouble("value") == 0.0 ? 0.0 : taxConfig.optDouble("value")/2;
                    // The amount is halved for each of the two rows; for example, an amount of
                    // 18.0 shows "9.0" for CGST and "9.0" for SGST.
                    Double igstAmount = taxConfig.optDouble("amount") == 0.0 ? 0.0 : taxConfig.optDouble("amount")/2;
                    cgstLabel.setText(getString(R.string.cgst));
                    cgstValue.setText(String.valueOf(igstAmount));
                    sgstLabel.setText(getString(R.string.sgst));
                    sgstValue.setText(String.valueOf(igstAmount));
                }
            } else {
                igstSection.setVisibility(View.GONE);
                sgstSection.setVisibility(View.GONE);
                cgstSection.setVisibility(View.GONE);
            }

        } else {
            // When GST does not apply, the single service tax row shows the model's total tax and
            // its label.
            serviceTaxView.setText(String.valueOf(model.getTotalTax()));
            serviceTaxLabel.setText(model.getTaxLabel());
        }
    }

    /**
     * One address hides the "more" icon, several show it and open the picker on tap, and none
     * hides the address row.
     */
    private void updateAddressVisibility() {
        if (model.getAddressCount() > 0) {
            if (model.getAddressCount() == 1) {
                moreAddressesIcon.setVisibility(View.GONE);
            } else {
                moreAddressesIcon.setVisibility(View.VISIBLE);
                addressSection.setOnClickListener(addressClickListener);
            }
        } else {
            addressSection.setVisibility(View.GONE);
        }
    }

    final boolean isCcEmailInvalid() {
        // A blank or all-whitespace cc field is accepted without checking; otherwise it is split
        // and checked the same way as the to field.
        if (!ccEmailEdit.getText().toString().trim().equals("")) {
            String[] emailStr = ccEmailEdit.getText().toString().split(",| ");
            return hasInvalidEmail(emailStr);
        } else {
            return false; //cc email is not entered
        }
    }

    /**
     * The GST block and the tax list row are shown one at a time, depending on isTaxApplicable;
     * the service tax row is hidden in both cases.
     */
    private void updateTaxListVisibility() {
        if (model.isTaxApplicable()) {
            gstSection.setVisibility(View.VISIBLE);
            taxListSection.setVisibility(View.GONE);
        } else {
            gstSection.setVisibility(View.GONE);
            taxListSection.setVisibility(View.VISIBLE);
        }
        serviceTaxSection.setVisibility(View.GONE);
    }

    /**
     * Order matters: updateFromAddressVisibility runs after updateFromGstnVisibility and can hide
     * the from-address layout that the earlier call made visible.
     */
    final void refreshVisibility() {
        updateFromGstnVisibility();
        updateTaxListVisibility();
        updateAdvanceVisibility();
        updateDiscountVisibility();
        updateDueDateVisibility();
        updateInvoiceDateVisibility();
        updateAddressVisibility();
        updateFromAddressVisibility();
        updateEmailVisibility();
        updatePhoneVisibility();
    }


    SemiBoldAutoHideTextView billingGstnView, fromGstnView, fromAddressView;
    /**
     * These listeners are created when the activity object is constructed, before onCreate, so
     * they may hold the activity but must not touch views at that point.
     */
    View.OnClickListener fromAddressClickListener = new InvoiceAddressListener(this);

    /**
     * These codes tag each picker's result in onActivityResult; each needs result code 1 to be
     * applied.
     */
    final int addressRequestCode = 1, emailRequestCode = 2, phoneRequestCode = 3, fromAddressRequestCode = 5;

    View.OnClickListener addressClickListener = new InvoiceSourceListener(this);

    View.OnClickListener emailClickListener = new EmailPickClickListener(this);

    View.OnClickListener phoneClickListener = new PickPhoneClickListener(this);

    /**
     * Subtotal and discount are written first. refreshTax runs before grandTotal is read, so the
     * total row shows whatever that call updates; advance and balance due follow.
     */
    final void refreshTotals() {
        subTotalView.setText(String.valueOf(model.getTotalAmount()));
        discountView.setText(model.getDiscount());
        model.refreshTax();
        totalView.setText(String.valueOf(model.grandTotal));
        advanceView.setText(model.getAdvance());
        amountPayableView.setText(model.getBalanceDue());
    }

    /**
     * Read from the launching intent and echoed back both inside the invoice JSON and as extras of
     * the result intent.
     */
    String ruleId, appId, accountId, actionId, userId, buttonId;


    JSONObject nodes, customerJson, discountJson,
               taxJson, invoiceJson;

    private void readIntentExtras() {
        ruleId = getIntent().getStringExtra("ruleId");
        appId = getIntent().getStringExtra("appId");
        accountId = getIntent().getStringExtra("accountId");
        userId = getIntent().getStringExtra("userId");
        actionId = getIntent().getStringExtra("actionId");
        // The incoming key is "button_id", while the outgoing result and invoice JSON use
        // "buttonId".
        buttonId = getIntent().getStringExtra("button_id");

        localTaxes = AppHelper.parseJsonArray(getIntent().getStringExtra("local"));

        nodes = AppHelper.parseJsonObject(getIntent().getStringExtra("nodes"));
    }

    /**
     * Builds the invoice payload from the model and the typed fields. Without an advance,
     * "advance" and "amountPayable" are 0.0 and "performa" is 1; with one, they carry
     * advanceAmount, balanceDue and 0.
     */
    private JSONObject buildInvoiceJson() {
        JSONObject data = new JSONObject();

        AppHelper.putJsonValue(data, "discountAmount", Double.valueOf(model.itemDiscount));
        AppHelper.putJsonValue(data, "invoiceDate", model.invoiceDate);
        AppHelper.putJsonValue(data, "advance", (Double) (model.advanceEnabled ? model.advanceAmount : 0.0));
        AppHelper.putJsonValue(data, "total", Double.valueOf(model.grandTotal));
        AppHelper.putJsonValue(data, "performa", (Integer)(model.advanceEnabled ? 0 : 1));
        // trim is called on model.dueDate directly, so dueDate must be non-null whenever a payload
        // is built.
        AppHelper.putJsonValue(data, AppConstants.dueDateKey, model.dueDate.trim());
        AppHelper.putJsonValue(data, "amountPayable", Double.valueOf(model.advanceEnabled ? model.balanceDue : 0.0));
        AppHelper.putJsonValue(data, "subTotal", Double.valueOf(model.getTotalAmount()));
        AppHelper.putJsonValue(data, "action", "linkApp");
        AppHelper.putJsonValue(data, "customerAddress", model.getTaxNode());
        AppHelper.putJsonValue(data, "fromAddress", model.getCustomDataWithSource());

        // An email chosen from the list takes priority; the typed to field is sent only when none
        // was chosen.
        if (model.customerEmail != null && !model.customerEmail.equals("")) {
            AppHelper.putJsonValue(data, "toEmail", model.customerEmail);
        } else {
            AppHelper.putJsonValue(data, "toEmail", emailEdit.getText().toString());
        }

        // The cc key is added whenever the field is not exactly empty; a field holding only spaces
        // still adds an empty array, because buildCcArray trims before checking.
        if (!ccEmailEdit.getText().toString().equals("")) {
            AppHelper.putJsonValue(data, "cc", buildCcArray());
        }

        AppHelper.putJsonValue(data, "customerPhone", model.invoiceNumber);

        // Tax components are included only for the GST path; the service tax path sends no "tax"
        // key.
        if (model.isTaxApplicable()) {
            AppHelper.putJsonValue(data, "tax", model.buildTaxComponents());
        }

        AppHelper.putJsonValue(data, "buttonId", buttonId);
        AppHelper.putJsonValue(data, "actionId", actionId);
        AppHelper.putJsonValue(data, "ruleId", ruleId);

        return data;
    }

    private JSONArray buildCcArray() {
        JSONArray jsonArray = new JSONArray();
        if (!ccEmailEdit.getText().toString().trim().equals("")) {
            String[] emailStr = ccEmailEdit.getText().toString().split(",| ");
            if (emailStr != null && emailStr.length > 0) {
                for (int i=0; i < emailStr.length; i++) {
                    if (!emailStr[i].trim().equals("")) {
                        if (Patterns.EMAIL_ADDRESS.matcher(emailStr[i].trim()).matches()) {
                            jsonArray.put(emailStr[i]);
                        }
                    }
                }
            }
        }
        return jsonArray;
    }

    /**
     * discountWatcher is attached in updateDiscountVisibility, and advanceWatcher in
     * updateAdvanceVisibility, each only in its enabled branch.
     */
    public TextWatcher discountWatcher = new InvoiceDiscountWatcher(this);
    JSONArray localTaxes;
    public TextWatcher advanceWatcher = new InvoiceTaxWatcher(this);

    /**
     * While the loader is up, back closes it and cancels the preview request instead of leaving.
     * In this class only showPreview shows the loader, and it also sets previewTask.
     */
    final void handleBack() {
        if (loaderDialog.isShowing()) {
            loaderDialog.dismiss();
            previewTask.cancel(true);
        } else {
            finish();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == returnRequestCode && resultCode == 1) {
            returnInvoiceResult();
        } else if (requestCode == addressRequestCode && resultCode == 1) {
            JSONObject address = AppHelper.parseJsonObject(data.getStringExtra("selected"));
            model.setTaxNode(address);
            addressView.setText(address.optString("address"));
            billingGstnView.setText(address.optString("gstn"));

            refreshTotals();
            updateTaxDisplay();
        } else if (requestCode == fromAddressRequestCode && resultCode == 1) {
            JSONObject address = AppHelper.parseJsonObject(data.getStringExtra("selected"));
            model.setCustomData(address);
            fromAddressView.setText(address.optString("address"));
            fromGstnView.setText(address.optString("gstn"));

            refreshTotals();
            updateTaxDisplay();
        } else if (requestCode == emailRequestCode && resultCode == 1) {
            String selected = data.getStringExtra("selected");
            model.setCustomerEmail(selected);
            emailAddressView.setText(selected);
        } else if (requestCode == phoneRequestCode && resultCode == 1) {
            String selected = data.getStringExtra("selected");
            model.setInvoiceNumber(selected);
            phoneNumberView.setText(selected);
        }

    }

    /**
     * Both calendars start at the current time, and each picker is bound to its own calendar
     * instance.
     */
    private void initCalendars() {
        invoiceCalendar = Calendar.getInstance();
        dueCalendar = Calendar.getInstance();

        invoiceDatePicker = new DateTimePickerDialog(this, invoiceCalendar, false);
        dueDatePicker = new DateTimePickerDialog(this, dueCalendar, false);
    }

    LinearLayout gstSection, advanceTaxSection;

    /**
     * Must run after setContentView. The loader view is inflated with no parent because it is
     * later placed in the loader dialog, not in the activity layout.
     */
    private void bindViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        invoiceDateView = findViewById(R.id.invoiceDate);
        selectedTaxView = findViewById(R.id.selectedTax);
        selectInvoiceDateIcon = findViewById(R.id.selectInvoiceDate);
        selectDueDateIcon = findViewById(R.id.selectDueDate);
        discountEdit = findViewById(R.id.etDiscount);
        advanceEdit = findViewById(R.id.etAdvance);
        taxEdit = findViewById(R.id.etTax);
        ccEmailEdit = findViewById(R.id.etCCEmailAddress);
        taxListSection = findViewById(R.id.taxListSection);
        subTotalSection = findViewById(R.id.subTotalSection);
        serviceTaxSection = findViewById(R.id.serviceTaxSection);
        discountSectionLayout = findViewById(R.id.discountSection);
        discountSection = findViewById(R.id.discountSection1);
        amountSection = findViewById(R.id.amountSection);
        gstSection = findViewById(R.id.gstSection);
        advanceSection = findViewById(R.id.advanceSection);
        advanceTaxSection = findViewById(R.id.taxSection);
        gstnLayout = findViewById(R.id.gstnHolder);
        fromGstnLayout = findViewById(R.id.fromGstnHolder);
        fromAddressLayout = findViewById(R.id.fromAddressHolder);
        customTaxSection = findViewById(R.id.customTaxSection);
        invoiceDateSection = findViewById(R.id.invoiceDateSection);
        dueDateSection = findViewById(R.id.dueDateSection);
        addressSection = findViewById(R.id.addressSection);
        emailSection = findViewById(R.id.emailSection);
        phoneSection = findViewById(R.id.phoneSection);
        amountPayableSection = findViewById(R.id.amountPayableSection);
        cgstSection = findViewById(R.id.cgstSection);
        sgstSection = findViewById(R.id.sgstSection);
        igstSection = findViewById(R.id.igstSection);

        billingGstnView = findViewById(R.id.billingGstn);
        fromGstnView = findViewById(R.id.fromGstn);
        fromAddressView = findViewById(R.id.fromAddress);

        subTotalView = findViewById(R.id.subTotal);
        serviceTaxView = findViewById(R.id.serviceTax);
        discountView = findViewById(R.id.discount);
        advanceView = findViewById(R.id.advance);
        amountPayableView = findViewById(R.id.amountPayable);
        serviceTaxLabel = findViewById(R.id.serviceTaxLbl);
        totalView = findViewById(R.id.total);
        addressView = findViewById(R.id.address);
        emailAddressView = findViewById(R.id.emailAddress);
        phoneNumberView = findViewById(R.id.phoneNumber);
        dueDateView = findViewById(R.id.dueDate);

        loaderView = LayoutInflater.from(this).inflate(R.layout.invoice_loader_dlg_layout, null);
        loaderMessage = loaderView.findViewById(R.id.dlgMsg);
        cgstLabel = findViewById(R.id.cgstLbl);
        sgstLabel  = findViewById(R.id.sgstLbl);
        igstLabel = findViewById(R.id.igstLbl);
        cgstValue  = findViewById(R.id.cgstVal);
        sgstValue  = findViewById(R.id.sgstVal);
        igstValue = findViewById(R.id.igstVal);
        moreNumbersIcon = findViewById(R.id.moreNumbers);
        moreEmailsIcon = findViewById(R.id.moreEmails);
        moreAddressesIcon = findViewById(R.id.moreAddresses);
        moreFromAddressIcon = findViewById(R.id.fromAddressIcon);
        emailEdit = findViewById(R.id.etEmailAddress);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // gstnLayout and fromGstnLayout are bound earlier in this method, so they are set before
        // being passed to setAutoHideView.
        billingGstnView.setAutoHideView(gstnLayout);
        fromGstnView.setAutoHideView(fromGstnLayout);
    }

    /**
     * Lists the local taxes as checkboxes and ticks the row whose "_id" matches selectedTaxJson.
     * It is an inner class, so it shares that field and the activity's inflater.
     */
    public class TaxListAdapter extends BaseAdapter {
        final InvoiceActivity invoiceActivity = InvoiceActivity.this;
        JSONArray items;

        TaxListAdapter(JSONArray items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null array gives zero rows instead of failing.
            return items == null ? 0 : items.length();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TaxListViewHolder holder = null;
            // Rows are recycled: a fresh row is inflated and given a holder only when no old view
            // is passed in, and later rows reuse the holder stored in the tag.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.invoice_tax_list, null, false);
                holder = new TaxListViewHolder();
                holder.checkBox = convertView.findViewById(R.id.chk);
                convertView.setTag(holder);
            } else {
                holder = (TaxListViewHolder) convertView.getTag();
            }

            JSONObject item = items.optJSONObject(position);
            holder.checkBox.setText(item.optString("name"));

            // A row is ticked when its "_id" equals the selected tax's; for example, ids "a" and
            // "a" tick it, while ids "a" and "b" or a null selection untick it. The explicit
            // untick matters because recycled rows keep their old state.
            if (selectedTaxJson != null && item.optString("_id").equals(selectedTaxJson.optString("_id"))) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }

            // The row's tax JSON rides on the checkbox tag, so the click listener can tell which
            // tax was tapped.
            holder.checkBox.setTag(item);
            holder.checkBox.setOnClickListener(new InvoiceItemClickListener(this));

            return convertView;
        }

        public class TaxListViewHolder {
            private CheckBox checkBox;
        }
    }

    @Override
    public String getScreenName() {
        return null;
    }

    LinearLayout gstnLayout, fromGstnLayout;

    /**
     * Redraws one row per component of the selected tax and rebuilds the total tax from scratch.
     * The section is cleared first so repeated calls don't stack rows, and the rate is reset to
     * 0.0 before summing. Nothing beyond clearing happens when selectedTaxView is null.
     */
    public void renderTaxComponents() {
        JSONObject taxJson = selectedTaxJson;
        if (taxJson != null) {
            JSONArray components = taxJson.optJSONArray("components");
            customTaxSection.removeAllViews();
            if (selectedTaxView != null) {
                model.setTaxRate(0.0);
                for (int i = 0; i < components.length(); i++) {
                    JSONObject component = components.optJSONObject(i);
                    double percent = component.optDouble("value");
                    View componentView = getLayoutInflater().inflate(R.layout.invoice_custom_tax, null, false);
                    ((TextView) componentView.findViewById(R.id.lbl))
                            .setText(component.optString("name") + " " + percent + "%");
                    // each component is charged on the subtotal after discount
                    double taxableAmount = model.totalAmount - model.itemDiscount;
                    // Each component's tax is formatted with amountFormat and parsed back, so
                    // rounding happens per component before summing. For example, totalAmount 1000
                    // and itemDiscount 100 give a taxable 900, and at 9% that is 81.0.
                    double componentTax = Double.valueOf(model.amountFormat.format(taxableAmount * percent / 100.0));
                    model.setTaxRate(model.getTotalTax() + componentTax);
                    // The computed amount is written back into the component object, so
                    // selectedTaxJson carries the tax of each component.
                    AppHelper.putJsonValue(component, "tax", Double.valueOf(componentTax));
                    ((TextView) componentView.findViewById(R.id.val)).setText("" + componentTax);
                    customTaxSection.addView(componentView);
                }
                // Totals are refreshed once, after all components are summed.
                refreshTotals();
            }
        }
    }

    /**
     * Needs bindViews to have set toolbar. It also creates settings, which onCreateOptionsMenu
     * reads for the done view's text colour.
     */
    public void setupToolbar() {
        setSupportActionBar(toolbar);
        settings = new FormTheme(getApplicationContext());
        actionBarHelper = new ToolbarStyler(toolbar, settings);
        setStatusAndNavBarColor(settings.surfaceColor);
    }

    /**
     * Read by TaxListAdapter to tick a row and by renderTaxComponents; while null, no rows are
     * ticked and no component rows are drawn.
     */
    JSONObject selectedTaxJson;
}
