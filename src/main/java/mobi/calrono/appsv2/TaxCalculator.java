/*
 * Works out one invoice tax line for an item. The constructor indexes the item configuration's
 * taxComponents by _id. recalculate zeroes taxAmount, then either builds a JSON summary from the
 * invoice's amounts and addresses or, when tax is disabled, derives a service tax or VAT amount
 * from a rate. The amount, label and JSON are read back afterward.
 */
package mobi.calrono.appsv2;

import java.util.HashMap;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaxCalculator {
    JSONObject itemJson = null;
    JSONObject taxJson = null;
    JSONObject taxInfoJson = null;
    double taxAmount = 0;
    double taxBase = 0;
    String taxType;
    double taxRate;
    boolean taxEnabled = true;

    HashMap<String, JSONObject> taxComponents = new HashMap<>();
    InvoiceData invoiceHost;

    public TaxCalculator(InvoiceData invoiceData, JSONObject itemJson, JSONObject taxInfoJson) {
        this.itemJson = itemJson;
        this.taxInfoJson = taxInfoJson;
        invoiceHost = invoiceData;
        parseTaxComponents();
    }

    /**
     * Leaves the map empty when the item, the tax info or the configuration is missing; array
     * entries that are not objects are skipped.
     */
    private void parseTaxComponents() {
        if (itemJson == null
                || taxInfoJson == null) {
            return;
        }

        if (itemJson.optJSONObject("configuration") == null) {
            return;
        }

        JSONArray jsonArray = itemJson.optJSONObject("configuration").optJSONArray("taxComponents");

        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                if (jsonArray.optJSONObject(i) != null) {
                    taxComponents.put(jsonArray.optJSONObject(i).optString("_id"),
                            jsonArray.optJSONObject(i));
                }
            }
        }
    }

    /**
     * Returns the value of the first entry in the component's components array; for example,
     * values 5 and 9 give 5. An unknown id, a missing array or a missing value gives 0.
     */
    public double getComponentValue(String componentId) {
        double componentValue = 0;

        JSONObject itemJson = taxComponents.get(componentId);

        if (itemJson != null) {
            JSONArray jsonArray = itemJson.optJSONArray("components");

            if (jsonArray != null) {
                JSONObject componentJson = jsonArray.optJSONObject(0);

                if (componentJson != null) {
                    componentValue = componentJson.optDouble("value", 0);
                }
            }
        }
        return componentValue;
    }

    /**
     * Reads the rate for the type named in taxInfoJson from the item configuration and applies it
     * to the invoice total minus its tax total, rounding through the amount format. For example,
     * total 1180, tax total 180 and rate 15 give base 1000 and tax 150. A zero rate leaves
     * taxAmount unchanged.
     */
    public void applyTaxRate() {
        if (taxInfoJson == null) {
            return;
        }

        taxType = taxInfoJson.optString("tax");

        if (taxType.equals(InvoiceActivity.serviceTaxKey)) {
            if (itemJson.optJSONObject("configuration") != null) {
                taxRate = itemJson.optJSONObject("configuration").optDouble(InvoiceActivity.serviceTaxKey, 0.0);

                if (taxRate != 0) {
                    double taxBase = invoiceHost.getTotalAmount() - invoiceHost.getTaxTotal();
                    double serviceAmount = taxBase * taxRate / 100;
                    taxAmount = Double.valueOf(invoiceHost.getAmountFormat().format(serviceAmount));
                }
            }
        } else if (taxType.equals(InvoiceActivity.vatKey)) {
            if (itemJson.optJSONObject("configuration") != null) {
                taxRate = itemJson.optJSONObject("configuration").optDouble(InvoiceActivity.vatKey, 0.0);

                if (taxRate != 0) {
                    double taxBase = invoiceHost.getTotalAmount() - invoiceHost.getTaxTotal();
                    double vatAmount = taxBase * taxRate / 100;
                    taxAmount = Double.valueOf(invoiceHost.getAmountFormat().format(vatAmount));
                }
            }
        }
    }

    public void recalculate() {
        // Reset first, so that a skipped rate leaves 0 rather than an earlier value.
        taxAmount = 0;
        if (isTaxEnabled()) {
            buildTaxJson();
        } else {
            applyTaxRate();
        }
    }

    public JSONObject getTaxJson() {
        return taxJson;
    }

    public double getTaxAmount() {
        return taxAmount;
    }

    /**
     * The rate prints as a double, for example VAT 12.5%. The label is just Tax until applyTaxRate
     * has set a known type.
     */
    public String getTaxLabel() {
        if (taxType != null) {
            if (taxType.equals(InvoiceActivity.serviceTaxKey)) {
                return "Service Tax " + taxRate + "%";
            } else if (taxType.equals(InvoiceActivity.vatKey)) {
                return "VAT " + taxRate + "%";
            }
        }

        return "Tax";
    }

    public boolean isTaxEnabled() {
        return taxEnabled;
    }

    /**
     * Records the invoice's tax amount and item discount. It sets igst true when both gstn values
     * are longer than two characters and their first two characters differ, as with 27ABC and
     * 29XYZ. Matching prefixes, short values or missing values leave igst unset.
     */
    public void buildTaxJson() {
        String fromGst = "";
        String toGst = "";

        if (invoiceHost.getFromAddress() instanceof JSONObject) {
            fromGst = ((JSONObject) invoiceHost.getFromAddress()).optString("gstn");
        }

        if (invoiceHost.getFirstAddress() != null) {
            toGst = invoiceHost.getFirstAddress().optString("gstn");
        }

        taxJson = new JSONObject();
        AppHelper.putJsonValue(taxJson, "amount", invoiceHost.taxAmount);
        AppHelper.putJsonValue(taxJson, "value", invoiceHost.itemDiscount);

        if (fromGst != null && toGst != null) {
            if (!fromGst.equals("") && !toGst.equals("")) {

                if (fromGst.length() > 2 && toGst.length() > 2) {
                    if (!fromGst.substring(0, 2).equals(toGst.substring(0, 2))) {
                        AppHelper.putJsonValue(taxJson, "igst", true);
                    }
                }
            }
        }
    }

    public void setTaxAmount(double amount) {
        taxAmount = amount;
    }

}
