/*
 * Gathers an invoice's values from a workflow record: it copies the record, indexes its nodes by
 * stage, resolves seller and customer details through the template's conf, and computes amounts.
 * The constructor runs the loaders in a fixed order because each one reads fields set by earlier
 * steps; callers then read values through getters. Conf entries are passed with data to
 * FieldValueResolver.resolveValue to get each value. The amount getters share state:
 * calculateTotals fills grandTotal, getAdvance stores advanceAmount, and getBalanceDue subtracts
 * one from the other, so they must run in that order.
 */
package mobi.calrono.appsv2;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class InvoiceData {

    //////////////////////// Data Fields ////////////////////////
    JSONObject data;
    /**
     * Customer addresses resolved from conf.customerAddress, each with an "address" entry added by
     * applyCustomerAddresses; null when the template has no conf.
     */
    private JSONArray addresses;
    Object fromSource;
    /**
     * Last result of getBalanceDue, rounded to two decimals.
     */
    double balanceDue;
    /**
     * Node of the stage named by conf.products.field.stage_id; calculateTotals resolves the
     * products from it when they cannot be resolved from data.
     */
    JSONObject stageNode;
    JSONObject customerAddress;
    /**
     * Seller details built by buildFromDetails in app mode, or set through setCustomData.
     */
    JSONObject customData;
    /**
     * Seller entries: the single built entry in app mode, otherwise configuration.billingDetails
     * from configJson; null when neither exists.
     */
    private JSONArray billingDetails;
    /**
     * Sum of each product row's total column before tax.
     */
    double totalAmount = 0.0;
    JSONObject taxNode;
    /**
     * Descriptor of the per-product tax column from conf.products.taxField; calculateTotals adds
     * nothing while it is null.
     */
    JSONObject taxField;
    /**
     * Holds the rounded discount from getDiscount, which getTaxTotal returns.
     */
    double taxTotal = 0.0;
    /**
     * Advance paid, rounded by getAdvance and subtracted in getBalanceDue.
     */
    double advanceAmount = 0.0;
    boolean enableDiscount;
    boolean enableDueDate;
    boolean enableInvoice;
    /**
     * Set from conf's enableInvoice flag in loadSettings; getAdvance and getBalanceDue return "0"
     * while it is false.
     */
    boolean advanceEnabled;
    public String customerEmail;
    double roundedAmount = 0.0;
    public String invoiceNumber;
    boolean enableTax = false;
    public String dueDate = "";
    JSONObject configJson;
    JSONArray nodeList;
    public String invoiceDate = ""; // Invoice date
    /**
     * Pattern "#.00" with US symbols gives two decimals and a dot separator whatever the device
     * locale; it drops a leading zero, so 0.5 formats as ".50", which Double.valueOf still reads
     * as 0.5.
     */
    DecimalFormat amountFormat = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * Maps each stage id to one node; filled by buildNodeIndex, where nodeList entries take
     * priority over nodes already stored in data.
     */
    public HashMap<String, JSONObject> nodesByStage = new HashMap<>();
    JSONObject conf;
    double itemDiscount = 0.0;
    double taxAmount = 0.0;
    /**
     * Sum over product rows of each row's total plus its tax, e.g. a 200 row at 18 and a 100 row
     * at 0 give 236 + 100 = 336.
     */
    public double grandTotal = 0.0;
    /**
     * Resolver in "data_fetch" mode used for every conf lookup against data; calculateTotals also
     * builds a "field_copy" resolver to test whether the tax column holds an object.
     */
    public FieldValueResolver resolver = new FieldValueResolver("data_fetch");
    /**
     * Constructs an InvoiceData object with the provided data.
     *
     * @param dataJson Raw data
     * @param templateJson Template configuration
     * @param configJson Configuration settings
     * @param nodeList List of nodes
     */
    public InvoiceData(JSONObject dataJson, JSONObject templateJson, JSONObject configJson, JSONArray nodeList) {

        this.nodeList = nodeList;
        // data is parsed from dataJson's text, so the nodes added by buildNodeIndex go into this
        // object and not into the caller's.
        data = AppHelper.parseJsonObject(dataJson.toString());
        this.template = templateJson;
        this.configJson = configJson;
        if (this.template != null) {
            this.conf = this.template.optJSONObject("conf");
        }
        // The tax calculator is created after conf is set because it is given conf.
        taxCalculator = new TaxCalculator(this, configJson, conf);
        loadTaxField();
        loadSettings();
        // Nodes must be indexed before loadStageNode looks up the product stage.
        buildNodeIndex();
        // loadStageNode reads conf.products.field without null checks, so the template must supply
        // them.
        loadStageNode();
        loadBillingDetails();
        loadCustomerAddresses();
    }
    /**
     * Resolves the "from address" value from the current invoice data.
     *
     * @return The resolved address object
     */
    Object getFromAddress() {
        // Reads conf without a check, so this and the other from-value getters need a template
        // that has a conf.
        return this.resolver.resolveValue(
                this.conf.optJSONObject("fromAddress"),
                this.data
        );
    }

    /**
     * Resolves the "from CIN" (Corporate Identification Number) value from the invoice data.
     *
     * @return The resolved CIN value
     */
    private Object getFromCin() {
        return this.resolver.resolveValue(
                conf.optJSONObject("fromCin"),
                this.data
        );
    }
    /**
     * Resolves the "from GSTN" (Goods and Services Tax Number) value from the invoice data.
     *
     * @return The resolved GSTN value
     */
    private Object getFromGstn() {
        return this.resolver.resolveValue(this.conf.optJSONObject("fromGstn"), this.data);
    }
    /**
     * Resolves the "from name" value from the invoice data.
     *
     * @return The resolved name
     */
    private Object getFromName() {
        return this.resolver.resolveValue(
                this.conf.optJSONObject("fromName"),
                this.data
        );
    }
    /**
     * Resolves the "from PAN" (Permanent Account Number) value from the invoice data.
     *
     * @return The resolved PAN value
     */
    private Object getFromPan() {
        return this.resolver.resolveValue(
                this.conf.optJSONObject("fromPan"),
                this.data
        );
    }

    /**
     * Resolves the "from phone number" value from the invoice data.
     *
     * @return The resolved phone number
     */
    private Object getFromPhone() {
        return this.resolver.resolveValue(
                this.conf.optJSONObject("fromPhone"),
                this.data
        );
    }


    /**
     * Loads billing details from configuration or app source.
     * If fromSource is "app", builds billing details from app configuration.
     * Otherwise, loads from configuration JSON.
     */
    private void loadBillingDetails() {
        if (conf != null) {
            // optString yields an empty string when fromSource is absent, so a missing value falls
            // through to the configuration branch.
            fromSource = conf.optString("fromSource");
            if (fromSource != null && fromSource.toString().trim().equals("app")) {
                // In app mode the built entry is both customData and the first billing detail, so
                // getCustomData and getFirstBillingDetail return the same object.
                customData = buildFromDetails();
                billingDetails = new JSONArray();
                billingDetails.put(customData);
            } else if (configJson != null && configJson.optJSONObject("configuration") != null) {
                billingDetails = configJson.optJSONObject("configuration").optJSONArray("billingDetails");
            }
        }
        else if (configJson != null && configJson.optJSONObject("configuration") != null) {
            // Without a template conf, billing details still come from the configuration.
            billingDetails = configJson.optJSONObject("configuration").optJSONArray("billingDetails");
        }
    }


    /**
     * Loads customer addresses from configuration and applies formatting.
     * Extracts address template, resolves values, and formats address data.
     */
    private void loadCustomerAddresses() {

        // When conf exists it must contain customerAddress, because its toString is called
        // directly.
        if (conf != null) {
            // STEP 1: Get address template
            customerAddress = AppHelper.parseJsonObject(conf.optJSONObject("customerAddress").toString());
            // STEP 2: Resolve values
            addresses = AppHelper.parseJsonArray(resolver.resolveValue(customerAddress, data).toString());
            // STEP 3: Format addresses
            applyCustomerAddresses();
        }
    }

    /**
     * Builds a node index from data and node lists.
     * Creates a mapping of stage IDs to their corresponding node data.
     */
    private void buildNodeIndex() {
        if (data == null) {
            data = new JSONObject();
        }
        // Guarantees data.nodes exists so the indexing below can add entries to it.
        if (data.optJSONObject("nodes") == null) {
            AppHelper.putJsonValue(data, "nodes", new JSONObject());
        }

        // Index existing nodes
        if( data != null && data.optJSONObject("nodes") != null ) {

            if (nodeList != null) {
                for (int i = 0; i < nodeList.length(); i++) {
                    JSONObject node = nodeList.optJSONObject(i);
                    // A node whose _id is empty or missing is keyed by its temporary_node_id.
                    String key = node.optString("_id").equals("") ? node.optString("temporary_node_id") : node.optString("_id");
                    String stageId = node.optString("stageId");
                    // Writing into data.nodes replaces any stored node with the same key, and
                    // nodesByStage keeps the last nodeList entry for each stageId; nodes without a
                    // stageId all share the key "".
                    AppHelper.putJsonValue(data.optJSONObject("nodes"), key, node);
                    nodesByStage.put(stageId, node);
                }
            }
            Iterator<String> keys = data.optJSONObject("nodes").keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject node = data.optJSONObject("nodes").optJSONObject(key);
                String stageId = node.optString("stageId");
                // Stored nodes only fill stages that nodeList did not cover, so nodeList entries
                // win.
                if(nodesByStage.get(stageId) == null)
                    nodesByStage.put(stageId, node);
            }
        }
        else {
            if(nodeList != null) {
                for (int i = 0; i < nodeList.length(); i++) {
                    JSONObject node = nodeList.optJSONObject(i);
                    String key = node.optString("_id").equals("") ? node.optString("temporary_node_id") : node.optString("_id");
                    String stageId = node.optString("stageId");
                    AppHelper.putJsonValue(data.optJSONObject("nodes"), key, node);
                    nodesByStage.put(stageId, node);
                }
            }
        }

    }
    /**
     * Raw template; only the constructor reads it, to take its conf.
     */
    JSONObject template;
    /**
     * Loads settings from configuration and template.
     * Sets flags for discount, due date, invoice, and advance features.
     */
    private void loadSettings() {

        // All four flags stay false unless configJson, conf and configJson.settings are all
        // present.
        if(configJson != null && conf != null) {
            JSONObject settings = configJson.optJSONObject("settings");
            if (settings != null) {
                enableDiscount = settings.optBoolean("enableDiscount");
                enableDueDate = settings.optBoolean("enableDueDate");
                enableInvoice = settings.optBoolean("enableInvoice");
                // advanceEnabled is read from the template conf, not from settings.
                advanceEnabled = conf.optBoolean("enableInvoice");
            }
        }
    }

    /**
     * Loads tax field configuration from product settings.
     * Retrieves tax component configuration for tax calculation.
     */
    private void loadTaxField() {

        // taxField stays null without conf.products, and calculateTotals then leaves the totals at
        // zero.
        if(conf != null && conf.optJSONObject("products") != null) {
            taxField = conf.optJSONObject("products").optJSONObject("taxField");
        }
    }
    /**
     * Applies customer address formatting to customer addresses.
     * Formats each address in the customer addresses array.
     */
    private void applyCustomerAddresses() {
        if (addresses != null) {
            for (int i = 0; i < addresses.length(); i++) {
                JSONObject address = addresses.optJSONObject(i);
                // Entries that are not objects are skipped; each object gets an "address" entry
                // built by AppActivity.buildAddress from the customerAddress template and that
                // entry's own values.
                if (address != null) {
                    AppHelper.putJsonValue(address,"address", AppActivity.buildAddress(customerAddress,address));
                }
            }
        }
    }
    /**
     * Checks if tax is applicable for this invoice.
     *
     * @return true if the tax calculator reports tax as enabled
     */
    public boolean isTaxApplicable() {
        return taxCalculator.isTaxEnabled();
    }

    /**
     * Returns the advance as text rounded to two decimals, e.g. 99.999 formats as "100.00" and
     * comes back as "100.0".
     */
    public String getAdvance() {
        if(!advanceEnabled) {
            return "0";
        }
        // Also stores advanceAmount, which getBalanceDue subtracts, so call this first. A blank
        // value gives the advance typed in the form (advanceEdit).
        String value = resolver.resolveValue(conf.optJSONObject("advanceField"), data).toString();
        if(value.trim().equals("")) {
            return advanceAmount + "";
        }
        // A non-numeric resolved value makes Double.parseDouble throw NumberFormatException.
        advanceAmount = Double.parseDouble(value);
        advanceAmount = Double.valueOf(amountFormat.format(advanceAmount));
        return advanceAmount + "";
    }

    /**
     * Resolves the discount through conf.discountField and keeps it, rounded, in taxTotal.
     */
    public String getDiscount() {
        if(!enableDiscount) {
            // A disabled discount also clears the stored value, so getTaxTotal then returns 0.
            taxTotal = 0;
            return "0";
        }

        // A discount field that resolves blank leaves the stored value as it is, initially 0.0,
        // and returns it as text.
        if(conf != null && conf.optJSONObject("discountField") != null && !hasValue(conf.optJSONObject("discountField"))) {
            return taxTotal + "";
        }
        if(conf != null && conf.optJSONObject("discountField") != null) {
            String value = resolver.resolveValue(conf.optJSONObject("discountField"), data).toString();
            // Blank text counts as zero; a value such as 12.3456 is stored as 12.35.
            taxTotal = !value.trim().equals("") ? Double.parseDouble(value) : 0;
            taxTotal = Double.valueOf(amountFormat.format(taxTotal));
            return taxTotal + "";
        }
        // Reached when conf or conf.discountField is missing.
        taxTotal = 0;
        return "0";
    }

    /**
     * Resolves the due date and rewrites it as dd-MM-yyyy, storing the result in dueDate as well
     * as returning it.
     */
    public String getFormattedDueDate() {
        if(conf != null) {
            dueDate = resolver.resolveValue(conf.optJSONObject(AppConstants.dueDateKey),data).toString();
            if(dueDate.trim().equals(""))
                return "";
            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            SimpleDateFormat inputFormat;
            // The input pattern follows the invoiceDate field's type, not the due-date field's, so
            // both dates must use the same format and conf.invoiceDate must exist.
            if(conf.optJSONObject("invoiceDate").optString("type").equals("dateTime"))
                inputFormat = new SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.US);
            else
                inputFormat = new SimpleDateFormat("MMM-dd-yyyy", Locale.US);
            Date d;
            try {
                d = inputFormat.parse(dueDate);
                dueDate = format.format(d);
            } catch (ParseException e) {
                // On a parse failure dueDate keeps the raw resolved text, which is returned
                // unchanged.
                e.printStackTrace();
            }
            return dueDate;
        }
        return "";
    }

    /**
     * Same conversion as getFormattedDueDate for conf.invoiceDate, but conf is required and only
     * an exactly empty value skips parsing; the result is stored in invoiceDate.
     */
    public String getFormattedInvoiceDate() {
        invoiceDate = resolver.resolveValue(conf.optJSONObject("invoiceDate"), data).toString();
        if(!invoiceDate.equals("")) {
            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            SimpleDateFormat inputFormat;
            if(conf.optJSONObject("invoiceDate").optString("type").equals("dateTime"))
                inputFormat = new SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.US);
            else
                inputFormat = new SimpleDateFormat("MMM-dd-yyyy", Locale.US);
            Date d;
            try {
                d = inputFormat.parse(invoiceDate);
                invoiceDate = format.format(d);
            } catch (ParseException e) {
                // Unparseable text is returned as it was resolved.
                e.printStackTrace();
            }
        }
        return invoiceDate;
    }

    /**
     * stageNode stays null when no indexed node has the configured stage id.
     */
    public void loadStageNode() {
        JSONObject productConfig = conf.optJSONObject("products");
        String stageId = productConfig.optJSONObject("field").optString("stage_id");
        stageNode = nodesByStage.get(stageId);
    }

    /**
     * Uses whatever grandTotal and advanceAmount hold, so calculateTotals and getAdvance must run
     * first; e.g. 336 minus 100 gives "236.0".
     */
    public String getBalanceDue() {
        if(!advanceEnabled) {
            return "0";
        }
        balanceDue = grandTotal - advanceAmount;
        balanceDue = Double.valueOf(amountFormat.format(balanceDue));
        return balanceDue + "";
    }

    /**
     * Walks the product rows, adding each row's total to totalAmount, total plus tax to grandTotal
     * and its tax to taxAmount.
     */
    public void calculateTotals() {
        totalAmount = 0.00;
        grandTotal = 0.00;
        itemDiscount = 0;
        // Without conf or taxField the totals remain at zero.
        if (conf != null && taxField != null) {
            JSONObject product = conf.optJSONObject("products");
            // The product list is resolved from data first; if that text does not parse as an
            // array, the stage node is tried.
            JSONArray array = AppHelper.parseJsonArray(resolver.resolveValue(product.optJSONObject("field"), data).toString());
            if(array == null)
                array = AppHelper.parseJsonArray(resolver.resolveValue(product.optJSONObject("field"), stageNode).toString());
            double tax = 0;
            if(array != null) {
                // totalId names the column holding each row's pre-tax total; rows without it count
                // as 0.0.
                String totalId = product.optJSONObject("totalField").optString("_id");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject productObj = array.optJSONObject(i);
                    if (productObj != null) {
                        double value = productObj.optDouble(totalId, 0.0);
                        totalAmount = totalAmount + value;
                        FieldValueResolver resolver = new FieldValueResolver("field_copy");
                        Object tobj = resolver.resolveValue(taxField, productObj);
                        // When the tax column resolves to an object, its _id selects a rate from
                        // the tax calculator; otherwise the column's own text is the rate.
                        if(tobj != null && tobj instanceof JSONObject) {
                            String id = ((JSONObject) tobj).optString("_id");
                            // Rates are percentages: a 200 row at 18 gives 200 * 18 / 100 = 36 tax
                            // and adds 236 to grandTotal.
                            tax = getTaxCalculator().getComponentValue(id) * value / 100;
                            grandTotal += value + tax;
                            taxAmount += tax;
                        } else {
                            String tv = this.resolver.resolveValue(taxField, productObj).toString().trim();
                            // A blank rate counts as 0, so the row adds only its total.
                            if(tv.equals(""))
                                tv = "0";
                            tax = Double.parseDouble(tv) * value / 100;
                            grandTotal += value + tax;
                            taxAmount += tax;
                        }
                    }
                }
            }
        }
    }

    public void setCustomData(JSONObject customData) {
        this.customData = customData;
    }

    public int getAddressCount() {
        if(addresses != null) {
            return addresses.length();
        }
        return 0;
    }

    public JSONArray getToEmails() {
        // The resolved value must be JSON array text; anything else, or an empty array, gives a
        // new empty array.
        JSONArray emails = AppHelper.parseJsonArray(resolver.resolveValue(conf.optJSONObject("toEmail"),data).toString().toString());
        if(emails != null && emails.length() > 0) {
            return emails;
        }
        return new JSONArray();
    }

    public JSONArray getBillingDetails() {
        if(billingDetails == null) return  new JSONArray();
        return billingDetails;
    }

    public JSONArray getCustomerPhones() {
        if(conf != null) {
            String resolvedStr = resolver.resolveValue(conf.optJSONObject("customerPhone"),data).toString();
            JSONArray phones = AppHelper.parseJsonArray(resolvedStr);
            if(phones != null && phones.length() > 0) {
                return phones;
            }
        }
        return new JSONArray();
    }

    public JSONArray getAddresses() {
        if(addresses == null) return new JSONArray();
        return addresses;
    }

    public double getTaxTotal() {
        return taxTotal;
    }

    public String getFirstToEmail() {
        // Empty string when no recipient resolves.
        JSONArray emails = AppHelper.parseJsonArray(resolver.resolveValue(conf.optJSONObject("toEmail"),data).toString().toString());
        if(emails != null && emails.length() > 0) {
            return emails.optString(0);
        }
        return "";
    }

    public int getToEmailCount() {
        if(conf != null) {
            JSONArray emails = AppHelper.parseJsonArray(resolver.resolveValue(conf.optJSONObject("toEmail"),data).toString().toString());
            if(emails != null && emails.length() > 0) {
                return emails.length();
            }
        }
        return 0;
    }

    public JSONObject getFirstBillingDetail() {
        if(billingDetails != null) {
            return billingDetails.optJSONObject(0);
        }
        return null;
    }

    public int getBillingDetailCount() {
        if(billingDetails != null) {
            return billingDetails.length();
        }
        return 0;
    }

    public JSONObject getTaxConfig() {
        return taxCalculator.getTaxJson();
    }

    public DecimalFormat getAmountFormat() {
        return amountFormat;
    }

    public String getFirstCustomerPhone() {
        if(conf != null) {
            String resolvedStr = resolver.resolveValue(conf.optJSONObject("customerPhone"),data).toString();
            JSONArray phones = AppHelper.parseJsonArray(resolvedStr);
            if(phones != null && phones.length() > 0) {
                return phones.optString(0);
            }
        }
        return "";
    }

    public int getCustomerPhoneCount() {
        // Zero without conf or when the resolved text is not a non-empty JSON array.
        int count = 0;
        if(conf != null) {
            String resolvedStr = resolver.resolveValue(conf.optJSONObject("customerPhone"),data).toString();
            JSONArray phones = AppHelper.parseJsonArray(resolvedStr);
            if(phones != null && phones.length() > 0) {
                count = phones.length();
            }
        }
        return count;
    }

    /**
     * Returns a copy of customData tagged with fromSource, leaving the stored object unchanged;
     * null when no custom data is set.
     */
    public JSONObject getCustomDataWithSource() {
        JSONObject target = customData;
        if(customData != null) {
            target = AppHelper.parseJsonObject(customData.toString());
            AppHelper.putJsonValue(target,"fromSource",fromSource);
        }
        return target;
    }

    /**
     * Each value is resolved from data through its conf entry, so conf must be present; when
     * loadBillingDetails calls this, fromSource has just been set.
     */
    public JSONObject buildFromDetails() {
        JSONObject fromInfo = new JSONObject();
        AppHelper.putJsonValue(fromInfo,"name",getFromName());
        AppHelper.putJsonValue(fromInfo,"gstn",getFromGstn());
        AppHelper.putJsonValue(fromInfo,"pan",getFromPan());
        AppHelper.putJsonValue(fromInfo,"cin",getFromCin());
        AppHelper.putJsonValue(fromInfo,"phone",getFromPhone());
        AppHelper.putJsonValue(fromInfo,"address",getFromAddress());
        AppHelper.putJsonValue(fromInfo,"fromSource",fromSource);
        return fromInfo;
    }


    /**
     * Created in the constructor from configJson and conf; tax state, labels and amounts are
     * delegated to it.
     */
    TaxCalculator taxCalculator;
    public JSONObject getTaxNode() {
        return taxNode;
    }

    public TaxCalculator getTaxCalculator() {
        return taxCalculator;
    }

    public JSONObject getCustomData() {
        return customData;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    /**
     * Comes from the tax calculator, not from the taxAmount field that calculateTotals adds up.
     */
    public double getTotalTax() {
        return taxCalculator.getTaxAmount();
    }

    /**
     * Splits the calculator's tax into named parts: one IGST entry when the igst flag is set,
     * otherwise equal SGST and CGST halves, e.g. rate 18 and amount 36 become two entries of 9 and
     * 18. Returns null when the calculator has no tax JSON.
     */
    public JSONObject buildTaxComponents() {
        JSONObject taxDetails = taxCalculator.getTaxJson();
        if (taxDetails != null) {
            JSONArray components = new JSONArray();
            if (taxDetails.optBoolean("igst")) {
                JSONObject igst = new JSONObject();
                AppHelper.putJsonValue(igst,"name","IGST");
                AppHelper.putJsonValue(igst,"value",taxDetails.optDouble("value"));
                AppHelper.putJsonValue(igst,"tax",taxDetails.optDouble("amount"));
                components.put(igst);
            } else {
                Double value = taxDetails.optDouble("value") / 2;
                Double tax = taxDetails.optDouble("amount") / 2;
                JSONObject sgst = new JSONObject();
                JSONObject cgst = new JSONObject();
                AppHelper.putJsonValue(sgst,"name","SGST");
                AppHelper.putJsonValue(sgst,"value",value);
                AppHelper.putJsonValue(sgst,"tax",tax);
                components.put(sgst);
                AppHelper.putJsonValue(cgst,"name","CGST");
                AppHelper.putJsonValue(cgst,"value",value);
                AppHelper.putJsonValue(cgst,"tax",tax);
                components.put(cgst);
            }
            JSONObject taxJson = new JSONObject();
            AppHelper.putJsonValue(taxJson,"components",components);
            return taxJson;
        }
        return null;
    }
    public String getTaxLabel() {
        return taxCalculator.getTaxLabel();
    }

    /**
     * Null when there are no addresses or the first entry is not an object.
     */
    public JSONObject getFirstAddress() {
        if(addresses != null) {
            return addresses.optJSONObject(0);
        }
        return null;
    }
    void setTaxNode(JSONObject taxNode) {
        this.taxNode = taxNode;
    }

    void setCustomerEmail(String customerEmail) {
        this.customerEmail = customerEmail;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public void setTaxEnabled(boolean enableTax) {
        this.enableTax = enableTax;
    }

    public void setTaxRate(double taxRate) {
        taxCalculator.setTaxAmount(taxRate);
    }


    public void setInvoiceDate(String invoiceDate) {
        this.invoiceDate = invoiceDate;
    }

    public void refreshTax() {
        taxCalculator.recalculate();
    }
    /**
     * The parameter shadows the conf field and is the descriptor to resolve; only non-blank
     * resolved text counts as a value.
     */
    boolean hasValue(JSONObject conf) {
        String value = resolver.resolveValue(conf,data).toString();
        return !(value == null || value.trim().equals(""));
    }

    void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

}
