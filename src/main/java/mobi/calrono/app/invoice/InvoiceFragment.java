/*
 * Runs the invoice summary screen of an inventory flow: seller, customer and shipping addresses,
 * one row per tax code, the subtotal, the overall discount and the amount to pay. onCreateView
 * binds the views and builds the tax and totals helpers from the host activity's taxConfig and
 * cart items. It then fills the addresses from the selected order (fulfil actions and order-type
 * products, with the discount controls locked) or from the invoice configuration plus any customer
 * in the page params, and finally computes the totals. Picker results arrive in onActivityResult
 * under the customer request code or the codes 5 and 6. The customer and seller-address cases
 * there recompute the inter-state flag and the discount, and every computation goes through the
 * shared InvoiceTotalCalculator.
 */
package mobi.calrono.app.invoice;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Map;

import androidx.fragment.app.Fragment;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.inventory.BaseInventoryActivity;
import mobi.calrono.app.inventory.InventoryNavigator;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.tax.TaxConfig;
import mobi.calrono.app.tax.TaxFactory;
import mobi.calrono.app.tax.TaxItem;
import mobi.calrono.app.tax.TaxRenderer;
import mobi.calrono.app.util.DoubleRangeInputFilter;
import mobi.calrono.app.views.AutoHideTextView;
import mobi.calrono.appsv2.AppFieldDisplyActivity;
import mobi.calrono.appsv2.FieldValueResolver;

import org.json.JSONArray;
import org.json.JSONObject;

public class InvoiceFragment extends Fragment {
    /**
     * Set by checkInterState and passed to each TaxRenderer, both when drawing tax rows and when
     * building the tax JSON.
     */
    public boolean interState = false;
    public EditText discountInput;
    /**
     * Despite its name, this holds the amount to pay that applyDiscount gets back from the
     * calculator, not the discount itself. It is reset to 0 before each computation.
     */
    public double discountAmount = 0;
    /**
     * Shared totals state: refreshTotals reads the subtotal and itemDiscountTotal from it, and
     * renderTaxComponents and buildTaxJson walk its taxTotals map.
     */
    public InvoiceTotalCalculator invoiceTotals;
    /**
     * toAddress and shippingAddress start as the same object. They differ only after a
     * shipping-address result replaces shippingAddress.
     */
    public JSONObject fromAddress, toAddress, shippingAddress;
    public RadioButton discountRadio, amountRadio;
    /**
     * The value resolved last in applyCustomerSelection, which is the first non-blank display
     * field if one exists. It is copied into the to-address as customer_name.
     */
    public String summaryValue;
    TextView cartSubTotalView, amountToPayView, customerSummaryLblView, customerSummaryValView, discountDetailView,
            discountLblView;
    BaseInventoryActivity activity;
    /**
     * billingDetails lists the seller addresses from taxConfig.configuration. searchResults holds
     * the address list resolved for the chosen customer, and its first entry is the default.
     */
    JSONArray billingDetails, searchResults;
    ImageView nextBtn, distrNextBtn, shipTpNextBtn;
    TaxConfig taxCalculator;
    LinearLayout toBillingAddressSection, summarySection, discountSection;
    RelativeLayout fromBillingAddressSection, shippingAddressSection, customerSection;
    AutoHideTextView fromAddressView, toAddressView, shippingAddressView, fromGstnView, toGstnView;
    /**
     * customerAddress is the invoiceConf descriptor that dataFetcher resolves against
     * selectedCustomer to get that customer's addresses.
     */
    JSONObject selectedCustomer, customerAddress;
    InvoiceMarker listener;
    FieldValueResolver dataFetcher;
    /**
     * Request codes matched in onActivityResult: 5 for a seller address, 6 for a shipping address,
     * and customerRequest for the customer picker.
     */
    final int fromAddressRequest = 5, shippingAddressRequest = 6;
    int customerRequest = 1;
    LinearLayout taxViewHolder, gstnToHolder;
    View rootView;

    /**
     * INVISIBLE keeps the arrows' space in the row layout, unlike the GONE used by the setup
     * methods.
     */
    private void hideNextButtons() {
        nextBtn.setVisibility(View.INVISIBLE);
        distrNextBtn.setVisibility(View.INVISIBLE);
        shipTpNextBtn.setVisibility(View.INVISIBLE);
    }

    /**
     * The arrow starts GONE. The arrow and the click listener appear only when the customer has
     * two or more addresses, so with zero or one address the section is not clickable.
     */
    private void setupShippingSelector() {
        shipTpNextBtn.setVisibility(View.GONE);
        if (searchResults != null && searchResults.length() > 1) {
            shipTpNextBtn.setVisibility(View.VISIBLE);
            shippingAddressSection.setOnClickListener(new ShippingAddressClickListener(this));

        }
    }

    /**
     * True only on a purchase-order form whose selected product has type "", "po" or "cart".
     * optString returns "" for a missing key, so a product without a type qualifies. With no
     * selected product, type stays null and the result is false.
     */
    private boolean isOrderType() {
        String type = null;
        if (activity.selectedProduct != null) {
            type = activity.selectedProduct.optString("type");
        }
        return InventoryNavigator.isPurchaseOrderForm(activity.inventoryConfig) && type != null && (type.equals("") || type.equals("po") || type.equals("cart"));
    }

    /**
     * Must run first: it sets activity, which initHelpers and every later step read, and it fills
     * every view field used later.
     */
    private void bindViews() {
        activity = (BaseInventoryActivity) getActivity();
        cartSubTotalView = (TextView) rootView.findViewById(R.id.cartSubTotal);
        amountToPayView = (TextView) rootView.findViewById(R.id.amountToPay);
        taxViewHolder = rootView.findViewById(R.id.taxViewHolder);
        gstnToHolder = rootView.findViewById(R.id.gstnToHolder);
        toGstnView = rootView.findViewById(R.id.toGstn);

        customerSummaryValView = (TextView) rootView.findViewById(R.id.customerSummaryVal);
        customerSummaryLblView = (TextView) rootView.findViewById(R.id.customerSummaryLbl);
        discountDetailView = (TextView) rootView.findViewById(R.id.discountDetail);
        discountInput = (EditText) rootView.findViewById(R.id.discount);
        customerSection = (RelativeLayout) rootView.findViewById(R.id.customerSection);
        summarySection = (LinearLayout) rootView.findViewById(R.id.summarySection);

        toAddressView = (AutoHideTextView) rootView.findViewById(R.id.toAddress);

        fromAddressView = (AutoHideTextView) rootView.findViewById(R.id.fromAddress);

        toBillingAddressSection = (LinearLayout) rootView.findViewById(R.id.toBillingAddressSection);
        fromBillingAddressSection = (RelativeLayout) rootView.findViewById(R.id.fromBillingAddressSection);
        fromGstnView = rootView.findViewById(R.id.fromGstn);

        amountRadio = (RadioButton) rootView.findViewById(R.id.amountBtn);
        discountRadio = (RadioButton) rootView.findViewById(R.id.discountBtn);
        discountLblView = (TextView) rootView.findViewById(R.id.discountLbl);

        shippingAddressSection = (RelativeLayout) rootView.findViewById(R.id.shippingAddressSection);
        shippingAddressView = rootView.findViewById(R.id.shippingAddress);

        shipTpNextBtn = (ImageView) rootView.findViewById(R.id.shipTpNextBtn);
        distrNextBtn = (ImageView) rootView.findViewById(R.id.distrNextBtn);
        nextBtn = (ImageView) rootView.findViewById(R.id.nextBtn);

        discountSection = (LinearLayout) rootView.findViewById(R.id.discountSection);

        // Links each address or GSTN text view to the container given here through
        // setAutoHideView.
        toAddressView.setAutoHideView(toBillingAddressSection);
        fromAddressView.setAutoHideView(fromBillingAddressSection);
        fromGstnView.setAutoHideView(rootView.findViewById(R.id.gstnHolder));
        toGstnView.setAutoHideView(gstnToHolder);
        shippingAddressView.setAutoHideView(shippingAddressSection);
    }

    /**
     * Does nothing unless taxConfig has a customer object. It passes that object's source_id,
     * app_code and full JSON to the picker, and picks the customers or contacts title by app_code.
     * The current customer, if any, goes in as a one-element selectedList, and the answer comes
     * back to onActivityResult under customerRequest.
     */
    final void openCustomerPicker() {
        if (activity.taxConfig != null && activity.taxConfig.optJSONObject("customer") != null
        ) {
            JSONObject customer = activity.taxConfig.optJSONObject("customer");
            Intent intent = new Intent(activity, AppFieldDisplyActivity.class);

            intent.putExtra("appId", customer.optString("source_id"));
            if (customer.optString("app_code").equals("customers")) {
                intent.putExtra("app_name", activity.getString(R.string.customers));
            } else {
                intent.putExtra("app_name", activity.getString(R.string.contacts));
            }
            intent.putExtra("ccAppCode", customer.optString("app_code"));
            intent.putExtra("ccDDField", customer.toString());
            if (selectedCustomer != null) {
                JSONArray selected = new JSONArray();
                selected.put(selectedCustomer);
                intent.putExtra("selectedList", selected.toString());
            }

            startActivityForResult(intent, customerRequest);
        }

    }

    /**
     * Each value stays null when its parent object is missing; setupFromAddress checks
     * billingDetails for null before use.
     */
    private void readInvoiceConfig() {
        if (activity.taxConfig != null) {
            if (activity.taxConfig.optJSONObject("invoiceConf") != null) {
                customerAddress = activity.taxConfig.optJSONObject("invoiceConf").optJSONObject("customerAddress");
            }

            if (activity.taxConfig.optJSONObject("configuration") != null) {
                billingDetails = activity.taxConfig.optJSONObject("configuration").optJSONArray("billingDetails");
            }
        }
    }

    /**
     * The totals calculator is built over the inventory store items at view creation, together
     * with the activity action and inventory config.
     */
    private void initHelpers() {
        taxCalculator = new TaxItem(activity.taxConfig);
        invoiceTotals = new InvoiceTotalCalculator(activity.taxConfig, activity.inventoryStore.getItems(), activity.getAction(), activity.inventoryConfig);
        dataFetcher = new FieldValueResolver("data_fetch");
    }

    /**
     * Copies the order's stored discount into the controls. Type "percentage" fills
     * overallDiscountPercentage and checks the percent radio; any other type fills overallDiscount
     * and checks the amount radio. The checked radio gets white text, and all three controls are
     * then disabled so the preloaded discount can't be edited.
     */
    private void applyDiscountType() {
        if (activity.selectedProduct != null) {
            if (activity.selectedProduct.optString("overallDiscountType").equals("percentage")) {
                discountInput.setText(activity.selectedProduct.optString("overallDiscountPercentage"));
                discountRadio.setChecked(true);
                discountRadio.setTextColor(Color.parseColor("#ffffff"));
                amountRadio.setTextColor(Color.parseColor("#323232"));
            } else {
                discountInput.setText(activity.selectedProduct.optString("overallDiscount"));
                amountRadio.setChecked(true);
                amountRadio.setTextColor(Color.parseColor("#ffffff"));
                discountRadio.setTextColor(Color.parseColor("#323232"));
            }
            discountInput.setEnabled(false);
            discountRadio.setEnabled(false);
            amountRadio.setEnabled(false);
        }
    }

    /**
     * The first billing detail becomes the default seller address. The arrow and the click
     * listener for choosing another appear only with two or more entries. A null or empty list
     * leaves fromAddress as it was.
     */
    private void setupFromAddress() {
        distrNextBtn.setVisibility(View.GONE);
        if (billingDetails != null && billingDetails.length() > 0) {
            fromAddress = billingDetails.optJSONObject(0);
            if (fromAddress != null) {
                fromAddressView.setText(fromAddress.optString("address"));
                fromGstnView.setText(fromAddress.optString("gstn"));
            }
            if (billingDetails.length() > 1) {
                distrNextBtn.setVisibility(View.VISIBLE);
                fromBillingAddressSection.setOnClickListener(new BillingAddressClickListener(this));
            }
        }
    }

    /**
     * Fulfil actions and order-type products take their addresses and a locked discount from the
     * selected order. Every other case reads the invoice configuration, defaults the seller
     * address, and selects a customer if the page supplies one.
     */
    private void loadInitialData() {
        if (activity.action.equals("inventoryPOFulfill") || activity.action.equals("inventoryOrderFormFulfill") || isOrderType()) {
            loadFromAddress();
            loadToAddress();
            applyDiscountType();
            hideNextButtons();
        } else {
            readInvoiceConfig();
            setupFromAddress();
            loadExistingCustomer();
        }
        // The discount section shows in select mode or when inventoryConfig has enableDiscount,
        // and is hidden otherwise.
        if (activity.selectMode || activity.inventoryConfig.optBoolean("enableDiscount")) {
            discountSection.setVisibility(View.VISIBLE);
        } else {
            discountSection.setVisibility(View.GONE);
        }
        // The filter is installed after applyDiscountType has filled the field, so a preloaded
        // value is not checked against this range. Only a percentage is bound to 0 to 100.
        if (discountRadio.isChecked()) discountInput.setFilters(new InputFilter[]{new DoubleRangeInputFilter(0, 100)});
    }

    /**
     * Runs after loadInitialData, so the setText and setChecked calls made while loading do not
     * trigger these listeners.
     */
    private void attachListeners() {
        discountInput.addTextChangedListener(new DiscountTextWatcher(this));
        discountRadio.setOnCheckedChangeListener(new PercentDiscountToggleListener(this));
        amountRadio.setOnCheckedChangeListener(new AmountDiscountToggleListener(this));

        // The customer section is clickable only outside the two fulfil actions, and only when no
        // customer came in the page params.
        if (!activity.action.equals("inventoryPOFulfill") && !activity.action.equals("inventoryOrderFormFulfill")) {
            if (activity.getPageParams() == null) {
                customerSection.setOnClickListener(new ActionClickListener(this));
            }
        }
    }

    /**
     * If the product carries no fromAddress, any earlier value is kept and still displayed.
     */
    private void loadFromAddress() {
        if (activity.selectedProduct == null) return;
        if (activity.selectedProduct.optJSONObject("fromAddress") != null) {
            fromAddress = activity.selectedProduct.optJSONObject("fromAddress");

        }
        if (fromAddress != null) {
            fromAddressView.setText(fromAddress.optString("address"));
            fromGstnView.setText(fromAddress.optString("gstn"));
        }

    }

    /**
     * Expects taxConfig.customer.display_fields to be present; the loop indexes it directly. The
     * summary row is hidden first and is shown only when some field resolves to a non-blank value.
     */
    private void applyCustomerSelection() {
        FieldValueResolver valueResolver = new FieldValueResolver("summary_fields");
        JSONArray displayFields = activity.taxConfig.optJSONObject("customer").optJSONArray("display_fields");


        summarySection.setVisibility(View.GONE);
        for (int i = 0; i < displayFields.length(); i++) {
            // Example: if the first field resolves to blank and the second to a value, the first
            // pass writes the fallback text, and the second pass shows the second field's lbl and
            // value, makes the row visible and stops.
            summaryValue = valueResolver.resolveValue(displayFields.optJSONObject(i), selectedCustomer).toString();
            if (!summaryValue.trim().equals("")) {
                customerSummaryLblView.setText(displayFields.optJSONObject(i).optString("lbl"));
                customerSummaryValView.setText(summaryValue);
                summarySection.setVisibility(View.VISIBLE);
                break;
            } else {
                customerSummaryLblView.setText("");
                customerSummaryValView.setText(R.string.customer_selected);
            }
        }

        // An address-list result seeds both the to-address and the shipping address with its first
        // entry. Any other result gives both a bare object that holds only customer_name.
        Object addressVal = dataFetcher.resolveValue(customerAddress, selectedCustomer);
        if (addressVal != null && addressVal instanceof JSONArray) {
            searchResults = (JSONArray) addressVal;
            toAddress = searchResults.optJSONObject(0);
            shippingAddress = searchResults.optJSONObject(0);
            if (toAddress != null) {
                toAddressView.setText(toAddress.optString("address"));
                shippingAddressView.setText(toAddress.optString("address"));
                toGstnView.setText(toAddress.optString("gstn"));
                // The name is written into the address object itself, so it travels with toAddress
                // and shippingAddress, which are the same object here.
                AppHelper.putJsonValue(toAddress, "customer_name", summaryValue);
            }
            setupShippingSelector();
        } else {
            JSONObject invoiceCustomer = new JSONObject();

            AppHelper.putJsonValue(invoiceCustomer, "customer_name", summaryValue);
            toAddress = invoiceCustomer;
            shippingAddress = invoiceCustomer;
        }

    }

    /**
     * The to-address and shipping address are read separately from the same toAddress key. The
     * summary row shows only when the order's address carries a customer_name, and it is labelled
     * with the first display field's lbl.
     */
    private void loadToAddress() {
        if (activity.selectedProduct == null) return;
        toAddress = activity.selectedProduct.optJSONObject("toAddress");
        shippingAddress = activity.selectedProduct.optJSONObject("toAddress");
        if (toAddress != null) {
            toAddressView.setText(toAddress.optString("address"));
            shippingAddressView.setText(toAddress.optString("address"));


            if (toAddress.optString("customer_name").equals("")) summarySection.setVisibility(View.GONE);
            else summarySection.setVisibility(View.VISIBLE);

            customerSummaryValView.setText(toAddress.optString("customer_name"));
            toGstnView.setText(toAddress.optString("gstn"));
            JSONArray displayFields = activity.taxConfig.optJSONObject("customer").optJSONArray("display_fields");
            if (displayFields != null && displayFields.length() > 0)
                customerSummaryLblView.setText(displayFields.optJSONObject(0).optString("lbl"));
        }
    }


    /**
     * Clears and rebuilds the rows on each call, one per tax code in taxTotals that has a
     * registered renderer. Codes without a renderer are skipped.
     */
    private void renderTaxComponents() {
        taxViewHolder.removeAllViews();

        for (Map.Entry<String, Double> entry : invoiceTotals.taxTotals.entrySet()) {
            String taxCode = entry.getKey();
            Double taxAmount = entry.getValue();

            TaxRenderer renderer = TaxFactory.getRenderer(taxCode);
            if (renderer != null) {
                taxViewHolder.addView(renderer.renderView(getContext(), interState, taxAmount));

            }
        }
    }

    /**
     * Runs only when the page supplies a customer. It hides the picker arrow and runs the same
     * steps as a picker result.
     */
    private void loadExistingCustomer() {
        if (activity.getPageParams() != null) {
            nextBtn.setVisibility(View.INVISIBLE);
            selectedCustomer = activity.getPageParams();
            applyCustomerSelection();
            // Must follow applyCustomerSelection, which sets toAddress, and precede applyDiscount,
            // whose tax rows read interState.
            checkInterState(fromAddress, toAddress);
            applyDiscount(discountRadio.isChecked());
        }
    }

    /**
     * Applies a fixed-amount discount and returns the amount to pay
     */
    public double amountToDiscount(double discount) {
        return invoiceTotals.applyFixedDiscount(discount);

    }

    /**
     * Shows the subtotal and the item-level discount total, then recomputes the overall discount,
     * the tax rows and the amount to pay.
     */
    public void refreshTotals() {

        // This holds the subtotal shown in cartSubTotal; the real amount to pay is set later by
        // applyDiscount.
        double amountToPay = invoiceTotals.getSubTotal();
        cartSubTotalView.setText(activity.formatPrice(amountToPay));
        discountDetailView.setText(activity.formatPrice(invoiceTotals.itemDiscountTotal));
        // Recomputes through the percentage path unless the fixed-amount radio is checked.
        applyDiscount(!amountRadio.isChecked());
    }

    public JSONObject getSelectedCustomer() {
        return selectedCustomer;
    }

    /**
     * Builds the tax JSON array from the taxTotals map
     * and returns { components, total }
     */
    public JSONObject buildTaxJson() {
        // Each renderer appends its component objects to the shared array. The total is then
        // summed from their tax fields, with a missing tax counting 0, so it matches what was
        // appended: components with tax 9 and 9 give a total of 18.
        JSONObject taxObj = new JSONObject();
        JSONArray components = new JSONArray();
        double totalTax = 0;

        for (Map.Entry<String, Double> entry : invoiceTotals.taxTotals.entrySet()) {
            String taxCode = entry.getKey();
            Double taxAmount = entry.getValue();
            TaxRenderer renderer = TaxFactory.getRenderer(taxCode);
            if (renderer != null) {
                renderer.appendTaxJson(getContext(), interState, taxAmount, components);
            }

        }

        for (int i = 0; i < components.length(); i++) {
            JSONObject comp = components.optJSONObject(i);
            if (comp != null) {
                totalTax += comp.optDouble("tax", 0);
            }
        }

        AppHelper.putJsonValue(taxObj, "components", components);
        AppHelper.putJsonValue(taxObj, "total", totalTax);
        return taxObj;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only resultCode 1 is acted on. Any other code, including a cancelled picker, leaves the
        // current selection untouched.
        if (requestCode == customerRequest && resultCode == 1) {
            selectedCustomer = AppHelper.parseJsonObject(intent.getStringExtra("report"));
            applyCustomerSelection();
            checkInterState(fromAddress, toAddress);
            applyDiscount(discountRadio.isChecked());
        } else if (requestCode == fromAddressRequest && resultCode == 1) {
            fromAddress = AppHelper.parseJsonObject(intent.getStringExtra("selected"));
            fromAddressView.setText(fromAddress.optString("address"));
            fromGstnView.setText(fromAddress.optString("gstn"));
            checkInterState(fromAddress, toAddress);
            refreshTotals();
        } else if (requestCode == shippingAddressRequest && resultCode == 1) {
            shippingAddress = AppHelper.parseJsonObject(intent.getStringExtra("selected"));
            shippingAddressView.setText(shippingAddress.optString("address"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The order matters: bindViews sets activity for initHelpers, loading needs both,
        // listeners come after loading, and refreshTotals runs last over the filled controls.
        rootView = inflater.inflate(R.layout.invoice_fragment, container, false);

        bindViews();
        initHelpers();
        loadInitialData();
        attachListeners();


        refreshTotals();
        return rootView;
    }

    /**
     * DISCOUNT METHODS
     */
    void applyDiscount(boolean percent) {
        // An empty input or a lone "." is treated as 0, so parseDouble does not throw on these.
        String value = discountInput.getText().toString().
                trim();
        discountAmount = 0;

        // Example: percent with input "10" calls percentToAmount(10) and labels the row "Discount
        // (10%)". Empty input labels it "(0%)". The fixed path keeps the plain label.
        if (percent) {
            double discount = Double.parseDouble((!value.equals("") && !value.equals(".")) ? value : "0");
            discountAmount = percentToAmount(discount);
            discountLblView.setText(getString(R.string.discount) + " (" + (value.equals("") ? "0" : value) + "%" + ")");
        } else {
            value = (!value.equals("") && !value.equals(".")) ? value : "0";
            double discount = Double.parseDouble(value);
            discountAmount = amountToDiscount(discount);
            discountLblView.setText(getString(R.string.discount));
        }

        // Tax rows are drawn after the calculator's discount call, so they read taxTotals as that
        // call left them.
        renderTaxComponents();
        amountToPayView.setText(activity.formatPrice(discountAmount));
        discountDetailView.setText(activity.formatPrice(invoiceTotals.itemDiscountTotal));
    }

    /**
     * Applies a percentage discount and returns the amount to pay
     */
    public double percentToAmount(double discount) {
        return invoiceTotals.applyPercentDiscount(discount);
    }

    public void setListener(InvoiceMarker listener) {
        this.listener = listener;
    }

    /**
     * Flags an inter-state sale when the first two characters of the two GSTNs differ.
     */
    public void checkInterState(JSONObject fromAddress, JSONObject toAddress) {
        // Missing either address counts as intra-state.
        if (fromAddress == null || toAddress == null) {
            interState = false;
            return;
        }

        String gstnFrom = fromAddress.optString("gstn");
        String gstnTo = toAddress.optString("gstn");

        // optString returns "" for a missing key, and each GSTN must be longer than two
        // characters. So "AB1" against "AC2" compares "AB" with "AC" and sets true, while "AB" on
        // either side gives false.
        if (gstnFrom != null && gstnTo != null &&
                !gstnFrom.equals("") && !gstnTo.equals("") &&
                gstnFrom.length() > 2 && gstnTo.length() > 2) {
            interState = !gstnFrom.substring(0, 2).equals(gstnTo.substring(0, 2));
        } else {
            interState = false;
        }
    }

}
